/*
 * Checks TheNationMain's building blocks one at a time, under RunningApp's Robolectric setup and
 * feed server. The blocks are the SAX handler's messages, ImageLoader's cache,
 * DecompressAsync.unzip, ExpandableHeightGridView's measuring, and how the main pager and its
 * inner pages act with missing feeds, no network and edge drags. Each test drives the code, then
 * runs the main looper with idle() or waitFor() so posted messages and background loads land
 * before the asserts.
 */
package com.obrinia.thenation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.obrinia.lib.ImageLoader;
import com.syberel.data.ExpandableHeightGridView;
import com.syberel.datahandler.ParserXMLHandler;
import com.syberel.handle.DecompressAsync;

import java.io.File;
import java.io.FileOutputStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.xml.sax.InputSource;

public class RulesTest extends RunningApp {
	/**
	 * Image base URL on the feed server; photo3.png is expected to load 160 pixels wide and
	 * missing.png to fail.
	 */
	private static final String IMAGES = "http://www.news.example/new/rss/ipad_v2/images/";

	@Test
	public void parserReportsEachTagWithItsOwnTextAndAttributes() throws Exception {
		// Each message becomes one entry: its code, the element name, the attribute map for code 1
		// and the bracketed text for code 8. The whole list's toString is compared at the end.
		List<String> seen = new ArrayList<String>();
		// The handler runs on the main looper, so ParserXMLHandler's messages are only delivered
		// when idle() runs the looper, after parse has returned.
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				ParserXMLHandler.ElementData data = (ParserXMLHandler.ElementData) msg.obj;
				seen.add(msg.what + (data.name == null ? "" : " " + data.name) + (msg.what == 1 ? " " + data.attributes : "")
						+ (msg.what == 8 ? " [" + data.value + "]" : ""));
			}
		};
		// The title text has spaces around it, and the item has loose text after the enclosure.
		// The expected [Rain] shows the value trimmed, and the item's trailing text is reported
		// when the item closes.
		String xml = "<rss><item><title> Rain </title><enclosure url=\"u.png\" type=\"image/png\"/>text</item></rss>";
		// A plain JDK SAX reader feeds ParserXMLHandler directly, so the handler is checked apart
		// from any network code.
		org.xml.sax.XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
		reader.setContentHandler(new ParserXMLHandler(handler));
		reader.parse(new InputSource(new StringReader(xml)));
		// parse runs on this thread, so every message is already queued and one looper pass
		// delivers them all.
		idle();
		// Expected order: code 0 first, then one code 1 per opening tag in document order, then
		// one code 8 per closing tag with the innermost first, and code 10 last. The enclosure's
		// attributes come with its code 1, and its code 8 carries empty text.
		assertEquals("[0, 1 rss {}, 1 item {}, 1 title {}, 8 title [Rain], 1 enclosure {type=image/png, url=u.png}, "
				+ "8 enclosure [], 8 item [text], 8 rss [], 10]", seen.toString());
	}

	@Test
	public void imageLoaderCachesLoadedImagesAndKeepsTheStubOnFailure() {
		Context context = RuntimeEnvironment.getApplication();
		ImageView first = new ImageView(context);
		// DisplayImage sets the given resource at once and fetches the URL in the background.
		new ImageLoader(context).DisplayImage(IMAGES + "photo3.png", R.drawable.loading, first);
		// Before any looper run, the view already shows R.drawable.loading, 32 pixels wide.
		assertEquals(32, width(first));
		// waitFor runs the looper until the fetched 160-wide bitmap has replaced the loading
		// drawable.
		waitFor(() -> width(first) == 160);
		ImageView second = new ImageView(context);
		// A new ImageLoader for the same URL must show the very same Bitmap object, so the cache
		// outlives any one loader instance.
		new ImageLoader(context).DisplayImage(IMAGES + "photo3.png", R.drawable.loading, second);
		assertSame(((BitmapDrawable) first.getDrawable()).getBitmap(), ((BitmapDrawable) second.getDrawable()).getBitmap());

		ImageView missing = new ImageView(context);
		// With 0 as the resource, the null drawable checked below shows that a failed load sets
		// nothing at all.
		new ImageLoader(context).DisplayImage(IMAGES + "missing.png", 0, missing);
		// There is nothing to wait for on failure, so 20 fixed idle() passes, each with a 10 ms
		// real sleep, give the background fetch time to fail.
		for (int i = 0; i < 20; i++) {
			idle();
		}
		assertNull(missing.getDrawable());
	}

	@Test
	public void unzipSkipsEntriesThatLeaveTheIssueFolder() throws Exception {
		TemporaryFolder tmp = new TemporaryFolder();
		tmp.create();
		File zip = tmp.newFile("issue.zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			// The first entry climbs out of the target folder with ../ and the second is an
			// ordinary nested path. Each entry's content is its own name, which keeps the
			// read-back check simple.
			for (String name : new String[] { "../outside.txt", "pages/news.xml" }) {
				out.putNextEntry(new ZipEntry(name));
				out.write(name.getBytes());
				out.closeEntry();
			}
		}
		// The target is a child of the temp root, so ../outside.txt would resolve into the root
		// itself, which the last assert checks.
		File folder = new File(tmp.getRoot(), "2026-12-03");
		// The folder does not exist yet; reading pages/news.xml afterwards shows that unzip
		// created both it and the nested folder.
		DecompressAsync.unzip(zip.getPath(), folder.getPath());
		assertEquals("pages/news.xml", new String(Files.readAllBytes(new File(folder, "pages/news.xml").toPath())));
		assertFalse(new File(tmp.getRoot(), "outside.txt").exists());
		tmp.delete();
	}

	@Test
	public void expandedGridIsAsTallAsAllItsRows() {
		Context context = RuntimeEnvironment.getApplication();
		ExpandableHeightGridView grid = new ExpandableHeightGridView(context);
		// Twelve identical rows; the assert of twelve row heights relies on the grid laying out
		// one item per row.
		String[] rows = new String[12];
		Arrays.fill(rows, "issue");
		grid.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, rows));
		int width = View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY);
		// AT_MOST 100 caps an ordinary measure at 100 pixels, which twelve rows exceed.
		int height = View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.AT_MOST);
		grid.measure(width, height);
		assertEquals(100, grid.getMeasuredHeight());
		// Once expanded, the same AT_MOST spec no longer caps the height.
		grid.setExpanded(true);
		grid.measure(width, height);
		// One row is measured alone with an UNSPECIFIED height to find the height each of the
		// twelve rows takes.
		View row = grid.getAdapter().getView(0, null, grid);
		row.measure(width, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		assertEquals(12 * row.getMeasuredHeight(), grid.getMeasuredHeight());
	}

	@Test
	public void withoutFeedsOrNetworkPagesStayEmptyAndBackLeaves() throws Exception {
		// This activity is used for the feed-failure and no-network checks; a second one is built
		// below for the empty pager and the back key.
		TheNationMain online = Robolectric.buildActivity(TheNationMain.class).setup().get();
		RootScroll pager = online.findViewById(R.id.bigscroll);
		// The feed server is stopped while page 2 is scrolled to and its load runs, so the 20 idle
		// passes let that load fail.
		unreachable(() -> {
			pager.scrollToPage(2);
			for (int i = 0; i < 20; i++) {
				idle();
			}
		});
		// Page 2 stays blank: its title text view is still empty.
		assertEquals("", text(page(online, 2), R.id.video_title_textview));
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Robolectric now reports no active network before page 4 is shown.
		shadowOf(cm).setActiveNetworkInfo(null);
		pager.scrollToPage(4);
		// Without a network, page 4's highlight scroller built no pages.
		assertEquals(0, ((Hilight) page(online, 4).findViewById(R.id.mainlayout_hilightScrollview)).getPageCount());

		// A fresh activity created with no active network has no pages in its main pager at all.
		TheNationMain main = Robolectric.buildActivity(TheNationMain.class).setup().get();
		assertEquals(0, ((RootScroll) main.findViewById(R.id.bigscroll)).getPageCount());
		// Back on that empty screen finishes the activity.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}

	@Test
	public void innerPagerDraggedPastItsEdgeMovesTheMainPagerAsFarAsTheFinger() {
		TheNationMain main = Robolectric.buildActivity(TheNationMain.class).setup().get();
		RootScroll pager = main.findViewById(R.id.bigscroll);
		DontMiss dontMiss = main.findViewById(R.id.mainlayout_dontmiss);
		// a scroll just made keeps the next ones unanimated
		pager.smoothScrollTo(0, 0);
		// A down event goes straight to DontMiss's touch listener first, as any drag begins with
		// one.
		dontMiss.onTouch(dontMiss, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		// clamp is set directly rather than reached by scrolling the inner pager to its edge.
		dontMiss.clamp = true;
		for (int i = 0; i < 3; i++) {
			// Three over-scrolls of 10 pixels each, marked as coming from touch.
			dontMiss.overScrollBy(10, 0, 0, 0, 0, 0, 0, 0, true);
		}
		// The main pager moved by the summed deltas, 3 × 10 = 30, so it follows the finger one for
		// one.
		assertEquals(30, pager.getScrollX());
	}

	@Test
	public void pagerLeavesAPageEmptyWhenItsFeedIsMissing() {
		TheNationMain main = Robolectric.buildActivity(TheNationMain.class).setup().get();
		// Page 2 of the main pager holds the DontMiss view.
		DontMiss dontMiss = page(main, 2).findViewById(R.id.mainlayout_dontmiss);
		// url is set directly to a feed the server does not have.
		dontMiss.url = "http://www.news.example/new/rss/ipad_v2/missing.xml";
		// onShowView starts loading url, and the 20 idle passes give it time to fail.
		dontMiss.onShowView();
		for (int i = 0; i < 20; i++) {
			idle();
		}
		// The failed feed leaves the view with no pages.
		assertEquals(0, dontMiss.getPageCount());
	}
}
