package com.syberel.handle;

import android.app.Activity;

import com.syberel.data.PathManager;

/**
 * Downloads a special issue's thumbnail and PDF into the PDF cache folder as title.jpg and
 * title.pdf, with the download dialog showing progress.
 */
public class PDFDownloadAsync extends NewsDownloadAsync {
	private String mTitle;

	public PDFDownloadAsync(Activity activity, String title) {
		super(activity, null, true, null);
		mTitle = title;
	}

	/**
	 * aurl[0] is the thumbnail and aurl[1] the PDF. The Library lists a special issue by its
	 * thumbnail, so that is fetched only once the whole PDF is in. The file name is set right
	 * before each download.
	 */
	@Override
	protected String doInBackground(String... aurl) {
		setFileName(PathManager.combineExtension(mTitle, PathManager.Extension_PDF));
		String pdf = super.doInBackground(aurl[1]);
		if (pdf != null) {
			setFileName(PathManager.combineExtension(mTitle, PathManager.Extension_JPG));
			super.doInBackground(aurl[0]);
		}
		return pdf;
	}
}
