package com.syberel.data;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.obrinia.thenation.WebviewActivity;

import java.io.File;

public class AllIntent {
	private Activity mActivity;

	public AllIntent(Activity activity) {
		mActivity = activity;
	}

	/**
	 * Plays a video by opening its address in WebviewActivity.
	 */
	public void OpenVDO(String url) {
		WebviewActivity.URL = url;
		mActivity.startActivity(new Intent(mActivity, WebviewActivity.class));
	}

	/**
	 * Opens a downloaded PDF file in a viewer app.
	 */
	public static void openPDF(Activity activity, String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)), "application/pdf");
		activity.startActivity(intent);
	}
}
