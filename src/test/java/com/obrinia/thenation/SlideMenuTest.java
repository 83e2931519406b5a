/*
 * Drives the slide-out menu of TheNationMain: opening the SlidingLayer, picking an entry, and what
 * that entry shows next. The tests cover a WebView page, a photo gallery with a detail dialog, a
 * video gallery that starts WebviewActivity, and the alert shown when a feed cannot be fetched.
 * JUnit makes a new instance per test, so each test gets a freshly built activity from the field
 * initializer. Each waits with waitFor until background feed and image loads have reached the main
 * looper.
 */
package com.obrinia.thenation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.slidinglayer.SlidingLayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class SlideMenuTest extends RunningApp {
	/**
	 * The five menu entries; after a pick, only the chosen one has a ColorDrawable background.
	 */
	private static final int[] ENTRIES = { R.id.lay_my_money, R.id.lay_Morningstar, R.id.lay_Top40, R.id.lay_Video, R.id.lay_Photo };

	/**
	 * Built per test instance, so each test starts with a new activity whose layer is closed.
	 */
	private TheNationMain main = Robolectric.buildActivity(TheNationMain.class).setup().get();

	/** Opens the layer and taps the entry. */
	private void pick(int entry) {
		// Opens the layer first, as a user would; the entry click then closes the layer and loads
		// that entry's content, as the first test checks.
		main.findViewById(R.id.lay_slideMenu).performClick();
		main.findViewById(entry).performClick();
	}

	@Test
	public void layerOpensAndAnEntryLoadsItsWebPage() {
		SlidingLayer layer = main.findViewById(R.id.slidingLayer1);
		main.findViewById(R.id.lay_slideMenu).performClick();
		// The menu button opens the layer and makes it visible; picking an entry below closes and
		// hides it again.
		assertTrue(layer.isOpened());
		assertEquals(View.VISIBLE, layer.getVisibility());
		main.findViewById(R.id.lay_Top40).performClick();
		assertFalse(layer.isOpened());
		assertEquals(View.GONE, layer.getVisibility());
		// The picked entry gets the solid 0xFF00BFFF background, and the loop below checks that no
		// other entry has a color background.
		assertEquals(0xFF00BFFF, ((ColorDrawable) main.findViewById(R.id.lay_Top40).getBackground()).getColor());
		for (int entry : ENTRIES) {
			assertEquals(entry == R.id.lay_Top40, main.findViewById(entry).getBackground() instanceof ColorDrawable);
		}

		// A web-page entry swaps the main pager out for the web view layout.
		assertEquals(View.VISIBLE, main.findViewById(R.id.webview_layout).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.bigscroll).getVisibility());
		WebView web = main.findViewById(R.id.webView1);
		// Top 40 loads its own fixed page, with JavaScript turned on.
		assertEquals("http://www.nationmultimedia.com/top40/home/demo_ipad/", shadowOf(web).getLastLoadedUrl());
		assertTrue(web.getSettings().getJavaScriptEnabled());
		ProgressBar progress = main.findViewById(R.id.progressBar);
		// Progress reported by the chrome client drives the bar: below 100 it shows the value, and
		// at 100 the bar is hidden.
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
		assertEquals(40, progress.getProgress());
		assertEquals(View.VISIBLE, progress.getVisibility());
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		assertEquals(View.GONE, progress.getVisibility());

		// reopening the layer resets every entry
		main.findViewById(R.id.lay_slideMenu).performClick();
		assertFalse(main.findViewById(R.id.lay_Top40).getBackground() instanceof ColorDrawable);
	}

	@Test
	public void photoGalleryShowsEachPhotoAndItsDescription() {
		// The photo entry fills the gallery from its feed in the background, so the wait holds
		// until an adapter is set and a child is laid out.
		pick(R.id.lay_Photo);
		Gallery gallery = main.findViewById(R.id.gallery);
		waitFor(() -> gallery.getAdapter() != null && gallery.getChildCount() > 0);
		assertEquals(View.VISIBLE, main.findViewById(R.id.photo_layout).getVisibility());
		// The served photo feed has three items.
		assertEquals(3, gallery.getAdapter().getCount());
		ImageView first = (ImageView) gallery.getChildAt(0);
		// Thumbnails load through the image loader; 160 is the width of the fetched photo.
		waitFor(() -> width(first) == 160);

		// Tapping an item opens a dialog with that item's description text and its full image.
		gallery.performItemClick(gallery.getChildAt(0), 1, 1);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Rice farmers bring in the harvest.", ((TextView) dialog.findViewById(R.id.txt_Description)).getText().toString());
		ImageView photo = dialog.findViewById(R.id.img_new);
		waitFor(() -> width(photo) == 160);
		View text = dialog.findViewById(R.id.Lay_text);
		// Taps on the dialog body toggle the text panel: the first hides it as INVISIBLE, so it
		// keeps its space, and the second shows it again.
		dialog.findViewById(R.id.Lay_dialog).performClick();
		assertEquals(View.INVISIBLE, text.getVisibility());
		dialog.findViewById(R.id.Lay_dialog).performClick();
		assertEquals(View.VISIBLE, text.getVisibility());
		dialog.findViewById(R.id.btn_close).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void videoGalleryOpensTheTappedVideo() throws Exception {
		// The video feed has two items, and its thumbnails load 80 wide.
		pick(R.id.lay_Video);
		Gallery gallery = main.findViewById(R.id.gallery_vdo);
		waitFor(() -> gallery.getAdapter() != null && gallery.getChildCount() > 0);
		assertEquals(View.VISIBLE, main.findViewById(R.id.vdo_layout).getVisibility());
		assertEquals(2, gallery.getAdapter().getCount());
		ImageView thumb = (ImageView) gallery.getChildAt(0);
		waitFor(() -> width(thumb) == 80);

		// A tap does not play the video in place; it starts WebviewActivity, which the test then
		// builds from the captured intent.
		gallery.performItemClick(gallery.getChildAt(0), 1, 1);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(WebviewActivity.class.getName(), intent.getComponent().getClassName());
		WebviewActivity player = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
		WebView web = player.findViewById(R.id.webView1);
		// The tapped item's clip2.mp4 is loaded directly as the page URL, from the video folder
		// beside the images.
		assertEquals("http://www.news.example/new/rss/ipad_v2/video/clip2.mp4", shadowOf(web).getLastLoadedUrl());
		// the page's own links load in the view
		assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.news.example/news/a.html"));

		// a feed whose channel has a title of its own lists just its items
		main.startParseXMLResponse_vdo("<rss><channel><title>Videos</title><item><title>Clip</title>"
				+ "<enclosure url=\"http://www.news.example/new/rss/ipad_v2/images/vdo1.png\"/><video>clip9.mp4</video></item></channel></rss>", -1);
		// The parse result reaches the gallery through the main looper, so one idle() runs before
		// the count drops to the single item.
		idle();
		assertEquals(1, gallery.getAdapter().getCount());
		// The player's own progress bar hides once its page reports 100.
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		assertEquals(View.GONE, player.findViewById(R.id.progressBar).getVisibility());
	}

	@Test
	public void unreachableFeedShowsTheConnectionAlert() {
		// Taken before the connection starts, so the test can check afterwards that the failure
		// dismissed this same dialog.
		ProgressDialog progress = TheNationMain.getInstanceProgressDialong(main);
		// The requested feed path is not served, so the fetch fails.
		main.startConnection("http://www.nationmultimedia.com/new/rss/ipad_v2/missing.xml", "", 0, -1, null);
		// The alert appears only after background work, so waitFor runs the looper until
		// Robolectric has recorded it.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		assertEquals("Connection Error!!!", shadowOf(alert).getTitle().toString());
		// The alert's context wraps the activity itself.
		assertSame(main, ((ContextWrapper) alert.getContext()).getBaseContext());
		assertTrue(shadowOf(progress).hasBeenDismissed());
	}
}
