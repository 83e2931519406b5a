/*
 * Builds the offline library screen: one grid of image-backed special issues, one grid of every
 * entry in the regular cache directory, and a button that switches back to online mode. initial
 * must be called with the activity holding the grids before any other method, since each one reads
 * mActivity.
 */
package com.obrinia.thenation;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.syberel.data.ExpandableHeightGridView;
import com.syberel.data.Information;
import com.syberel.data.PathManager;
import com.syberel.handle.ItemLibraryAvaliableAdapter;
import com.syberel.handle.ItemLibrarySpecialAdapter;

import java.io.File;
import java.util.Vector;

public class Library {
	public static Library mInstance;
	private Activity mActivity;

	/**
	 * Lazily created singleton; a later initial call rebinds it to a new activity.
	 */
	public static Library getInstance() {
		if (mInstance == null) {
			mInstance = new Library();
		}
		return mInstance;
	}

	public void initial(Activity activity) {
		mActivity = activity;

		setDataSpecial();
		setDataAvaliable();
		setButtonOnline();
	}

	public void setButtonOnline() {
		mActivity.findViewById(R.id.lib_btn_online).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// Clears the offline flag, then finishes and restarts the activity with
						// its own intent so the screen is rebuilt in online mode.
						TheNationMain.setIsOffline(mActivity, false);
						mActivity.finish();
						mActivity.startActivity(mActivity.getIntent());
					}
				});
	}

	public void setDataAvaliable() {
		// Any exception, including one from listing a missing directory, is swallowed and leaves
		// the grid without an adapter.
		try {
			LayoutInflater inflat = (LayoutInflater) mActivity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ItemLibraryAvaliableAdapter adapter = new ItemLibraryAvaliableAdapter(
					mActivity, getPathAvaliable(), inflat);

			ExpandableHeightGridView grid = (ExpandableHeightGridView) mActivity
					.findViewById(R.id.lib_grid_avaliable);
			grid.setAdapter(adapter);
			grid.setExpanded(true);
		} catch (Exception e) {
		}
	}

	public void setDataSpecial() {
		try {

			LayoutInflater inflat = (LayoutInflater) mActivity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			ItemLibrarySpecialAdapter adapter = new ItemLibrarySpecialAdapter(
					mActivity, getPathSpeacial(), inflat);

			ExpandableHeightGridView grid = (ExpandableHeightGridView) mActivity
					.findViewById(R.id.lib_grid_special);
			grid.setAdapter(adapter);
			grid.setExpanded(true);
		} catch (Exception e) {
		}
	}

	public Vector<File> getPathAvaliable() {
		Vector<File> ret = new Vector<File>();
		File dirs = new File(PathManager.getExternalCacheDir(mActivity, false));

		// listFiles returns null when the path is not a readable directory, and that throws here.
		for (File src : dirs.listFiles()) {
			ret.add(src);
		}
		Information.logDEBUG("size: " + ret.size());
		return ret;
	}

	/**
	 * Keeps only .jpg files and returns their absolute paths without the extension; "/x/a.jpg"
	 * yields "/x/a", and other files are skipped.
	 */
	public Vector<String> getPathSpeacial() {
		Vector<String> ret = new Vector<String>();
		File dirs = new File(PathManager.getExternalCacheDir(mActivity, true));
		for (File src : dirs.listFiles()) {
			if (src.getAbsolutePath().endsWith(".jpg")) {
				ret.add(PathManager.removeExtension(src.getAbsolutePath()));
			}
		}
		return ret;
	}

}
