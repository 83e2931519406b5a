package com.eightbitcloud.pagingscroller;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.obrinia.thenation.TheNationMain;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * A horizontal scroll view that pages: each page is as wide as the pager, and a drag snaps to the
 * nearest page when it ends. It also loads the feed at url into list, the children of the feed's
 * root element, and hands it to receiveData.
 */
public class Pager extends HorizontalScrollView {
	protected Context con;
	protected LinearLayout contents;
	public String url;
	protected NodeList list;
	/** The page shown when the current touch began. */
	public int touchPage;
	private int currentPage;
	private boolean isLoading;

	public Pager(Context context) {
		this(context, null);
	}

	public Pager(Context context, AttributeSet attrs) {
		super(context, attrs);
		con = context;
		setHorizontalScrollBarEnabled(false);
		contents = new LinearLayout(context);
		addView(contents, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void addPage(View page) {
		contents.addView(page, new LinearLayout.LayoutParams(getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public int getPageCount() {
		return contents.getChildCount();
	}

	/**
	 * The page shown, or the page a scroll under way is going to.
	 */
	public int getCurrentPage() {
		return currentPage;
	}

	/** Scrolls to page and reports it through touchUpFinger, as the end of a drag does. */
	public void scrollToPage(int page) {
		currentPage = page;
		smoothScrollTo(page * getWidth(), 0);
		touchUpFinger();
	}

	/** Called once the pager has started to scroll to the page it reaches. */
	public void touchUpFinger() {
	}

	/** Called on the UI thread once list holds the feed. */
	public void receiveData() {
	}

	/**
	 * Starts loading url the first time the page shows.
	 */
	public void onShowView() {
		if (isLoading) {
			return;
		}
		isLoading = true;
		if (TheNationMain.getIsOffline(con)) {
			new LongOperationOffline().execute();
		} else {
			new LongOperation().execute();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		for (int i = 0; i < contents.getChildCount(); i++) {
			contents.getChildAt(i).getLayoutParams().width = width;
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (getWidth() > 0) {
			currentPage = (l + getWidth() / 2) / getWidth();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			touchPage = getCurrentPage();
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean handled = super.onTouchEvent(ev);
		int action = ev.getAction();
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && getWidth() > 0) {
			scrollToPage((getScrollX() + getWidth() / 2) / getWidth());
		}
		return handled;
	}

	private NodeList parse(InputStream in) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setExpandEntityReferences(false);
		Document doc = factory.newDocumentBuilder().parse(in);
		in.close();
		return doc.getDocumentElement().getChildNodes();
	}

	/** Fetches url over HTTP and hands the feed to receiveData. */
	public class LongOperation extends AsyncTask<String, Void, NodeList> {
		@Override
		protected NodeList doInBackground(String... params) {
			try {
				return parse(new URL(url).openStream());
			} catch (Exception e) {
				Log.e("Pager", "cannot load " + url, e);
				return null;
			}
		}

		@Override
		protected void onPostExecute(NodeList result) {
			if (result != null) {
				list = result;
				receiveData();
			}
		}
	}

	/** Reads the file url in the current issue folder and hands the feed to receiveData. */
	public class LongOperationOffline extends LongOperation {
		@Override
		protected NodeList doInBackground(String... params) {
			try {
				return parse(new FileInputStream(new File(TheNationMain.getPathCurrentNew(con), url)));
			} catch (Exception e) {
				Log.e("Pager", "cannot read " + url, e);
				return null;
			}
		}
	}
}
