/*
 * Exercises TheNationMain's Store and Library screens against the feed server and the app's
 * external cache folders. The store offers the last seven days and special PDF issues, and a
 * download unpacks into a dated folder. The library lists what is on disk, opens PDFs and deletes
 * entries, and a tapped issue restarts the app offline, reading that folder's files. Tests set up
 * disk state either by real downloads or by copying the issue folder under stubs.dir, so folder
 * and cover names must match what a download leaves.
 */
package com.obrinia.thenation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.obrinia.lib.TouchyWebView;
import com.syberel.data.PathManager;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class StoreLibraryTest extends RunningApp {
	/**
	 * Reads the stubs.dir system property, falling back to stubs relative to the working
	 * directory; the feed server reads the same property.
	 */
	private static final File STUBS = new File(System.getProperty("stubs.dir", "stubs"));

	private TheNationMain main = Robolectric.buildActivity(TheNationMain.class).setup().get();

	/**
	 * Formats today minus daysBefore as yyyy-MM-dd in the default time zone, the form used by
	 * store labels and issue folders. day(0) is today and day(6) is six days back.
	 */
	private static String day(int daysBefore) {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, -daysBefore);
		return new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
	}

	/**
	 * isPDF picks one of PathManager's two cache folders: true for special PDFs with their .jpg
	 * thumbnails, false for dated issue folders.
	 */
	private File folder(boolean isPDF) {
		return new File(PathManager.getExternalCacheDir(main, isPDF));
	}

	/** Lays out an issue folder as a downloaded and unpacked zip leaves it. */
	private File unpackedIssue(String date) throws Exception {
		File issue = new File(folder(false), date);
		issue.mkdirs();
		for (File file : new File(STUBS, "issue").listFiles()) {
			// Only coverpage.jpg is renamed, to coverpage_<date>.jpg, matching how the server
			// packs an issue zip; every other file keeps its name.
			String name = file.getName().equals("coverpage.jpg") ? "coverpage_" + date + ".jpg" : file.getName();
			// Files.copy throws if the target exists, so a given date can be laid out only once
			// per test.
			Files.copy(file.toPath(), new File(issue, name).toPath());
		}
		return issue;
	}

	private View row(int gridId, int position) {
		GridView grid = main.findViewById(gridId);
		// Builds a fresh row view from the adapter instead of reading laid-out children, so it
		// works before the grid has been measured.
		return grid.getAdapter().getView(position, null, grid);
	}

	@Test
	public void storeOffersSevenDaysAndUnpacksADownloadedIssue() throws Exception {
		// The store button swaps the main pager for the store layout.
		main.findViewById(R.id.main_btn_store).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.store_layout).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.bigscroll).getVisibility());
		// The test waits for the seventh cover, slot 06, to reach the 60-pixel width of the served
		// cover.
		ImageView lastCover = main.findViewById(R.id.store_iv_06);
		waitFor(() -> width(lastCover) == 60);
		// Slot 00 is labelled with today and slot 06 with six days back, so the slots run newest
		// first.
		assertEquals(day(0), text(main.getWindow().getDecorView(), R.id.store_txt_00));
		assertEquals(day(6), text(main.getWindow().getDecorView(), R.id.store_txt_06));

		ProgressDialog download = TheNationMain.getInstanceDownloadDialog(main);
		// Button 01 downloads the day(1) issue. The wait ends once the dated cover exists in the
		// issue folder and the .zip beside it is gone, so unpacking has finished.
		main.findViewById(R.id.store_btn_01).performClick();
		File issue = new File(folder(false), day(1));
		waitFor(() -> new File(issue, "coverpage_" + day(1) + ".jpg").isFile() && !new File(folder(false), day(1) + ".zip").exists());
		assertTrue(new File(issue, "news.xml").isFile());
		assertTrue(shadowOf(download).hasBeenDismissed());
		// The dialog's max is positive, and its progress ends equal to it.
		assertTrue(download.getMax() > 0);
		assertEquals(download.getMax(), download.getProgress());

		// a download that fails shows the connection alert and unpacks nothing
		unreachable(() -> {
			// The server is stopped, so button 02's download fails. The wait matches the alert by
			// title, since an earlier alert may already exist.
			main.findViewById(R.id.store_btn_02).performClick();
			waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && "Connection Error!!!".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
		});
		// Only the day(1) folder remains in the issue cache, so the failed download left neither a
		// folder nor a zip.
		assertArrayEquals(new String[] { day(1) }, folder(false).list());
	}

	@Test
	public void specialIssueDownloadsItsThumbnailAndPdf() throws Exception {
		main.findViewById(R.id.main_btn_store).performClick();
		ImageView thumb = main.findViewById(R.id.store_iv_pdf_01);
		// Special-issue thumbnails load 60 wide.
		waitFor(() -> width(thumb) == 60);
		assertEquals("Year-End Special", text(main.getWindow().getDecorView(), R.id.store_txt_pdf_00));
		assertEquals("Travel Guide", text(main.getWindow().getDecorView(), R.id.store_txt_pdf_01));
		// The third special slot stays empty.
		assertEquals("", text(main.getWindow().getDecorView(), R.id.store_txt_pdf_02));

		// Slot 01 saves its PDF and thumbnail under the issue's title, as Travel Guide.pdf and
		// Travel Guide.jpg.
		main.findViewById(R.id.store_btn_pdf_01).performClick();
		File pdf = new File(folder(true), "Travel Guide.pdf");
		// Path of the files the server returns for this issue, without their extension.
		File served = new File(STUBS, "feed/www.dailypaper.example/home/admin/exchange/upload_issue/pdf/special2");
		// the thumbnail comes last
		waitFor(() -> new File(folder(true), "Travel Guide.jpg").length() == new File(served + ".jpg").length());
		// Once the thumbnail is complete, the PDF has been written too, so its bytes must equal
		// the served file's.
		assertArrayEquals(Files.readAllBytes(new File(served + ".pdf").toPath()), Files.readAllBytes(pdf.toPath()));
	}

	@Test
	public void libraryListsOpensAndDeletesDownloads() throws Exception {
		main.findViewById(R.id.main_btn_library).performClick();
		// With nothing downloaded, the library sets no adapter on either grid.
		assertNull(((GridView) main.findViewById(R.id.lib_grid_avaliable)).getAdapter());
		assertNull(((GridView) main.findViewById(R.id.lib_grid_special)).getAdapter());

		// One issue folder and one special PDF with its thumbnail are put on disk; the library
		// button is clicked again so it rescans.
		File issue = unpackedIssue("2026-12-01");
		folder(true).mkdirs();
		File served = new File(STUBS, "feed/www.dailypaper.example/home/admin/exchange/upload_issue/pdf/special1");
		Files.copy(new File(served + ".pdf").toPath(), new File(folder(true), "Guide.pdf").toPath());
		Files.copy(new File(served + ".jpg").toPath(), new File(folder(true), "Guide.jpg").toPath());
		main.findViewById(R.id.main_btn_library).performClick();

		// Issue rows are titled by folder name and show the renamed cover, which loads in the
		// background.
		View issueRow = row(R.id.lib_grid_avaliable, 0);
		assertEquals("2026-12-01", text(issueRow, R.id.item_txt));
		ImageView cover = issueRow.findViewById(R.id.item_iv);
		waitFor(() -> width(cover) == 60);
		View pdfRow = row(R.id.lib_grid_special, 0);
		assertEquals("Guide", text(pdfRow, R.id.item_txt));
		// The PDF thumbnail is asserted without waiting, so the row shows it as soon as it is
		// built.
		assertEquals(60, width(pdfRow.findViewById(R.id.item_iv)));
		// Tapping the image hands the PDF to the system as an ACTION_VIEW intent of type
		// application/pdf, whose path is the file in the cache.
		pdfRow.findViewById(R.id.item_iv).performClick();
		Intent view = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("application/pdf", view.getType());
		assertEquals(new File(folder(true), "Guide.pdf").getPath(), view.getData().getPath());

		// Deleting a PDF entry removes its .jpg thumbnail as well.
		pdfRow.findViewById(R.id.item_btn).performClick();
		waitFor(() -> !new File(folder(true), "Guide.pdf").exists() && !new File(folder(true), "Guide.jpg").exists());
		// Deleting the issue removes its whole folder. One more idle() lets the library rebuild
		// its grid, and the new adapter is empty.
		issueRow.findViewById(R.id.item_btn).performClick();
		waitFor(() -> !issue.exists());
		idle();
		ListAdapter rebuilt = ((GridView) main.findViewById(R.id.lib_grid_avaliable)).getAdapter();
		assertEquals(0, rebuilt.getCount());
	}

	@Test
	public void tappedIssueIsReadOffline() throws Exception {
		File issue = unpackedIssue("2026-12-02");
		new File(issue, "thumb.png").delete();
		main.findViewById(R.id.main_btn_library).performClick();
		// Tapping an issue cover does not open it in place: the activity sets the offline flag,
		// finishes and starts itself again.
		row(R.id.lib_grid_avaliable, 0).findViewById(R.id.item_iv).performClick();
		assertTrue(main.isFinishing());
		assertTrue(TheNationMain.getIsOffline(main));
		Intent restart = shadowOf(main).getNextStartedActivity();

		// Built from that restart intent, the main pager holds one page per entry of
		// url_offline_feed.
		TheNationMain offline = Robolectric.buildActivity(TheNationMain.class, restart).setup().get();
		assertEquals(offline.getResources().getStringArray(R.array.url_offline_feed).length, ((RootScroll) offline.findViewById(R.id.bigscroll)).getPageCount());
		Hilight hilight = offline.findViewById(R.id.mainlayout_hilightScrollview);
		DontMiss dontMiss = offline.findViewById(R.id.mainlayout_dontmiss);
		Content content = offline.findViewById(R.id.mainlayout_contentscrollview);
		// Offline pages load from the issue folder. The wait covers both highlight pages, the
		// single don't-miss page, and a hilightCall count of at least 4 on Content.
		waitFor(() -> hilight.getPageCount() == 2 && dontMiss.getPageCount() == 1 && content.hilightCall >= 4);
		assertEquals("Night markets return to the old town", text(hilight, R.id.title));
		// the thumbnail is missing from the folder, so don't-miss shows default.gif
		assertEquals(40, width(dontMiss.findViewById(R.id.dont_thumb_imageview)));
		// The section page loads through a file: URL into the issue folder, and the video detail
		// view is kept INVISIBLE.
		assertEquals("file://" + issue.getPath() + "/Section-Page.html", shadowOf((WebView) offline.findViewById(R.id.mainlayout_webview)).getLastLoadedUrl());
		assertEquals(View.INVISIBLE, offline.findViewById(R.id.viedoDetail).getVisibility());
		// Page 1 of the pager is a TouchyWebView whose page is loaded by the onShowView call.
		WebView ad = (WebView) page(offline, 1);
		((TouchyWebView) ad).onShowView();
		assertEquals("file://" + issue.getPath() + "/FullPage-V.html", shadowOf(ad).getLastLoadedUrl());

		// A down then an up at the same point acts as a tap on the highlight, which shows its full
		// image 160 wide.
		hilight.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		hilight.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
		assertEquals(160, width(offline.findViewById(R.id.material_fullimage)));

		// Going back online from the library clears the flag, finishes this activity and starts
		// TheNationMain again.
		offline.findViewById(R.id.main_btn_library).performClick();
		offline.findViewById(R.id.lib_btn_online).performClick();
		assertFalse(TheNationMain.getIsOffline(offline));
		assertTrue(offline.isFinishing());
		assertEquals(restart, shadowOf(offline).getNextStartedActivity());
	}
}
