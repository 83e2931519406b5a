/*
 * Adapter whose items are file paths without extension, each standing for a .pdf and a .jpg that
 * share it. A row shows the decoded .jpg as cover and the last path segment as title. Tapping the
 * cover opens the .pdf through AllIntent, and the button deletes both files in a background
 * DeleteFile task. After deleting, the task dismisses the download dialog and reinitialises the
 * Library with the activity so the list is rebuilt.
 */
package com.syberel.handle;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.syberel.data.AllIntent;
import com.syberel.data.PathManager;
import com.obrinia.thenation.Library;
import com.obrinia.thenation.R;
import com.obrinia.thenation.TheNationMain;

import java.io.File;
import java.util.List;

public class ItemLibrarySpecialAdapter extends ArrayAdapter<String>{

	private LayoutInflater mInflater = null;
	private Activity mActivity = null;

	public ItemLibrarySpecialAdapter(Activity context,List<String> objects,LayoutInflater mInflater) {
		super(context, R.layout.activity_library_item, objects);
		mActivity = context;
		this.mInflater = mInflater;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String fileName = getItem(position);
		// A new row is inflated on every call; convertView is not reused.
		convertView = mInflater.inflate(R.layout.activity_library_item, null);
		ViewHolder holder = new ViewHolder(convertView);
		// The JPG is decoded on the calling thread; BitmapFactory returns null for a missing or
		// undecodable file, which leaves the cover empty.
		Bitmap bm = BitmapFactory.decodeFile(
				PathManager.combineExtension(fileName, PathManager.Extension_JPG));
		holder.cover().setImageBitmap(bm);
		holder.cover().setOnClickListener(new clickToOpenPDF(
				PathManager.combineExtension(fileName, PathManager.Extension_PDF)));
		// For /cache/Special/Issue5 the cover is /cache/Special/Issue5.jpg, a tap opens
		// /cache/Special/Issue5.pdf and the title is Issue5.
		String []separated = fileName.split("/");
		String title = separated[separated.length-1];
		
		holder.title().setText(title);
		holder.button().setOnClickListener(new clickToDeletePDF(fileName));
		return convertView;
	}

	/**item R.layout.activity_library_item common**/
	private class ViewHolder {
		private ImageView cover = null;
		private TextView title = null;
		private ImageButton btn = null;
		private View mRow;

		public ViewHolder(View row) {
			mRow = row;
		}

		public ImageView cover() {
			if (cover == null) {
				cover = (ImageView) mRow.findViewById(R.id.item_iv);
			}
			return cover;
		}

		public TextView title() {
			if (title == null) {
				title = (TextView) mRow.findViewById(R.id.item_txt);
			}
			return title;
		}
		public ImageButton button() {
			if (btn == null) {
				btn = (ImageButton) mRow.findViewById(R.id.item_btn);
			}
			return btn;
		}
	}


	public final class clickToDeletePDF implements View.OnClickListener {
		private String fileName;
		public clickToDeletePDF(String fileName) {
			this.fileName = fileName;
		}

		@Override
		public void onClick(View v) {
			new DeleteFile().execute(fileName);
		}
	}

	public class DeleteFile extends AsyncTask<String, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			TheNationMain.getInstanceDownloadDialog(mActivity).show();
		}
		@Override
		protected Void doInBackground(String... arg0) {
			// Both files are built from the extension-less path in arg0[0]; if either is already
			// gone, its delete has nothing to remove.
			PathManager.DeleteRecursive(new File(PathManager.combineExtension(arg0[0], PathManager.Extension_PDF)));
			PathManager.DeleteRecursive(new File(PathManager.combineExtension(arg0[0], PathManager.Extension_JPG)));
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			TheNationMain.dismissDownload(mActivity);
			Library.getInstance().initial(mActivity);
		}
	}

	public final class clickToOpenPDF implements View.OnClickListener {
		private String pathPDF;
		public clickToOpenPDF(String pathPDF) {
			this.pathPDF = pathPDF;
		}

		@Override
		public void onClick(View v) {
			AllIntent.openPDF(mActivity,pathPDF);
		}
	}

}
