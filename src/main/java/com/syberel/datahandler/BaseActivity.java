package com.syberel.datahandler;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

public class BaseActivity extends Activity {

	/**
	 * Shows an alert with an OK button. The context must be an Activity for the dialog to show.
	 */
	public static void showAlertBox(Context context, String title, String message) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton("OK", null).show();
	}
}
