/*
 * Adapter that shows one row per directory File. The cover comes from a JPG inside that directory,
 * and tapping the cover reopens the calling activity on that directory in offline mode. The row's
 * button deletes the directory in a background DeleteFile task. That task shows the shared
 * download dialog while it runs, then dismisses it and reinitialises the Library with the activity
 * so the list is rebuilt. The activity passed in is kept and used by every listener and task.
 */
package com.syberel.handle;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.syberel.data.AllIntent;
import com.syberel.data.Information;
import com.syberel.data.PathManager;
import com.obrinia.thenation.Library;
import com.obrinia.thenation.R;
import com.obrinia.thenation.TheNationMain;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

public class ItemLibraryAvaliableAdapter extends ArrayAdapter<File>{

	private LayoutInflater mInflater = null;
	private Activity mActivity = null;

	public ItemLibraryAvaliableAdapter(Activity context,List<File> objects,LayoutInflater mInflater) {
		super(context, R.layout.activity_library_item, objects);
		mActivity = context;
		this.mInflater = mInflater;
	}

	private final String Str_Coverpage ="coverpage_";
	/**
	 * The cover lives inside the directory and is named after it: for /cache/Issue1 the path is
	 * /cache/Issue1/coverpage_Issue1.jpg.
	 */
	public String getCoverPage(File file){
		return file.getAbsolutePath() +File.separator
		+ Str_Coverpage + file.getName()+PathManager.Extension_JPG;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		File fileName = getItem(position);
		// Each call inflates a fresh row instead of reusing convertView, so the holder below
		// starts with no cached views.
		convertView = mInflater.inflate(R.layout.activity_library_item, null);
		ViewHolder holder = new ViewHolder(convertView);
		holder.cover().setOnClickListener(new clickToSetPathCurrentNew(fileName.getAbsolutePath()));
		// If the cover file is missing or cannot be loaded, Picasso shows ic_empty instead.
		Picasso.with(getContext())
		.load(new File(getCoverPage(fileName)))
		.error(R.drawable.ic_empty)
		.into(holder.cover());
		holder.title().setText(fileName.getName());
		holder.button().setOnClickListener(new clickToDelete(fileName.getAbsolutePath()));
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

		/**
		 * Each getter looks its view up by id on first use and caches it in the holder.
		 */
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

	public final class clickToDelete implements View.OnClickListener {
		private String fileName;
		public clickToDelete(String fileName) {
			this.fileName = fileName;
		}

		@Override
		public void onClick(View v) {
			Information.logDEBUG("fileName: "+fileName);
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
			// arg0[0] is the absolute path of the directory; DeleteRecursive removes its contents
			// before the directory itself.
			PathManager.DeleteRecursive(new File(arg0[0]));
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
	public final class clickToSetPathCurrentNew implements View.OnClickListener {
		private String fileName;
		public clickToSetPathCurrentNew(String fileName) {
			this.fileName = fileName;
		}

		@Override
		public void onClick(View v) {
			// The path and the offline flag are stored before the activity is finished and
			// restarted with its own intent.
			TheNationMain.setPathCurrentNew(mActivity,fileName);
			TheNationMain.setIsOffline(mActivity, true);
			mActivity.finish();
			mActivity.startActivity(mActivity.getIntent());
		}
	}

}
