package com.syberel.handle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.syberel.data.Information;
import com.obrinia.thenation.TheNationMain;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks a zip into a folder on a background thread while the shared progress dialog is shown.
 */
public class DecompressAsync extends AsyncTask<String, String, String> {
	private String _location;
	private String _zipFile;
	private Activity mActivity = null;
	public DecompressAsync(Activity activity,String zipFile, String location) {
		mActivity=activity;
		_zipFile = zipFile;
		_location = location;

		// Creates the target folder when the task is built, before it runs.
		_dirChecker("");
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		TheNationMain.getInstanceProgressDialong(mActivity).show();
	}
	
    @SuppressLint("WorldReadableFiles")
	@Override
    protected String doInBackground(String... aurl) {
        try {
			unzip(_zipFile, _location+File.separator);
			// The static unzip logs its own errors instead of throwing, so the zip is deleted
			// whether or not every entry was written.
			Information.logDEBUG("delete: "+_zipFile+" is "+new File(_zipFile).delete());
		} catch (IOException e) {
			e.printStackTrace();
		}  
        return null; 
    }
	@Override
	protected void onPostExecute(String unused) {
		TheNationMain.dismissProgress(mActivity);
	}
	
	/**
	 * Entry names are appended straight to _location, so _location must end with a separator for
	 * files to land inside it.
	 */
	public void unzip() {
		try {
			FileInputStream fin = new FileInputStream(_zipFile);
			ZipInputStream zin = new ZipInputStream(fin);
			ZipEntry ze = null;
			while ((ze = zin.getNextEntry()) != null) {
				Log.v("Decompress", "Unzipping " + ze.getName());

				if (ze.isDirectory()) {
					_dirChecker(ze.getName());
				} else {
					/* Skip entries that would be written outside the target directory */
					if (!isInside(new File(_location), new File(_location + ze.getName()))) {
						continue;
					}
					FileOutputStream fout = new FileOutputStream(_location+ ze.getName());

					for (int c = zin.read(); c != -1; c = zin.read()) {
						fout.write(c);
					}

					zin.closeEntry();
					fout.close();
				}

			}
			zin.close();
		} catch (Exception e) {
			Log.e("Decompress", "unzip", e);
		}

	}

	private void _dirChecker(String dir) {
		File f = new File(_location + dir);

		if (!f.isDirectory()) {
			f.mkdirs();
		}
	}

	private static boolean isInside(File dir, File file) throws IOException {
		String dirPath = dir.getCanonicalPath();
		String filePath = file.getCanonicalPath();
		// Compares canonical paths, so "../" segments are resolved first. The trailing separator
		// stops a sibling such as /data/out2 from matching /data/out.
		return filePath.startsWith(dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator);
	}

	private static final int  BUFFER_SIZE = 32768; 
	public static void unzip(String zipFile, String location) throws IOException {
		ZipInputStream zin = null;
		byte[] buffer = new byte[BUFFER_SIZE];
		try {
			// A trailing slash is needed because entry names are appended directly below.
			if( !location.endsWith("/") ) { //$NON-NLS-1$
				location += "/"; //$NON-NLS-1$
			}
			File f = new File(location);
			if( !f.isDirectory() ) {
				f.mkdirs();
			}
			/* Open Zip file for reading */
			zin = new ZipInputStream( new BufferedInputStream( new FileInputStream(zipFile), BUFFER_SIZE));

			/* Next, get the ZipEntry 
			 * contains meta data about the files inside such as the file
			 * name */
			ZipEntry ze = null; // This meta data
			while( (ze = zin.getNextEntry() ) != null ) {
				
				/* Full path to unzip this file to */
				String path = location + ze.getName();
				File unzipFile = new File( path );

				/* Skip entries that would be written outside the target directory */
				if( !isInside(f, unzipFile) ) {
					continue;
				}

				/* check if the entry in the zip file is a directory */
				if( ze.isDirectory() ) {
					if( !unzipFile.isDirectory() ) {
						unzipFile.mkdirs();
					}
				} else {
					/* Check if directories for the file exists, if they do
					 * not, then create the directories */
					File parentDir = unzipFile.getParentFile();
					// Entries can list a file before its folder, so the parent is created on
					// demand.
					if( null != parentDir ) {
						if( !parentDir.isDirectory() ) {
							parentDir.mkdirs();
						}
					}
					/* Create an output stream to the file and read from the
					 * zip file */
					FileOutputStream out = new FileOutputStream(unzipFile, false);
					BufferedOutputStream fout = new BufferedOutputStream(out, BUFFER_SIZE);
					try {
						int size;
						while( (size = zin.read(buffer, 0, BUFFER_SIZE)) != -1 ) {
							fout.write( buffer, 0, size );
						}

						zin.closeEntry();
					} finally {
						// The output is flushed and closed even if reading the entry fails.
						fout.flush();
						fout.close();
					}
				}
			}
			
		} catch( Exception e ) {
			Log.e("chud", "Unzip exception", e);
		}  finally {
			if( zin != null ) {
				try {
					zin.close();
				} catch( Exception e ) {
					Log.e("chud", "Unzip exception", e);
				}
			}
		}

	}	
}
