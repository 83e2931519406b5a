/*
 * Runs the main screen of a news reader. It shows a paged horizontal scroller of section pages and
 * full-page web banners, a colour strip and a footer that steer the pager, and a sliding side
 * menu. Panels for store, library, latest, help, web content, photos and videos replace the pager
 * while they are shown. Each panel that takes over first hides the pager and the other tracked
 * panels, then registers itself in mListOtherViews so the next switch or the back key can hide it
 * again. The photo and video panels fetch an XML feed through HttpConnection and parse it with SAX
 * into a static list of NewData items, whose fields are then copied into parallel lists that a
 * Gallery adapter and a click handler read by position.
 */
package com.obrinia.thenation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syberel.data.AllIntent;
import com.syberel.data.DataStorage;
import com.syberel.data.Information;
import com.syberel.data.NewData;
import com.syberel.datahandler.BaseActivity;
import com.syberel.datahandler.HttpConnection;
import com.syberel.datahandler.ParserXMLHandler;
import com.obrinia.lib.CustomView;
import com.obrinia.lib.TouchyWebView;
import com.eightbitcloud.pagingscroller.Pager;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.slidinglayer.SlidingLayer;

import java.io.IOException;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.entity.mime.MultipartEntity;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Clicks reach onClick only for the slide-menu bar, whose id it checks; the other buttons get
 * their own anonymous listeners.
 */
public class TheNationMain extends Activity implements View.OnClickListener, View.OnTouchListener {

	/**
	 * Preference keys under which DataStorage keeps the offline flag and the folder of the issue
	 * in use; getIsOffline reads false when nothing is stored.
	 */
	public static final String KEY_IS_OFFLINE = "KEY_IS_ONLINE";
	public static final String KEY_PATH_CURRENT_NEW = "KEY_PATH_CURRENT_NEW";
	/**
	 * Static, so a value set through setVisibilityBigScroll outlives this activity and decides
	 * whether the next onCreate builds the pager pages at all.
	 */
	private static Boolean mIsBigScroll = true;
	AllIntent allintent = new AllIntent(this);
	/**
	 * Twelve RGB triplets passed to Color.rgb; row n colours section n, where a section number is
	 * a maping entry minus one.
	 */
	static int[][] Col = { { 3, 65, 145 }, { 59, 132, 62 }, { 50, 28, 150 }, { 11, 132, 182 }, { 93, 128, 145 }, { 156, 41, 49 }, { 218, 128, 11 }, { 172, 3, 140 }, { 215, 209, 7 }, { 190, 5, 192 }, { 0, 0, 0 }, { 10, 129, 188 } };
	/**
	 * Shared across activities. The getInstance methods create each dialog lazily with whichever
	 * activity asks first, and every dismiss sets it back to null so the next request builds a new
	 * dialog for the current activity.
	 */
	private static ProgressDialog mProgressDialog = null;
	private static ProgressDialog mDownloadDialog = null;
	/**
	 * Panels currently shown in place of the pager; setGoneOtherView hides each one, addOtherView
	 * keeps the list free of duplicates, and initialPageData empties it.
	 */
	private Vector<View> mListOtherViews = new Vector<View>();
	private View mViewStore = null;
	private View mViewLibrary = null;
	private String mStickContainerToRightLeftOrMiddle = "left";
	private View mViewWeb = null;
	private View mViewPhoto = null;
	private View mViewVdo = null;
	private View mViewLastest = null;
	private View mViewHelp = null;
	private boolean mShowShadow;

	int orientation;
	boolean subclick;
	/**
	 * Static lists filled by the two feed parsers; parser code 0 clears its list, so a new fetch
	 * replaces the previous items instead of adding to them.
	 */
	private static Vector<NewData> mListNews = new Vector<NewData>();
	private static Vector<NewData> mListNews_vdo = new Vector<NewData>();

	@SuppressLint("SimpleDateFormat")
	@Override
	public void onResume() {
		super.onResume();
		// Rebuilt on every resume so the header date follows the clock, formatted as short
		// weekday, month name, day and year.
		Date date = new Date();
		SimpleDateFormat format = new SimpleDateFormat("EE,MMMM dd,yyyy");
		TextView dateShow = (TextView) findViewById(R.id.showdate);
		dateShow.setText(format.format(date));

		// Closes any dialog left open by an earlier load and drops the static references, so they
		// are rebuilt for this activity.
		dismissDownload(this);
		dismissProgress(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps a dialog tied to this activity from outliving its window.
		dismissDownload(this);
		dismissProgress(this);
	}

	/** Called when the activity is first created. */

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both window requests come before setContentView, because requestWindowFeature is
		// rejected once content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_thenationmain);

		// Pages are built only when offline mode is set or the device is online, and only while
		// the pager is meant to be shown; otherwise the pager stays empty, but the menus and
		// buttons below are still wired.
		if (getIsOffline(getBaseContext())) {
			if (mIsBigScroll)
				initialPageData();
		} else {
			if (Information.isOnline(getBaseContext()))
				if (mIsBigScroll)
					initialPageData();
		}

		// initialSlideMenu binds mSlidingLayer, which onClick and onKeyDown use, so it has to run
		// before any click or back key arrives.
		initialSlideMenu();
		initialStore();
		initialLibrary();
		initialLastest();
		initialHelp();
		initialBtnBack();
		initialBtnNext();

	}

