package com.syberel.datahandler;

import android.os.Handler;

import org.apache.http.entity.mime.MultipartEntity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Runs one HTTP request on a background thread and reports to the handler: message 0 when it
 * starts, 2 with the response body as a String on success, 1 with the error on failure.
 */
public class HttpConnection implements Runnable {
	private final Handler mHandler;
	private MultipartEntity mMultipartEntity;
	private int mMethod;
	private String mUrl;
	private String mData;

	public HttpConnection(Handler handler) {
		mHandler = handler;
	}

	public void setMultipartEntity(MultipartEntity entity) {
		mMultipartEntity = entity;
	}

	/**
	 * Method 0 is a GET; any other sends a POST of the multipart entity, or else of data.
	 */
	public void create(int method, String url, String data) {
		mMethod = method;
		mUrl = url;
		mData = data;
		mHandler.sendEmptyMessage(0);
		new Thread(this).start();
	}

	@Override
	public void run() {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(mUrl).openConnection();
			if (mMethod != 0) {
				conn.setDoOutput(true);
				if (mMultipartEntity != null) {
					conn.setRequestProperty("Content-Type", mMultipartEntity.getContentType().getValue());
				}
				OutputStream out = conn.getOutputStream();
				if (mMultipartEntity != null) {
					mMultipartEntity.writeTo(out);
				} else {
					out.write(mData.getBytes("UTF-8"));
				}
				out.close();
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				body.write(buffer, 0, n);
			}
			in.close();
			mHandler.obtainMessage(2, body.toString("UTF-8")).sendToTarget();
		} catch (Exception e) {
			mHandler.obtainMessage(1, e).sendToTarget();
		}
	}
}
