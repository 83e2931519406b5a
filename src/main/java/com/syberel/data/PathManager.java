package com.syberel.data;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.obrinia.thenation.R;

import java.io.File;
import java.io.IOException;

/**
 * Builds file names and the external cache folders where downloaded PDFs and issue zips are
 * stored.
 */
public class PathManager {
	public static final String Extension_JPG		=".jpg";
	public static final String Extension_PDF 		=".pdf";
	public static final String Extension_ZIP 		=".zip";

	/**
	 * Combine filename & extension file like pdf, zip, jpg,..
	 * @param filename
	 * @param extension
	 * @return filename with the extension appended
	 */
	public static String combineExtension(String filename, String extension){
		// No separator is added: ("issue1", ".jpg") gives "issue1.jpg".
		return filename+extension;
	}
	
	/**
	 * Remove extension file like pdf, zip, jpg,..
	 * @param filename
	 * @return
	 */
	public static String removeExtension(String filename){
		if(filename==null){return null;}
		String filenameWithoutExtension;
		// Cuts at the last dot only, so "a.b.zip" gives "a.b". A name with no dot comes back
		// unchanged, and null gives null.
		int lastDot = filename.lastIndexOf(".");
		if (lastDot != -1) {
			filenameWithoutExtension = filename.substring(0, lastDot);
		} else {
			filenameWithoutExtension = filename;
		}
		return filenameWithoutExtension;
	}

	/**
	 * Delete file or directory
	 * @param fileOrDirectory
	 */
	public static void DeleteRecursive(File fileOrDirectory) {
		// Children are deleted first because a directory must be empty before delete() succeeds on
		// it.
		if (fileOrDirectory.isDirectory()){
			for (File child : fileOrDirectory.listFiles()){
				DeleteRecursive(child);
			}
		}
		fileOrDirectory.delete();
	}

	/**
	 * Create the cache directory for PDF or ZIP files if it does not exist
	 * @param context
	 * @param isPDF
	 * @throws IOException
	 */
	public static void mkdir(Context context,Boolean isPDF) throws IOException{
		File file = new File(getExternalCacheDir(context, isPDF));
		// mkdirs also creates any missing parent folders.
		if(!(file.exists()&&file.isDirectory())){
			Log.d("chud","file.mkdir(): "+file.mkdirs());
		}
	}
	
	/**
	 * return external storage path + "/Android/data/"+context.getPackageName()+"/cache/"+Folder+"/";
	 * @param context
	 * @param isPDF
	 * @return  file location in android
	 */
	public static String getExternalCacheDir(Context context,Boolean isPDF) {
		String EXT_CACHE_DIR = "/Android/data/"+context.getPackageName()+"/cache/";
		if(isPDF){
			EXT_CACHE_DIR+=context.getString(R.string.str_special_issues)+File.separator;
		}else{
			EXT_CACHE_DIR+=context.getString(R.string.str_avaliable_issues)+File.separator;
		}
		// The result always ends with a separator, and the last folder name comes from string
		// resources.
		return Environment.getExternalStorageDirectory().getPath()+ EXT_CACHE_DIR;
	}
}
