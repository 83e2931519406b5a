package com.obrinia.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from their URLs off the UI thread, keeps them in a memory cache shared by all
 * loaders, and sets each on its view.
 */
public class ImageLoader {
	private static final Map<String, Bitmap> mCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	private static final ExecutorService mExecutor = Executors.newFixedThreadPool(3);
	private final Handler mHandler;

	public ImageLoader(Context context) {
		mHandler = new Handler(context.getMainLooper());
	}

	/**
	 * Shows the cached image at once; otherwise shows stubRes (none when 0) until the image has
	 * loaded.
	 */
	public void DisplayImage(final String url, int stubRes, final ImageView imageView) {
		Bitmap cached = mCache.get(url);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		if (stubRes != 0) {
			imageView.setImageResource(stubRes);
		}
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(url);
				if (bitmap != null) {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							imageView.setImageBitmap(bitmap);
						}
					});
				}
			}
		});
	}

	private static Bitmap load(String url) {
		try {
			InputStream in = new URL(url).openStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			if (bitmap != null) {
				mCache.put(url, bitmap);
			}
			return bitmap;
		} catch (Exception e) {
			Log.e("ImageLoader", "cannot load " + url, e);
			return null;
		}
	}
}
