package com.syberel.data;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.obrinia.thenation.BuildConfig;

public class Information {

	/**
	 * True when the active network is connected.
	 */
	public static boolean isOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static void logDEBUG(String message) {
		if (BuildConfig.DEBUG) {
			Log.d("TheNation", message);
		}
	}

	/**
	 * The value, or def where it is null.
	 */
	public static String setData(String value, String def) {
		return value != null ? value : def;
	}
}
