/*
 * Drives the main activity under Robolectric, one fresh activity per test, and checks what the
 * user sees: pages built from the feed list, feeds filling the first and a section page, the video
 * teaser, page turning by buttons, header, swipe and footer, the story detail view, ad links and
 * the back key. Helpers read views by tag or background colour and send raw touch events, and each
 * wait passes its own condition to waitFor.
 */
package com.obrinia.thenation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.VideoView;

import com.obrinia.lib.CustomView;
import com.obrinia.lib.TouchyWebView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

public class MainScreenTest extends RunningApp {

	/**
	 * Each call builds a new activity through setup, so no two tests share one.
	 */
	private TheNationMain launch() {
		return Robolectric.buildActivity(TheNationMain.class).setup().get();
	}

	/**
	 * A missing tag ends in a NullPointerException and a view that is not a TextView in a
	 * ClassCastException.
	 */
	private static String tagged(View page, String tag) {
		return ((TextView) page.findViewWithTag(tag)).getText().toString();
	}

	/**
	 * Works only for views whose background is a plain ColorDrawable; any other drawable makes the
	 * cast throw.
	 */
	private static int background(View v) {
		return ((ColorDrawable) v.getBackground()).getColor();
	}

	/**
	 * Down time and meta state are 0; dispatchTouchEvent lets a parent's onInterceptTouchEvent see
	 * the event before onTouchEvent, and the event is recycled once handled.
	 */
	private static void touch(View v, int action, float x, float y) {
		MotionEvent e = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	/**
	 * A down and an up at one point with no move between, so scroll views take it as a tap, not a
	 * drag.
	 */
	private static void tap(View v, float x, float y) {
		touch(v, MotionEvent.ACTION_DOWN, x, y);
		touch(v, MotionEvent.ACTION_UP, x, y);
	}

	/**
	 * Each row of Col holds red, green and blue in that order; a row of 10, 20, 30 gives
	 * Color.rgb(10, 20, 30).
	 */
	private static int sectionColor(int section) {
		int[] c = TheNationMain.Col[section];
		return Color.rgb(c[0], c[1], c[2]);
	}

	@Test
	public void launchBuildsOnePagePerFeedEntry() {
		TheNationMain main = launch();
		assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		// The expected date is today in the default locale with the same pattern, so the check
		// holds on any day.
		assertEquals(new SimpleDateFormat("EE,MMMM dd,yyyy").format(new Date()), text(main.getWindow().getDecorView(), R.id.showdate));
		RootScroll pager = main.findViewById(R.id.bigscroll);
		String[] feeds = main.getResources().getStringArray(R.array.url_feed);
		assertEquals(feeds.length, pager.getPageCount());
		assertTrue(page(main, 0) instanceof CustomView);
		TouchyWebView ad = (TouchyWebView) page(main, 1);
		// Called by hand because nothing scrolls to the ad page; the address must be the banner
		// prefix followed by element 1 of url_fullad.
		ad.onShowView();
		assertEquals("http://www.nationmultimedia.com/home/banner/ipad-banner/Nation/Full-Page-Nation/V"
				+ main.getResources().getStringArray(R.array.url_fullad)[1], shadowOf(ad).getLastLoadedUrl());
	}

	@Test
	public void firstPageLoadsItsFeeds() {
		TheNationMain main = launch();
		Hilight hilight = main.findViewById(R.id.mainlayout_hilightScrollview);
		Content content = main.findViewById(R.id.mainlayout_contentscrollview);
		DontMiss dontMiss = main.findViewById(R.id.mainlayout_dontmiss);
		// The feeds load in the background, so the checks wait for both highlight pages, the one
		// don't-miss page and hilightCall of at least 4.
		waitFor(() -> hilight.getPageCount() == 2 && dontMiss.getPageCount() == 1 && content.hilightCall >= 4);

		View top = ((ViewGroup) hilight.getChildAt(0)).getChildAt(0);
		assertEquals("Hilight", text(top, R.id.group));
		assertEquals("Night markets return to the old town", text(top, R.id.title));
		View chain = ((ViewGroup) content.getChildAt(0)).getChildAt(0);
		// Headlines sit under tags 12, 22, 32 and 42; tag 41's text colour and tag 14's background
		// come from rows 7 and 1 of Col.
		assertEquals("River ferries add night service", tagged(chain, "12"));
		assertEquals("Night markets return to the old town", tagged(chain, "22"));
		assertEquals("Flood aid reaches northern towns", tagged(chain, "32"));
		assertEquals("Island parks reopen to visitors", tagged(chain, "42"));
		assertEquals("Travel", tagged(chain, "41"));
		assertEquals(sectionColor(7), ((TextView) chain.findViewWithTag("41")).getCurrentTextColor());
		assertEquals(sectionColor(1), background(chain.findViewWithTag("14")));
		View dont = ((ViewGroup) dontMiss.getChildAt(0)).getChildAt(0);
		assertEquals("Ten dishes to try this winter", text(dont, R.id.dont_title_textview));
		assertEquals("http://www.news-portal.example/new/rss/ipad_v2/banner/NT_Sidebannen1.htm",
				shadowOf((WebView) main.findViewById(R.id.mainlayout_webview)).getLastLoadedUrl());
	}

	@Test
	public void sectionPageGroupsItsHeadlinesInFours() {
		TheNationMain main = launch();
		RootScroll pager = main.findViewById(R.id.bigscroll);
		int last = pager.getPageCount() - 1;
		// The last page is a section page, with its own Hilight and Content.
		pager.scrollToPage(last);
		View section = page(main, last);
		Hilight hilight = section.findViewById(R.id.mainlayout_hilightScrollview);
		Content content = section.findViewById(R.id.mainlayout_contentscrollview);
		waitFor(() -> hilight.getPageCount() == 2 && content.getPageCount() == 1);
		assertEquals(sectionColor(11), background(main.findViewById(R.id.sectionColor)));
		assertEquals("Life", text(hilight, R.id.group));
		View headlines = ((ViewGroup) content.getChildAt(0)).getChildAt(0);
		assertEquals("River ferries add night service", tagged(headlines, "12"));
		assertEquals("Regional ministers meet on trade", tagged(headlines, "42"));
		// On a section page the cell tagged 11 is hidden and tag 44 takes that section's colour.
		assertEquals(View.GONE, headlines.findViewWithTag("11").getVisibility());
		assertEquals(sectionColor(11), background(headlines.findViewWithTag("44")));
		// sections past 9 share the ninth banner
		assertEquals("http://www.news-portal.example/new/rss/ipad_v2/banner/NT_Sidebannen9.htm",
				shadowOf((WebView) section.findViewById(R.id.mainlayout_webview)).getLastLoadedUrl());
	}

	@Test
	public void videoTeaserPlaysItsVideo() {
		TheNationMain main = launch();
		TextView title = main.findViewById(R.id.video_title_textview);
		// url_vdo is read only once the teaser title has text, after its feed has loaded.
		waitFor(() -> title.getText().length() > 0);
		assertTrue(CustomView.url_vdo.startsWith("http://www.news.example/new/rss/ipad_v2/video/clip"));
		main.findViewById(R.id.viedoDetail).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		// Robolectric records the started intent instead of launching it, so the player is built
		// from that intent here.
		assertEquals(Vdo_View.class.getName(), intent.getComponent().getClassName());

		Vdo_View player = Robolectric.buildActivity(Vdo_View.class, intent).setup().get();
		VideoView video = player.findViewById(R.id.my_vdo);
		assertEquals(CustomView.url_vdo, shadowOf(video).getVideoURIString());
		assertTrue(video.isPlaying());
		// Calling the completion listener, even with a null player, must finish the activity.
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		assertTrue(player.isFinishing());
	}

	@Test
	public void buttonsHeaderSwipeAndFooterTurnPages() {
		TheNationMain main = launch();
		RootScroll pager = main.findViewById(R.id.bigscroll);
		View back = main.findViewById(R.id.main_btn_back);
		View next = main.findViewById(R.id.main_btn_next);
		back.performClick();
		// Back on page 0 leaves the pager at 0; next on the last page below likewise stays put.
		assertEquals(0, pager.getCurrentPage());
		next.performClick();
		next.performClick();
		assertEquals(2, pager.getCurrentPage());
		// the section page reached fills and the colour bar takes its section's colour
		Hilight hilight = page(main, 2).findViewById(R.id.mainlayout_hilightScrollview);
		waitFor(() -> hilight.getPageCount() == 2);
		assertEquals(sectionColor(1), background(main.findViewById(R.id.sectionColor)));
		pager.scrollToPage(pager.getPageCount() - 1);
		next.performClick();
		assertEquals(pager.getPageCount() - 1, pager.getCurrentPage());

		// section 4 (column 3 of 12) is page 6 in the map; the header scrolls to the page before it
		View header = ((ViewGroup) main.findViewById(R.id.sectionScrollView)).getChildAt(0);
		// Integer division picks the column: with a 1200-pixel header each column is 100 wide and
		// x is 305, so 305 / 100 gives column 3; the 5 pixels keep the touch inside it.
		tap(header, header.getWidth() / 12 * 3 + 5, 5);
		assertEquals(5, pager.getCurrentPage());
		assertEquals(sectionColor(3), background(main.findViewById(R.id.sectionColor)));
		assertNotNull(shadowOf((WebView) page(main, 5)).getLastLoadedUrl());
		// a release past the strip's right end picks its last column, section 12
		tap(header, header.getWidth() + 20, 5);
		assertEquals(pager.getPageCount() - 2, pager.getCurrentPage());
		assertEquals(sectionColor(11), background(main.findViewById(R.id.sectionColor)));

		// a swipe of more than half a page from page 0 ends on the ad page 1, coloured as section 2
		pager.scrollToPage(0);
		// An animated scroll may still be running; scrollTo sets offset 0 at once, so the drag
		// starts from a known place.
		pager.scrollTo(0, 0);
		// onTouchEvent is called directly, skipping interception; the finger goes from x 300 to x
		// 100, a 200-pixel drag left, and lifts 900 milliseconds after the down.
		pager.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 50, 0));
		pager.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 50, 0));
		pager.onTouchEvent(MotionEvent.obtain(0, 900, MotionEvent.ACTION_UP, 100, 50, 0));
		assertEquals(1, pager.getCurrentPage());
		assertEquals(sectionColor(1), background(main.findViewById(R.id.sectionColor)));
		assertNotNull(shadowOf((WebView) page(main, 1)).getLastLoadedUrl());

		View footer = main.findViewById(R.id.footer);
		// A tap 50 pixels from the footer's right edge moves one page on; 50 pixels from its left
		// edge, one page back.
		tap(footer, footer.getWidth() - 50, 5);
		assertEquals(2, pager.getCurrentPage());
		tap(footer, 50, 5);
		assertEquals(1, pager.getCurrentPage());
	}

	@Test
	public void tappedStoryOpensInTheDetailView() {
		TheNationMain main = launch();
		Hilight hilight = main.findViewById(R.id.mainlayout_hilightScrollview);
		waitFor(() -> hilight.getPageCount() == 2);
		// A tap near the top left of the highlight pager opens its top story in the detail layer,
		// which hides the pager.
		tap(hilight, 10, 10);
		assertEquals(View.VISIBLE, main.findViewById(R.id.material_layout).getVisibility());
		assertEquals(View.INVISIBLE, main.findViewById(R.id.bigscroll).getVisibility());
		View detail = main.findViewById(R.id.material_control);
		assertEquals("Life", text(detail, R.id.material_column));
		assertEquals("Top story", text(detail, R.id.material_label));
		assertEquals("Night markets return to the old town", text(detail, R.id.material_title));
		assertEquals("By Mai L.", text(detail, R.id.material_by));
		assertEquals("Stalls reopen after the rainy season.", text(detail, R.id.material_description));
		WebView web = main.findViewById(R.id.material_web);
		// The body reaches the web view as data, not a URL, wrapped in an html page with a
		// 1000-pixel height.
		String html = shadowOf(web).getLastLoadData().data;
		assertTrue(html.startsWith("<html>") && html.contains("height: 1000px") && html.contains("<p>The market opens on weekends.</p>"));
		assertEquals("http://www.news.example/new/rss/ipad_v2/banner/NT_Sidebannen1.htm",
				shadowOf((WebView) main.findViewById(R.id.material_ad)).getLastLoadedUrl());

		View font = main.findViewById(R.id.material_upfont);
		int[] sizes = new int[3];
		for (int i = 0; i < 3; i++) {
			font.performClick();
			sizes[i] = web.getSettings().getDefaultFontSize();
		}
		// Each click changes the default font size; the third click wraps round from 20 to 16.
		assertEquals("18 20 16", sizes[0] + " " + sizes[1] + " " + sizes[2]);

		main.findViewById(R.id.btn_Share).performClick();
		Intent share = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("Night markets return to the old town", share.getStringExtra(Intent.EXTRA_TITLE));
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("The market opens on weekends."));
		// The shared text is the body, a space, then the story's link.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(" http://www.news.example/news/night-markets-return-to-the-old-town.html"));

		// Back in the detail view undoes the tap: the layer hides and the pager shows again.
		main.findViewById(R.id.material_back).performClick();
		assertEquals(View.INVISIBLE, main.findViewById(R.id.material_layout).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.bigscroll).getVisibility());
	}

	@Test
	public void contentAndDontMissTapsOpenTheirStories() {
		TheNationMain main = launch();
		Content content = main.findViewById(R.id.mainlayout_contentscrollview);
		DontMiss dontMiss = main.findViewById(R.id.mainlayout_dontmiss);
		waitFor(() -> dontMiss.getPageCount() == 1 && content.hilightCall >= 4);
		TextView title = main.findViewById(R.id.material_title);
		// the lower right quarter is the fourth headline of the chain
		tap(content, content.getWidth() - 5, content.getHeight() - 5);
		assertEquals("Island parks reopen to visitors", title.getText().toString());
		// The don't-miss pager opens its story in the same detail view, replacing the title.
		tap(dontMiss, 5, 5);
		assertEquals("Ten dishes to try this winter", title.getText().toString());
	}

	@Test
	public void linkInAnAdPageOpensTheAdDialog() {
		TheNationMain main = launch();
		TouchyWebView ad = (TouchyWebView) page(main, 1);
		ad.onShowView();
		String link = "http://www.nationmultimedia.com/home/banner/offer.html";
		// true means the ad web view does not follow the link itself; the link opens in a dialog's
		// own web view instead.
		assertTrue(shadowOf(ad).getWebViewClient().shouldOverrideUrlLoading(ad, link));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(link, shadowOf((WebView) dialog.findViewById(R.id.webView1)).getLastLoadedUrl());
		dialog.findViewById(R.id.btn_close).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void backClosesTheLayerThenTheHelpPanelThenLeaves() {
		TheNationMain main = launch();
		// Set first so the last check shows that leaving the activity clears the offline flag.
		TheNationMain.setIsOffline(main, true);
		KeyEvent backKey = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		main.findViewById(R.id.lay_slideMenu).performClick();
		main.findViewById(R.id.main_btn_help).performClick();
		// The first back closes the sliding layer opened above, leaving the help panel, which
		// keeps the pager hidden.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, backKey);
		assertEquals(View.GONE, main.findViewById(R.id.slidingLayer1).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.help_layout).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.bigscroll).getVisibility());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, backKey);
		assertEquals(View.VISIBLE, main.findViewById(R.id.bigscroll).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.help_layout).getVisibility());
		assertFalse(main.isFinishing());
		// Only the third back, with nothing left open, finishes the activity.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, backKey);
		assertTrue(main.isFinishing());
		assertFalse(TheNationMain.getIsOffline(main));

		RoboMenu menu = new RoboMenu(main);
		// The activity fills the menu itself, which must hold the settings item.
		main.onCreateOptionsMenu(menu);
		assertEquals("Settings", menu.findItem(R.id.menu_settings).getTitle().toString());
	}
}
