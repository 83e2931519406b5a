/*
 * Downloads aurl[0] in the background into the external cache folder chosen by the PDF flag. The
 * file gets the given name or, if none was given, the last segment of the URL. The download dialog
 * is shown before the transfer, updated with the byte count while reading, and dismissed after.
 * doInBackground returns the file name on success and null on any exception, and onPostExecute
 * picks an alert or the store callback from that.
 */
package com.syberel.handle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.syberel.data.PathManager;
import com.syberel.datahandler.BaseActivity;
import com.obrinia.thenation.Store;
import com.obrinia.thenation.TheNationMain;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class NewsDownloadAsync extends AsyncTask<String, String, String> {

	private Activity mActivity = null;
	private String mFileName = null;
	private Boolean mIsPDF = false;
	private Store mStore = null;

	public NewsDownloadAsync(Activity activity, Store store,Boolean isPDF,String fileName) {
		mActivity = activity;
		mStore = store;
		mIsPDF = isPDF;
		setFileName(fileName);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		TheNationMain.getInstanceDownloadDialog(mActivity).show();
	}

	@SuppressLint("WorldReadableFiles")
	@Override
	protected String doInBackground(String... aurl) {
		File file = null;
		try {
			URL url = new URL(aurl[0]);
			URLConnection conexion = url.openConnection();
			// The timeout is in milliseconds, so 90000 is 90 seconds.
			conexion.setConnectTimeout(90000);
			conexion.connect();
			// getContentLength gives -1 when the server sends no length; here it only sets the
			// dialog's maximum, and reading goes on until end of stream.
			int lenghtOfFile = conexion.getContentLength();

			if(getFileName()==null){
				// For a URL ending in /files/Issue7.zip the name becomes Issue7.zip.
				String []separated = aurl[0].split("/");
				setFileName(separated[separated.length-1]);
			}

			PathManager.mkdir(mActivity,mIsPDF);
			
			// The data is read through a new stream opened from the URL, not through conexion.
			InputStream input = new BufferedInputStream(url.openStream());
			file = new File(
					PathManager.getExternalCacheDir(mActivity, mIsPDF), getFileName());
			OutputStream output = new FileOutputStream(file);
			
			byte data[] = new byte[1024];
			long total = 0;

			int count;
			TheNationMain.getInstanceDownloadDialog(mActivity).setMax(lenghtOfFile);
			while ((count = input.read(data)) != -1) {
				total += count;
				// The running byte total is sent as a string and parsed back to an int in
				// onProgressUpdate.
				publishProgress(""+total);
				output.write(data, 0, count);
			}

			output.flush();
			output.close();
			input.close();
			return getFileName();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("chud",String.valueOf(e.getMessage()));
			// A partly written file is removed, so that the Library does not list it.
			if(file != null){
				file.delete();
			}
		}

		return null;
	}
	

	public void setFileName(String filename) {
		mFileName= filename;
	}

	public String getFileName() {
		return mFileName;
	}

	@Override
	protected void onPostExecute(String fileName) {
		TheNationMain.dismissDownload(mActivity);
		// A failed download is shown as a connection error. Only non-PDF downloads are reported
		// to the store, by file name.
		if(fileName == null){
			BaseActivity.showAlertBox(mActivity, "Connection Error!!!", "Please try again.");
		}
		else if(!mIsPDF){
			mStore.onDownloadDidFinish(fileName);
		}
	}

	@Override
	protected void onProgressUpdate(String... progress) {
		int pr = Integer.parseInt(progress[0]);
		TheNationMain.getInstanceDownloadDialog(mActivity).setProgress(pr);
	}

}
