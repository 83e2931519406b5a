package com.syberel.datahandler;

import android.widget.ImageView;

import com.obrinia.lib.ImageLoader;

/**
 * Shows a placeholder, then the image at a URL once it has loaded off the UI thread.
 */
public class DrawableManager {
	private static DrawableManager mInstance;

	public static DrawableManager getInstance() {
		if (mInstance == null) {
			mInstance = new DrawableManager();
		}
		return mInstance;
	}

	public void fetchDrawableOnThread(String url, ImageView imageView, int placeholderRes) {
		new ImageLoader(imageView.getContext()).DisplayImage(url, placeholderRes, imageView);
	}
}
