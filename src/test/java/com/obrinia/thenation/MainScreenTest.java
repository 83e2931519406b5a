package com.obrinia.thenation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.obrinia.lib.CustomView;
import com.obrinia.lib.TouchyWebView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainScreenTest extends RunningApp {

	private TheNationMain launch() {
		return Robolectric.buildActivity(TheNationMain.class).setup().get();
	}

	@Test
	public void launchBuildsOnePagePerFeedEntry() {
		TheNationMain main = launch();
		assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals(new SimpleDateFormat("EE,MMMM dd,yyyy").format(new Date()), ((TextView) main.findViewById(R.id.showdate)).getText().toString());
		RootScroll pager = main.findViewById(R.id.bigscroll);
		String[] feeds = main.getResources().getStringArray(R.array.url_feed);
		assertEquals(feeds.length, pager.getPageCount());
		assertTrue(page(main, 0) instanceof CustomView);
		TouchyWebView ad = (TouchyWebView) page(main, 1);
		ad.onShowView();
		assertEquals("http://www.nationmultimedia.com/home/banner/ipad-banner/Nation/Full-Page-Nation/V"
				+ main.getResources().getStringArray(R.array.url_fullad)[1], shadowOf(ad).getLastLoadedUrl());
	}
}
