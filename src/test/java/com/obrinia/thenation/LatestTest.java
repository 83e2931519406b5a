/*
 * Checks the latest-news panel of the main activity: the button shows it and the feed fills six
 * items, a tapped item opens in a dialog that its close button dismisses, a failed load shows a
 * connection alert and dismisses the progress dialog, and a one-item feed fills only the first
 * row.
 */
package com.obrinia.thenation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class LatestTest extends RunningApp {

	/**
	 * JUnit makes a new test instance per test, so each test gets its own activity, already run
	 * through setup.
	 */
	private TheNationMain main = Robolectric.buildActivity(TheNationMain.class).setup().get();

	private String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	@Test
	public void latestShowsSixItemsAndOpensOne() {
		main.findViewById(R.id.main_btn_lastest).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.lastest_layout).getVisibility());
		// Waits on the sixth and last title before reading any item.
		waitFor(() -> text(R.id.last_title_6).length() > 0);
		assertEquals("Storm warning for the south", text(R.id.last_title_1));
		assertEquals("Heavy rain is expected tonight.", text(R.id.last_des_1));
		assertEquals("Wed, 16 Dec 2026 08:00", text(R.id.last_pub_1));
		assertEquals("Air quality improves", text(R.id.last_title_6));

		main.findViewById(R.id.l22).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Marathon closes roads on Sunday", ((TextView) dialog.findViewById(R.id.txt_title)).getText().toString());
		assertEquals("Shuttle buses run from the park.", ((TextView) dialog.findViewById(R.id.txt_detail)).getText().toString().trim());
		dialog.findViewById(R.id.btn_close).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void latestFeedErrorShowsTheConnectionAlertAndAShortFeedFillsOnlyItsItems() throws Exception {
		// Fetched before the load so that this same progress dialog can be checked for dismissal
		// after the error.
		ProgressDialog progress = TheNationMain.getInstanceProgressDialong(main);
		Lastest lastest = Lastest.getInstance();
		unreachable(() -> {
			lastest.initial(main);
			waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		});
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		assertEquals("Connection Error!!!", shadowOf(alert).getTitle().toString());
		assertTrue(shadowOf(progress).hasBeenDismissed());

		// Hands a one-item document straight to the parser with no network, so the first row fills
		// and the second stays empty.
		lastest.startParseXMLResponse("<rss><channel><title>Latest</title><item><title>Only one</title>"
				+ "<description>d</description><pubDate>p</pubDate><detail>x</detail></item></channel></rss>", -1);
		idle();
		assertEquals("Only one", text(R.id.last_title_1));
		assertEquals("", text(R.id.last_title_2));
		// performClick returns false when no click listener is set, so the second row, with no
		// story behind it, takes no taps.
		assertFalse(main.findViewById(R.id.l12).performClick());
	}
}
