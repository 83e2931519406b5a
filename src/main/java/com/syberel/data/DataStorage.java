/*
 * Static helpers over one preference store: each getter returns def when the key has never been
 * written, and each setter opens an editor, puts one value and commits it, so keys written by one
 * helper are read back by its matching getter.
 */
package com.syberel.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Keeps small values in the app's default SharedPreferences, so they survive a restart of the
 * activity.
 */
public class DataStorage {

	private static SharedPreferences getPrefs(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static boolean getBoolData(Context context, String key, boolean def) {
		return getPrefs(context).getBoolean(key, def);
	}

	public static void setBoolData(Context context, String key, Boolean value) {
		// commit writes synchronously on the calling thread; value is unboxed here, so a null
		// Boolean throws a NullPointerException.
		getPrefs(context).edit().putBoolean(key, value).commit();
	}

	public static String getStrData(Context context, String key, String def) {
		return getPrefs(context).getString(key, def);
	}

	public static void setStrData(Context context, String key, String value) {
		getPrefs(context).edit().putString(key, value).commit();
	}
}
