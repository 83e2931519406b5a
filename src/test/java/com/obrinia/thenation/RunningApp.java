package com.obrinia.thenation;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.FeedServer;

/**
 * Runs the app under Robolectric with the feed stand-in serving the code's hosts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class RunningApp {
	private static FeedServer server;

	@BeforeClass
	public static void startFeedServer() throws Exception {
		server = FeedServer.start();
	}

	@AfterClass
	public static void stopFeedServer() {
		server.stop();
	}

	/** Runs step with the feed stand-in stopped, as when no server can be reached. */
	static void unreachable(Runnable step) throws Exception {
		stopFeedServer();
		try {
			step.run();
		} finally {
			startFeedServer();
		}
	}

	/** Page i of the main pager. */
	static View page(Activity main, int i) {
		return ((ViewGroup) ((ViewGroup) main.findViewById(R.id.bigscroll)).getChildAt(0)).getChildAt(i);
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** Width of the bitmap an image view shows, or -1 while it shows none. */
	static int width(ImageView view) {
		return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() : -1;
	}

	/** Runs the main looper, and lets background work go on, until the condition holds. */
	static void waitFor(BooleanSupplier condition) {
		for (int i = 0; !condition.getAsBoolean(); i++) {
			if (i == 1500) {
				throw new AssertionError("timed out");
			}
			idle();
		}
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}
}