	/**
	 * Returns the shared indeterminate, non-cancelable wait dialog, building it with mActivity
	 * only when none exists; a later caller gets the same dialog even if it was built for another
	 * activity.
	 */
	public static ProgressDialog getInstanceProgressDialong(Activity mActivity) {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(mActivity);
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.setMessage(" Please wait. ");
			mProgressDialog.setCancelable(false);
		}
		return mProgressDialog;
	}

	public static void setNullInstanceProgressDialong() {
		if (mProgressDialog != null)
			mProgressDialog = null;
	}

	/**
	 * Same lazy pattern for a horizontal bar running from 0 to 100 that callers advance with
	 * setProgress.
	 */
	public static ProgressDialog getInstanceDownloadDialog(Activity mActivity) {
		if (mDownloadDialog == null) {
			mDownloadDialog = new ProgressDialog(mActivity);
			mDownloadDialog.setMessage(" Downloading ... ");
			mDownloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			mDownloadDialog.setCancelable(false);
			mDownloadDialog.setProgress(0);
			mDownloadDialog.setMax(100);
		}
		return mDownloadDialog;
	}

	public static void setNullInstanceDownloadDialog() {
		if (mDownloadDialog != null)
			mDownloadDialog = null;
	}

	/**
	 * Each check calls getInstanceProgressDialong again, which creates a dialog when none exists;
	 * a dialog created that way is not showing, so it is skipped and then dropped by the reset
	 * below. The dismiss runs only while the dialog still has a window, and an
	 * IllegalArgumentException from a detached window is ignored.
	 */
	public static void dismissProgress(Activity mActivity) {
		if (getInstanceProgressDialong(mActivity) != null) {
			if (getInstanceProgressDialong(mActivity).isShowing()) {
				if (getInstanceProgressDialong(mActivity).getWindow() != null) {
					try {
						getInstanceProgressDialong(mActivity).dismiss();
					} catch (IllegalArgumentException e) {
					}
				}
			}
		}
		// Clears the reference on every path, so the next show builds a fresh dialog.
		setNullInstanceProgressDialong();
	}

	/**
	 * Same steps as dismissProgress, applied to the download dialog.
	 */
	public static void dismissDownload(Activity mActivity) {
		if (getInstanceDownloadDialog(mActivity) != null) {
			if (getInstanceDownloadDialog(mActivity).isShowing()) {
				if (getInstanceDownloadDialog(mActivity).getWindow() != null) {
					try {
						getInstanceDownloadDialog(mActivity).dismiss();
					} catch (IllegalArgumentException e) {
					}
				}
			}
		}
		setNullInstanceDownloadDialog();
	}

	public static Boolean getIsOffline(Context context) {
		return DataStorage.getBoolData(context, KEY_IS_OFFLINE, false);
	}

	public static void setIsOffline(Context context, Boolean offline) {
		DataStorage.setBoolData(context, KEY_IS_OFFLINE, offline);
	}

	public static String getPathCurrentNew(Context context) {
		String path = DataStorage.getStrData(context, KEY_PATH_CURRENT_NEW, null);
		Information.logDEBUG("getPathCurrentNew: " + path);
		return path;
	}

	public static void setPathCurrentNew(Context context, String path) {
		Information.logDEBUG("setPathCurrentNew: " + path);
		DataStorage.setStrData(context, KEY_PATH_CURRENT_NEW, path);
	}

	/**
	 * The article view is hidden on every call, even though it is not tracked in mListOtherViews.
	 */
	public void setGoneOtherView() {
		findViewById(R.id.material_layout).setVisibility(View.GONE);
		for (View view : mListOtherViews) {
			view.setVisibility(View.GONE);
		}
	}

	/**
	 * Only VISIBLE counts as shown; GONE and INVISIBLE both clear the flag that onCreate checks.
	 */
	public void setVisibilityBigScroll(int visibility) {
		mIsBigScroll = visibility == View.VISIBLE;
		findViewById(R.id.store_layout).setVisibility(visibility);
	}

	private FrameLayout lay_my_money, lay_Morningstar, lay_Top40, lay_Video, lay_Photo;
	private LinearLayout lay_slideMenu;
	private RelativeLayout lay_main;
	private Button button1;
	private Pager scroller;

	/**
	 * getPrefs has to run before initState, which reads the shadow preference, and bindViews
	 * before initState, which uses the layer.
	 */
	public void initialSlideMenu() {
		lay_my_money = (FrameLayout) findViewById(R.id.lay_my_money);
		lay_Morningstar = (FrameLayout) findViewById(R.id.lay_Morningstar);
		lay_Top40 = (FrameLayout) findViewById(R.id.lay_Top40);
		lay_Video = (FrameLayout) findViewById(R.id.lay_Video);
		lay_Photo = (FrameLayout) findViewById(R.id.lay_Photo);

		lay_slideMenu = (LinearLayout) findViewById(R.id.lay_slideMenu);
		lay_slideMenu.setOnClickListener(this);
		getPrefs();
		bindViews();
		initState();
	}

	/**
	 * The context must be an Activity whose layout contains the pager, or the cast or the lookup
	 * fails.
	 */
	public static int getPageIndex(Context context) {
		Pager scroller = (Pager) ((Activity) context).findViewById(R.id.bigscroll);
		return scroller.getCurrentPage();
	}

	public void initialBtnBack() {
		findViewById(R.id.main_btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Pager scroller = (Pager) TheNationMain.this.findViewById(R.id.bigscroll);
				int index = scroller.getCurrentPage();
				// Steps one page back and stays on page 0 at the start.
				if (index > 0) {
					scroller.scrollToPage(index - 1);
				} else {
					scroller.scrollToPage(0);
				}
			}
		});
	}

	public void initialBtnNext() {
		findViewById(R.id.main_btn_next).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Pager scroller = (Pager) TheNationMain.this.findViewById(R.id.bigscroll);
				int index = scroller.getCurrentPage();
				int pagecount = scroller.getPageCount();
				// Steps forward, clamped to the last page; with 5 pages, index 4 stays at 4.
				if (index < pagecount - 1) {
					scroller.scrollToPage(index + 1);
				} else {
					scroller.scrollToPage(pagecount - 1);
				}
			}
		});
	}

	/**
	 * Each of the four panel buttons follows the same order: hide the other panels, hide the pager
	 * if it was built, show its own panel, let the panel's singleton fill it using this activity,
	 * then track the panel so it is hidden on the next switch.
	 */
	public void initialStore() {
		mViewStore = findViewById(R.id.store_layout);
		findViewById(R.id.main_btn_store).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setGoneOtherView();
				if (scroller != null) {
					scroller.setVisibility(View.GONE);
				}
				mViewStore.setVisibility(View.VISIBLE);
				Store.getInstance().initial(TheNationMain.this);
				addOtherView(mViewStore);
			}
		});
	}

	public void initialLibrary() {
		mViewLibrary = findViewById(R.id.library_layout);
		findViewById(R.id.main_btn_library).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setGoneOtherView();
				if (scroller != null) {
					scroller.setVisibility(View.GONE);
				}
				mViewLibrary.setVisibility(View.VISIBLE);
				Library.getInstance().initial(TheNationMain.this);
				addOtherView(mViewLibrary);
			}
		});
	}

	public void initialLastest() {
		mViewLastest = findViewById(R.id.lastest_layout);
		findViewById(R.id.main_btn_lastest).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setGoneOtherView();
				if (scroller != null) {
					scroller.setVisibility(View.GONE);
				}
				mViewLastest.setVisibility(View.VISIBLE);
				Lastest.getInstance().initial(TheNationMain.this);
				addOtherView(mViewLastest);
			}
		});
	}

	public void initialHelp() {
		mViewHelp = findViewById(R.id.help_layout);
		findViewById(R.id.main_btn_help).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setGoneOtherView();
				if (scroller != null) {
					scroller.setVisibility(View.GONE);
				}
				mViewHelp.setVisibility(View.VISIBLE);
				Help.getInstance().initial(TheNationMain.this);
				addOtherView(mViewHelp);
			}
		});
	}

	/**
	 * Returns true only when the view was newly added; a view already tracked is left in place and
	 * false is returned.
	 */
	public Boolean addOtherView(View view) {
		if (!mListOtherViews.contains(view)) {
			mListOtherViews.add(view);
			for (View view2 : mListOtherViews) {
				Information.logDEBUG("addOtherView: " + view2.getClass().toString());
			}
			return true;
		}
		return false;
	}

	/**
	 * Builds the pager from the feed string array, one page per entry. Entries longer than five
	 * characters become section pages that carry their index, and shorter ones become full-page
	 * web banners. fullad is read at the same index as content, so it needs at least as many
	 * entries.
	 */
	public void initialPageData() {
		Information.logDEBUG("### initialPageData  ###");
		// Forgets earlier panels without hiding them, since the pager is being rebuilt.
		mListOtherViews.removeAllElements();
		scroller = (Pager) findViewById(R.id.bigscroll);
		HorizontalScrollView sectionMenu = (HorizontalScrollView) findViewById(R.id.sectionScrollView);
		FrameLayout sectionColor = (FrameLayout) findViewById(R.id.sectionColor);
		mainView = (FrameLayout) findViewById(R.id.mainView);

		// Starts the strip on the first section's colour.
		sectionColor.setBackgroundColor(Color.rgb(Col[0][0], Col[0][1], Col[0][2]));
		View view = sectionMenu.getChildAt(0);
		// The listener goes on the strip's first child, so x positions in headSectionEvent are
		// measured relative to that child.
		view.setOnTouchListener(headSectionEvent);
		findViewById(R.id.footer).setOnTouchListener(footEvent);
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		String[] content = null;
		String[] fullad = null;
		if (getIsOffline(getBaseContext())) {
			content = getResources().getStringArray(R.array.url_offline_feed);
			fullad = getResources().getStringArray(R.array.url_offline_fullad);
		} else {
			if (Information.isOnline(getBaseContext())) {
				content = getResources().getStringArray(R.array.url_feed);
				fullad = getResources().getStringArray(R.array.url_fullad);
			}
		}

		for (int i = 0; i < content.length; i++) {
			// A short entry marks a banner slot; for example, a three-character entry at index 2
			// becomes a banner whose address is built from fullad[2].
			if (content[i].length() > 5) {
				View pageView = layoutInflater.inflate(R.layout.custommainlayout, null);
				((CustomView) pageView).index = i;
				scroller.addPage(pageView);
			} else {
				TouchyWebView web = new TouchyWebView(this);
				// Offline banners load a local HTML file from the stored issue folder, picking the
				// horizontal or vertical page by the current orientation; online ones append
				// fullad[i] to a remote H or V path.
				if (getIsOffline(getBaseContext())) {
					String url = "file://" + getPathCurrentNew(getBaseContext());
					if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
						web.url = url + "/FullPage-H.html";
					} else {
						web.url = url + "/FullPage-V.html";
					}
				} else {
					if (Information.isOnline(getBaseContext())) {
						if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
							web.url = "http://www.nationmultimedia.com/home/banner/ipad-banner/Nation/Full-Page-Nation/H" + fullad[i];
						} else {
							web.url = "http://www.nationmultimedia.com/home/banner/ipad-banner/Nation/Full-Page-Nation/V" + fullad[i];
						}
					}
				}

				scroller.addPage(web);
				web.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
				// Only a banner at index 0 is told it is showing, as it is the page visible when
				// the pager opens.
				if (i == 0) {
					web.onShowView();
				}
			}
		}

	}

	/**
	 * Any touch, down and move included, first brings the pager back and hides the panels; only
	 * the release picks a section.
	 */
	View.OnTouchListener headSectionEvent = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			setGoneOtherView();
			scroller.setVisibility(View.VISIBLE);

			if (event.getAction() == MotionEvent.ACTION_UP) {
				Log.v("hello", "act up");
				// The header strip is split into 12 equal columns, one per row of Col. With a 1200
				// px wide strip each column is 1200 / 12 = 100 px, so a release at x = 350 selects
				// index 3. Integer division throws away the remainder in both steps, and a release
				// past either end, or in the strip's remainder, selects the nearest column.
				int index = Math.min(Math.max((int) event.getX() / (v.getWidth() / 12), 0), Col.length - 1);
				FrameLayout sectionColor = (FrameLayout) findViewById(R.id.sectionColor);
				sectionColor.setBackgroundColor(Color.rgb(Col[index][0], Col[index][1], Col[index][2]));
				Pager scroller = (Pager) findViewById(R.id.bigscroll);
				// maping holds one section number per page, counted from 1. The loop finds the
				// first page of the chosen section and scrolls to the page before it: if the first
				// entry equal to 4 sits at i = 7, the pager goes to page 6, and a match at i = 0
				// goes to page 0. When no entry matches, the pager does not move, and a
				// non-numeric entry makes parseInt throw.
				String[] map = getResources().getStringArray(R.array.maping);
				for (int i = 0; i < map.length; i++) {
					Log.v("hello", index + " " + map[i] + " " + i);
					if (Integer.parseInt(map[i]) == (index + 1)) {
						if (i != 0) {
							scroller.scrollToPage(i - 1);
							Log.v("hello", "scroll here " + (i - 1));
						} else {
							scroller.scrollToPage(0);
						}
						break;
					}
				}
				return true;

			} else {
				// The down event must also return true, or the strip would not receive the later
				// release.
				return true;
			}
		}
	};
	/**
	 * Uses two 40 px tap zones on the footer: a release between 30 and 70 px from the left goes
	 * one page back, and one between 70 and 30 px from the right edge of the pager's width goes
	 * one page forward. With a pager 800 px wide, a release at x = 750 advances unless the current
	 * page is already the last entry of maping.
	 */
	View.OnTouchListener footEvent = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				Pager scroller = (Pager) findViewById(R.id.bigscroll);
				String[] map = getResources().getStringArray(R.array.maping);
				float xPosition = event.getX();
				if (xPosition > 30 && xPosition < 70 && scroller.getCurrentPage() > 0) {
					scroller.scrollToPage(scroller.getCurrentPage() - 1);
				}
				if (xPosition < scroller.getWidth() - 30 && xPosition > scroller.getWidth() - 70 && scroller.getCurrentPage() < map.length - 1) {
					scroller.scrollToPage(scroller.getCurrentPage() + 1);
				}
			}
			// Returning true for every action, down included, keeps the footer receiving the
			// gesture through to its release.
			return true;
		}
	};
	private FrameLayout mainView;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_thenationmain, menu);
		return true;
	}

	/**
	 * Called with the pager's new page; it returns from any open article and recolours the strip.
	 * An entry of 0 gives section -1, and then the following page's entry is used, except on page
	 * 0: entry 0 at page 5 followed by 3 at page 6 gives section 2.
	 */
	public void scrollMain(int pageIndex) {
		backToHome();
		String[] map = getResources().getStringArray(R.array.maping);
		int section = Integer.parseInt(map[pageIndex]) - 1;

		Log.v("hello", "section up " + section);
		if (section == -1 && pageIndex != 0) {
			section = Integer.parseInt(map[pageIndex + 1]) - 1;
		}
		Log.v("hello", "section color " + section);
		FrameLayout sectionColor = (FrameLayout) findViewById(R.id.sectionColor);
		sectionColor.setBackgroundColor(Color.rgb(Col[section][0], Col[section][1], Col[section][2]));
	}

	/**
	 * Shows an article over the pager by handing the node to the Material view. The pager becomes
	 * INVISIBLE rather than GONE, and onKeyDown only restores the pager when it is GONE.
	 */
	public void clickNews(Node obj) {
		findViewById(R.id.bigscroll).setVisibility(View.INVISIBLE);
		Log.v("hello", "test " + findViewById(R.id.material_layout));
		findViewById(R.id.material_layout).setVisibility(View.VISIBLE);
		Material control = (Material) findViewById(R.id.material_control);
		control.setObj(obj);
	}

	public void backToHome() {
		findViewById(R.id.material_layout).setVisibility(View.INVISIBLE);
		findViewById(R.id.bigscroll).setVisibility(View.VISIBLE);
	}

	/**
	 * Converts a page to a zero-based section by subtracting one from its maping entry, so an
	 * entry of 0 gives -1.
	 */
	public static int getSectionFromPage(int page, Context con) {
		String[] map = con.getResources().getStringArray(R.array.maping);
		int section = Integer.parseInt(map[page]) - 1;
		return section;
	}

	/**
	 * Returns the section's colour, or -1 when the page's maping entry is 0.
	 */
	public static int getColor(int pageIndex, Context con) {
		int section = getSectionFromPage(pageIndex, con);
		if (section != -1)
			return Color.rgb(Col[section][0], Col[section][1], Col[section][2]);
		else {
			return -1;
		}
	}

	/**
	 * When the layer is closed, opening it also resets all five menu entries to the default
	 * background, dropping any highlight; an already open layer is left as it is.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.lay_slideMenu) {
			if (!mSlidingLayer.isOpened()) {
				mSlidingLayer.openLayer(true);

				lay_Photo.setBackgroundResource(R.drawable.custom_button);
				lay_my_money.setBackgroundResource(R.drawable.custom_button);
				lay_Top40.setBackgroundResource(R.drawable.custom_button);
				lay_Video.setBackgroundResource(R.drawable.custom_button);
				lay_Morningstar.setBackgroundResource(R.drawable.custom_button);

			}
		}

	}

	/**
	 * Back unwinds one level at a time: close the side layer, else bring the pager back from a
	 * panel, else reset the offline flag and finish. When the pager was never built, back finishes
	 * as soon as the layer is closed. Other keys get the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (mSlidingLayer.isOpened()) {
				mSlidingLayer.closeLayer(true);
			} else {
				if (scroller != null) {
					if (scroller.getVisibility() == View.GONE) {
						setGoneOtherView();
						scroller.setVisibility(View.VISIBLE);
					} else {
						clearFlag();
					}
				} else {
					clearFlag();
				}
			}
			handled = true;

		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	/**
	 * Resets offline mode before finishing, so the next launch does not start offline.
	 */
	public void clearFlag() {
		setIsOffline(this, false);
		TheNationMain.this.finish();
	}

	/**
	 * Returns false so the touch is not consumed and continues to the view's own handling.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		Log.e("EVT", "Touch");
		return false;
	}

	private SlidingLayer mSlidingLayer;

	private void bindViews() {

		mSlidingLayer = (SlidingLayer) findViewById(R.id.slidingLayer1);
	}

	/**
	 * Animates the close only when the layer is open.
	 */
	private void CloseSlide() {
		if (mSlidingLayer.isOpened()) {
			mSlidingLayer.closeLayer(true);
		}
	}

	/**
	 * Defaults apply when the keys were never stored: left placement and no shadow.
	 */
	private void getPrefs() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		mStickContainerToRightLeftOrMiddle = prefs.getString("layer_location", "left");
		mShowShadow = prefs.getBoolean("layer_has_shadow", false);
	}

	private void initState() {

		// The layer's params are read and set back unchanged, so only the shadow settings below
		// alter the layer.
		RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) mSlidingLayer.getLayoutParams();
		mSlidingLayer.setLayoutParams(rlp);

		if (mShowShadow) {
			mSlidingLayer.setShadowWidthRes(R.dimen.shadow_width);
			mSlidingLayer.setShadowDrawable(R.drawable.sidebar_shadow);
		} else {
			// A width of 0 and no drawable remove any shadow set earlier.
			mSlidingLayer.setShadowWidth(0);
			mSlidingLayer.setShadowDrawable(null);
		}
	}

	/**
	 * Highlights the tapped entry with a solid colour, resets the other four, closes the side
	 * layer, then opens that entry's content: three entries load a web page, while video and photo
	 * fetch their feeds.
	 */
	public void OnclickSlideMenu(View v) {
		Log.e("TNT", "==OnclickSlideMenu==");
		if (v.getId() == R.id.lay_my_money) {
			lay_my_money.setBackgroundColor(Color.parseColor("#00bfff"));
			lay_Morningstar.setBackgroundResource(R.drawable.custom_button);
			lay_Top40.setBackgroundResource(R.drawable.custom_button);
			lay_Video.setBackgroundResource(R.drawable.custom_button);
			lay_Photo.setBackgroundResource(R.drawable.custom_button);
			CloseSlide();
			LoadContentSlideMenu("http://thenation.thailistedcompany.com/?device=ipad");
		} else if (v.getId() == R.id.lay_Morningstar) {
			lay_Morningstar.setBackgroundColor(Color.parseColor("#00bfff"));
			lay_my_money.setBackgroundResource(R.drawable.custom_button);
			lay_Top40.setBackgroundResource(R.drawable.custom_button);
			lay_Video.setBackgroundResource(R.drawable.custom_button);
			lay_Photo.setBackgroundResource(R.drawable.custom_button);
			CloseSlide();
			LoadContentSlideMenu("http://www.nationmultimedia.com/home/morningstar/index1.html");
		} else if (v.getId() == R.id.lay_Top40) {
			lay_Top40.setBackgroundColor(Color.parseColor("#00bfff"));
			lay_my_money.setBackgroundResource(R.drawable.custom_button);
			lay_Morningstar.setBackgroundResource(R.drawable.custom_button);
			lay_Video.setBackgroundResource(R.drawable.custom_button);
			lay_Photo.setBackgroundResource(R.drawable.custom_button);
			CloseSlide();
			LoadContentSlideMenu("http://www.nationmultimedia.com/top40/home/demo_ipad/");
		} else if (v.getId() == R.id.lay_Video) {
			lay_Video.setBackgroundColor(Color.parseColor("#00bfff"));
			lay_my_money.setBackgroundResource(R.drawable.custom_button);
			lay_Top40.setBackgroundResource(R.drawable.custom_button);
			lay_Morningstar.setBackgroundResource(R.drawable.custom_button);
			lay_Photo.setBackgroundResource(R.drawable.custom_button);
			CloseSlide();
			LoadContentVdo();
		} else if (v.getId() == R.id.lay_Photo) {
			lay_Photo.setBackgroundColor(Color.parseColor("#00bfff"));
			lay_my_money.setBackgroundResource(R.drawable.custom_button);
			lay_Top40.setBackgroundResource(R.drawable.custom_button);
			lay_Video.setBackgroundResource(R.drawable.custom_button);
			lay_Morningstar.setBackgroundResource(R.drawable.custom_button);
			CloseSlide();
			LoadContentPhoto();
		}

	}

	/**
	 * Shows the shared web panel in place of the pager and loads url with JavaScript on. The
	 * chrome client mirrors load progress from 0 to 100 on the panel's progress bar and hides the
	 * bar once progress reports 100.
	 */
	@SuppressLint({ "SetJavaScriptEnabled", "CutPasteId" })
	private void LoadContentSlideMenu(String url) {
		setGoneOtherView();
		if (scroller != null) {
			scroller.setVisibility(View.GONE);
		}

		mViewWeb = findViewById(R.id.webview_layout);
		mViewWeb.setVisibility(View.VISIBLE);
		addOtherView(mViewWeb);

		final WebView mWebView = (WebView) findViewById(R.id.webView1);
		mWebView.getSettings().setJavaScriptEnabled(true);

		mWebView.loadUrl(url);
		mWebView.setWebChromeClient(new WebChromeClient() {
			ProgressBar mProgress = (ProgressBar) findViewById(R.id.progressBar);

			@Override
			public void onProgressChanged(WebView view, int progress) {
				mProgress.setProgress(progress);
				Log.e("TNT", progress + "");
				if (progress == 100) {
					mProgress.setVisibility(View.GONE);
				} else {
					mProgress.setVisibility(View.VISIBLE);
				}
			}
		});

		mWebView.loadUrl(url);
	}

	/**
	 * Fetches the photo feed with method 0 and an empty body; h_type -1 is only passed on to
	 * handlerInformation, which does not read it.
	 */
	private void LoadContentPhoto() {
		String url = "http://www.nationmultimedia.com/new/rss/ipad_v2/photo.xml";
		startConnection(url, "", 0, -1, null);
	}

	/**
	 * Sends the request through HttpConnection, whose messages are handled here as code 0 to show
	 * the wait dialog, 1 for a failed request with the error in obj, and 2 for the response body
	 * as a String. A parse failure is reported like a connection error and also closes the wait
	 * dialog. A multipart entity is attached only when given, before create is called.
	 */
	@SuppressLint("HandlerLeak")
	public void startConnection(String url, String data, int method, int h_type, MultipartEntity multiPart) {
		Log.e("max", "MainActivity==========startConnection");
		Log.e("chud", "url: " + url);
		Log.e("chud", "data: " + data);

		Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0: {
					getInstanceProgressDialong(TheNationMain.this).show();
					break;
				}
				case 1: {
					Log.e("Connection Error", "HTTP Connection did error : " + msg.obj);
					BaseActivity.showAlertBox(TheNationMain.this, "Connection Error!!!", "Please try again.");
					dismissProgress(TheNationMain.this);
					break;
				}
				case 2: {
					try {
						Log.e("chud", "(String)msg.obj: " + msg.obj);
						String response = (String) msg.obj;
						startParseXMLResponse(response, h_type);
					} catch (Exception e) {
						Log.e("Connection Exception", "XML Pasing Excpetion : " + e);
						BaseActivity.showAlertBox(TheNationMain.this, "Connection Error!!!", "Please try again.");
						dismissProgress(TheNationMain.this);
					}
					break;
				}
				}
			}
		};
		HttpConnection httpConnection = new HttpConnection(mHandler);

		if (multiPart != null)
			httpConnection.setMultipartEntity(multiPart);

		httpConnection.create(method, url, data);
	}

	/**
	 * Parses the body with SAX, forwarding events through ParserXMLHandler to the handler from
	 * handlerInformation, which builds the photo list.
	 */
	public void startParseXMLResponse(String response, int h_type) throws SAXException, ParserConfigurationException, IOException {
		Log.e("max", "MainActivity==========startParseXMLResponse");
		SAXParserFactory spf = SAXParserFactory.newInstance();
		SAXParser sp = spf.newSAXParser();
		XMLReader xr = sp.getXMLReader();
		// keep external entities of the downloaded feed from being resolved
		try {
			xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (SAXException e) {
			// parser does not know these features
		}
		Handler mXMLHandler = handlerInformation(h_type);
		ParserXMLHandler parser = new ParserXMLHandler(mXMLHandler);
		StringReader stringReader = new StringReader(response);
		InputSource source = new InputSource(stringReader);
		xr.setContentHandler(parser);
		xr.parse(source);
	}

	/**
	 * This holds the item being filled across separate parser messages. Attributes named url or
	 * type fill it from whatever element inside the item carries them. The element named item
	 * creates it, message 8 for item appends it and clears it, and elements outside an item, such
	 * as the channel's title, are skipped.
	 */
	private NewData mItem = null;

	/**
	 * Returns the handler that turns parser messages into mListNews. Code 0 empties the list, code
	 * 1 starts or fills the current item from element attributes, code 8 stores element text in
	 * the matching field, and code 10 closes the wait dialog and shows the gallery. Element names
	 * are compared without regard to case.
	 */
	@SuppressLint("HandlerLeak")
	public Handler handlerInformation(int h_type) {
		Log.e("max", "MainActivity==========handlerInformation");
		Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// The cast happens before the switch for every code, including 0 and 10, where the
				// element data goes unused.
				ParserXMLHandler.ElementData mElementData = (ParserXMLHandler.ElementData) msg.obj;
				switch (msg.what) {
				case 0: {
					mListNews.removeAllElements();
					break;
				}

				case 1: {
					if (mElementData.name.equalsIgnoreCase("item")) {
						mItem = new NewData();
					}
					if (mItem == null) {
						break;
					}
					if (mElementData.attributes.containsKey("url")) {
						mItem.enclosure_url = Information.setData(mElementData.attributes.get("url"), "");
					}
					if (mElementData.attributes.containsKey("type")) {
						mItem.enclosure_type = Information.setData(mElementData.attributes.get("type"), "");
					}
					break;
				}

				case 8: {
					if (mItem == null) {
						break;
					}
					if (mElementData.name.equalsIgnoreCase("title")) {
						mItem.title = Information.setData(mElementData.value, "");
					} else if (mElementData.name.equalsIgnoreCase("description")) {
						mItem.description = Information.setData(mElementData.value, "");
					} else if (mElementData.name.equalsIgnoreCase("video")) {
						mItem.video = Information.setData(mElementData.value, "");
					} else if (mElementData.name.equalsIgnoreCase("item")) {
						mListNews.add(mItem);
						mItem = null;
					}
					break;
				}
				// Order matters: setNews must fill the parallel lists before SetImageToGallery
				// binds the adapter that reads them.
				case 10: {
					dismissProgress(TheNationMain.this);
					setNews(mListNews);
					SetImageToGallery();
					break;
				}
				}
			}
		};
		return mHandler;
	}

	/**
	 * Parallel lists: index n of both holds the image address and the description of the nth feed
	 * item, which the gallery and ShowDialog read by position.
	 */
	private ArrayList<String> img_url = new ArrayList<String>();
	private ArrayList<String> str_Description = new ArrayList<String>();

	/**
	 * Rebuilds both lists from scratch, so their sizes stay equal to the item count and position n
	 * in the gallery matches item n.
	 */
	public void setNews(Vector<NewData> listNews) {
		Log.e("max", "MainActivity==========setNews(Vector<NewData> listNews)");
		img_url.clear();
		str_Description.clear();
		for (NewData mItem : listNews) {
			Information.logDEBUG("title: " + mItem.title);
			Information.logDEBUG("description: " + mItem.description);
			Information.logDEBUG("enclosure_url: " + mItem.enclosure_url);
			Information.logDEBUG("enclosure_type: " + mItem.enclosure_type);
			Information.logDEBUG("video: " + mItem.video);
			Log.e("max", "newData.description=" + mItem.description);
			img_url.add(mItem.enclosure_url);
			str_Description.add(mItem.description);
		}
	}

	/**
	 * Sets up the shared ImageLoader for photos: decoded images capped at 480 by 800 in memory,
	 * disc copies stored as JPEG at quality 80, three FIFO worker threads one step below normal
	 * priority, and a disc cache of up to 50 MB or 100 files named by hash code.
	 */
	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).memoryCacheExtraOptions(480, 800) // max width, max height
				.discCacheExtraOptions(480, 800, Bitmap.CompressFormat.JPEG, 80) // format and quality for caching
				.threadPoolSize(3)
				.threadPriority(Thread.NORM_PRIORITY - 1)
				.tasksProcessingOrder(QueueProcessingType.FIFO)
				.denyCacheImageMultipleSizesInMemory().memoryCache(new LruMemoryCache(2 * 1024 * 1024)).memoryCacheSize(2 * 1024 * 1024).memoryCacheSize(13)
				.discCacheSize(50 * 1024 * 1024).discCacheFileCount(100)
				.discCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.imageDownloader(new BaseImageDownloader(context))
				.imageDecoder(new BaseImageDecoder())
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.build();
		ImageLoader.getInstance().init(config);
	}

	private Gallery gallery;
	/**
	 * One adapter per activity; it reads img_url directly, so it reflects the last setNews.
	 */
	private ImageGalleryAdapter galleryAdapter = new ImageGalleryAdapter();
	private DisplayImageOptions options;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Tap counter for the open photo dialog; an odd count hides the description and an even count
	 * shows it.
	 */
	public int i_dg_photo = 0;

	private void startImagePagerActivity(int position) {
		ShowDialog(position);
	}

	/**
	 * Shows the photo panel in place of the pager, builds display options (loading image for
	 * pending, empty or failed addresses, one-second delay, memory and disc caching) and binds the
	 * gallery. options is set before the adapter is bound because getView passes it to every load.
	 */
	private void SetImageToGallery() {

		setGoneOtherView();
		if (scroller != null) {
			scroller.setVisibility(View.GONE);
		}

		mViewPhoto = findViewById(R.id.photo_layout);
		mViewPhoto.setVisibility(View.VISIBLE);
		addOtherView(mViewPhoto);

		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.loading).showImageForEmptyUri(R.drawable.loading).showImageOnFail(R.drawable.loading).delayBeforeLoading(1000).cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.ARGB_8888).displayer(new SimpleBitmapDisplayer()).handler(new Handler()).build();
		initImageLoader(getApplicationContext());

		gallery = (Gallery) findViewById(R.id.gallery);
		gallery.setAdapter(galleryAdapter);
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				startImagePagerActivity(position);
			}
		});
	}

	/**
	 * Opens a full-screen translucent dialog for item id, taking its image and description from
	 * the same index of img_url and str_Description. The back key cancels it, but a touch outside
	 * does not.
	 */
	public void ShowDialog(int id) {
		Log.e("max", " ShowDialog id=" + id);
		i_dg_photo = 0;
		final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.photo_alertdilog);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);

		final FrameLayout Lay_dialog = (FrameLayout) dialog.findViewById(R.id.Lay_dialog);
		final FrameLayout Lay_text = (FrameLayout) dialog.findViewById(R.id.Lay_text);
		ImageView img_new = (ImageView) dialog.findViewById(R.id.img_new);
		imageLoader.displayImage(img_url.get(id), img_new, options, new SimpleImageLoadingListener());

		TextView txt_Description = (TextView) dialog.findViewById(R.id.txt_Description);
		txt_Description.setText(str_Description.get(id));

		ImageView button = (ImageView) dialog.findViewById(R.id.btn_close);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				i_dg_photo = 0;
			}
		});

		// each tap on the photo toggles the description
		Lay_dialog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The counter starts at 0 each time a photo opens, so the first tap makes it 1 (odd)
				// and hides the text, and the second tap makes it 2 and shows it.
				i_dg_photo++;
				if (i_dg_photo % 2 == 0) {
					Lay_text.setVisibility(View.VISIBLE);
				} else {
					Lay_text.setVisibility(View.INVISIBLE);
				}
			}
		});

		dialog.show();
	}

	/**
	 * getCount follows img_url's size, and item and id are simply the position.
	 */
	private class ImageGalleryAdapter extends BaseAdapter {
		ImageView imageView;

		@Override
		public int getCount() {
			return img_url.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses the recycled view when the gallery offers one, inflates a new one otherwise,
			// then loads the image for this position into it.
			imageView = (ImageView) convertView;
			if (imageView == null) {
				imageView = (ImageView) getLayoutInflater().inflate(R.layout.item_gallery_image, parent, false);
			}

			imageLoader.displayImage(img_url.get(position), imageView, options);
			return imageView;
		}
	}

	private ImageView imageView1_vdo;

	/**
	 * Fetches the video feed through the same request path as the photo feed.
	 */
	private void LoadContentVdo() {
		String url = "http://www.nationmultimedia.com/new/rss/ipad_v2/ipad_vdo.xml";
		startConnection_vdo(url, "", 0, -1, null);
	}

	/**
	 * Same request and message codes as startConnection, but a response goes to the video parser.
	 */
	@SuppressLint("HandlerLeak")
	public void startConnection_vdo(String url, String data, int method, int h_type, MultipartEntity multiPart) {
		Log.e("max", "MainActivity==========startConnection");
		Log.e("chud", "url: " + url);
		Log.e("chud", "data: " + data);

		Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0: {
					getInstanceProgressDialong(TheNationMain.this).show();
					break;
				}
				case 1: {
					Log.e("Connection Error", "HTTP Connection did error : " + msg.obj);
					BaseActivity.showAlertBox(TheNationMain.this, "Connection Error!!!", "Please try again.");
					dismissProgress(TheNationMain.this);
					break;
				}
				case 2: {
					try {
						Log.e("chud", "(String)msg.obj: " + msg.obj);
						String response = (String) msg.obj;
						startParseXMLResponse_vdo(response, h_type);
					} catch (Exception e) {
						Log.e("Connection Exception", "XML Pasing Excpetion : " + e);
						BaseActivity.showAlertBox(TheNationMain.this, "Connection Error!!!", "Please try again.");
						dismissProgress(TheNationMain.this);
					}
					break;
				}
				}
			}
		};
		HttpConnection httpConnection = new HttpConnection(mHandler);

		if (multiPart != null)
			httpConnection.setMultipartEntity(multiPart);

		httpConnection.create(method, url, data);
	}

	/**
	 * Same SAX parse as startParseXMLResponse, feeding the video handler instead.
	 */
	public void startParseXMLResponse_vdo(String response, int h_type) throws SAXException, ParserConfigurationException, IOException {
		Log.e("max", "MainActivity==========startParseXMLResponse");
		SAXParserFactory spf = SAXParserFactory.newInstance();
		SAXParser sp = spf.newSAXParser();
		XMLReader xr = sp.getXMLReader();
		// keep external entities of the downloaded feed from being resolved
		try {
			xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (SAXException e) {
			// parser does not know these features
		}
		Handler mXMLHandler = handlerInformation_vdo(h_type);
		ParserXMLHandler parser = new ParserXMLHandler(mXMLHandler);
		StringReader stringReader = new StringReader(response);
		InputSource source = new InputSource(stringReader);
		xr.setContentHandler(parser);
		xr.parse(source);
	}

	/**
	 * Item under construction for the video feed, kept apart from mItem so the photo and video
	 * parses do not write into each other's item.
	 */
	private NewData mItem_vdo = null;

	/**
	 * Same element handling as handlerInformation, filling mListNews_vdo; code 10 builds the video
	 * lists and gallery.
	 */
	@SuppressLint("HandlerLeak")
	public Handler handlerInformation_vdo(int h_type) {
		Log.e("max", "MainActivity==========handlerInformation");
		Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				ParserXMLHandler.ElementData mElementData = (ParserXMLHandler.ElementData) msg.obj;
				switch (msg.what) {
				case 0: {
					mListNews_vdo.removeAllElements();
					break;
				}

				case 1: {
					if (mElementData.name.equalsIgnoreCase("item")) {
						mItem_vdo = new NewData();
					}
					if (mItem_vdo == null) {
						break;
					}
					if (mElementData.attributes.containsKey("url")) {
						mItem_vdo.enclosure_url = Information.setData(mElementData.attributes.get("url"), "");
					}
					if (mElementData.attributes.containsKey("type")) {
						mItem_vdo.enclosure_type = Information.setData(mElementData.attributes.get("type"), "");
					}
					break;
				}

				case 8: {
					if (mItem_vdo == null) {
						break;
					}
					if (mElementData.name.equalsIgnoreCase("title")) {
						mItem_vdo.title = Information.setData(mElementData.value, "");
					} else if (mElementData.name.equalsIgnoreCase("description")) {
						mItem_vdo.description = Information.setData(mElementData.value, "");
					} else if (mElementData.name.equalsIgnoreCase("video")) {
						mItem_vdo.video = Information.setData(mElementData.value, "");
					} else if (mElementData.name.equalsIgnoreCase("item")) {
						mListNews_vdo.add(mItem_vdo);
						mItem_vdo = null;
					}
					break;
				}
				case 10: {
					dismissProgress(TheNationMain.this);
					setNews_vdo(mListNews_vdo);
					SetImageToGallery_vdo();
					break;
				}
				}
			}
		};
		return mHandler;
	}

	/**
	 * Parallel lists: index n holds the thumbnail address and the video text of the nth item, read
	 * by position in the adapter and on tap.
	 */
	private ArrayList<String> img_url_vdo = new ArrayList<String>();
	private ArrayList<String> vdo_url = new ArrayList<String>();

	public void setNews_vdo(Vector<NewData> listNews) {
		Log.e("max", "MainActivity==========setNews(Vector<NewData> listNews)");
		img_url_vdo.clear();
		vdo_url.clear();
		for (NewData mItem : listNews) {
			Information.logDEBUG("title: " + mItem.title);
			Information.logDEBUG("description: " + mItem.description);
			Information.logDEBUG("enclosure_url: " + mItem.enclosure_url);
			Information.logDEBUG("enclosure_type: " + mItem.enclosure_type);
			Information.logDEBUG("video: " + mItem.video);
			Log.e("max", "enclosure_url=" + mItem.enclosure_url);
			img_url_vdo.add(mItem.enclosure_url);
			vdo_url.add(mItem.video);
		}
	}

	/**
	 * Initialises the shared ImageLoader for the video gallery with LIFO processing, a lower
	 * thread priority, MD5 file names and logging.
	 */
	public static void initImageLoader_vdo(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
		.threadPriority(Thread.NORM_PRIORITY - 2)
		.denyCacheImageMultipleSizesInMemory().discCacheFileNameGenerator(new Md5FileNameGenerator())
		.tasksProcessingOrder(QueueProcessingType.LIFO).enableLogging()
		.build();
		ImageLoader.getInstance().init(config);
	}

	private Gallery gallery_vdo;
	private ImageGalleryAdapter_vdo galleryAdapter_vdo = new ImageGalleryAdapter_vdo();
	private DisplayImageOptions options_vdo;
	private ImageLoader imageLoader_vdo = ImageLoader.getInstance();

	/**
	 * Opens the tapped item's video through AllIntent, passing the text of its video element.
	 */
	private void startImagePagerActivity_vdo(int position) {
		allintent.OpenVDO(vdo_url.get(position));
	}

	private void SetImageToGallery_vdo() {
		setGoneOtherView();
		if (scroller != null) {
			scroller.setVisibility(View.GONE);
		}

		mViewVdo = findViewById(R.id.vdo_layout);
		mViewVdo.setVisibility(View.VISIBLE);
		addOtherView(mViewVdo);

		// Unlike the photo options, these use separate images for empty and failed addresses and
		// keep bitmaps in RGB_565.
		options_vdo = new DisplayImageOptions.Builder().showStubImage(R.drawable.loading).showImageForEmptyUri(R.drawable.ic_empty).showImageOnFail(R.drawable.ic_error)
		.cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		initImageLoader_vdo(getApplicationContext());

		gallery_vdo = (Gallery) findViewById(R.id.gallery_vdo);
		gallery_vdo.setAdapter(galleryAdapter_vdo);
		gallery_vdo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				startImagePagerActivity_vdo(position);
			}
		});
	}

	/**
	 * Works like ImageGalleryAdapter, but over img_url_vdo and the video layout.
	 */
	private class ImageGalleryAdapter_vdo extends BaseAdapter {
		ImageView imageView_vdo;

		@Override
		public int getCount() {
			return img_url_vdo.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			imageView_vdo = (ImageView) convertView;
			if (imageView_vdo == null) {
				imageView_vdo = (ImageView) getLayoutInflater().inflate(R.layout.item_gallery_vdo, parent, false);
			}

			imageLoader_vdo.displayImage(img_url_vdo.get(position), imageView_vdo, options_vdo);

			return imageView_vdo;
		}
	}

	/**
	 * Static, so callers outside this activity can open a page in a translucent dialog. context
	 * must be an Activity, because the progress bar is looked up in that activity's layout rather
	 * than in the dialog's.
	 */
	public static void ShowDialog_ad(Context context, String Url) {
		final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.ad_alertdilog);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);

		final WebView mWebView = (WebView) dialog.findViewById(R.id.webView1);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebChromeClient(new WebChromeClient() {
			ProgressBar mProgress = (ProgressBar) ((Activity) context).findViewById(R.id.progressBar);

			@Override
			public void onProgressChanged(WebView view, int progress) {
				mProgress.setProgress(progress);
				Log.e("TNT", progress + "");
				if (progress == 100) {
					mProgress.setVisibility(View.GONE);
				} else {
					mProgress.setVisibility(View.VISIBLE);
				}
			}
		});

		// Loading every followed link in the same WebView and returning true keeps navigation
		// inside the dialog instead of handing the link to another app.
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});

		mWebView.loadUrl(Url);

		ImageView button = (ImageView) dialog.findViewById(R.id.btn_close);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		dialog.show();
	}

}
