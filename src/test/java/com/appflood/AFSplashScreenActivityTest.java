/*
 * Robolectric tests of the splash activity, run on the main looper without real waiting. The first
 * test advances the looper until k is hidden. It then checks which views show and waits until
 * c_3's negative top margin and the scroll of a_4's parent both reach zero. The second test clears
 * the active network and expects c_3 to stay gone while d still shows.
 */
package com.appflood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AFSplashScreenActivityTest {
	/** Runs the progress ticks until the progress view is hidden. */
	private static void runProgress(AFSplashScreenActivity activity) {
		// Each idle moves the looper's clock on by X milliseconds. The cap of 100 rounds stops the
		// loop if k never hides.
		for (int i = 0; i < 100 && activity.k.getVisibility() == View.VISIBLE; i++)
			ShadowLooper.idleMainLooper(AFSplashScreenActivity.X, java.util.concurrent.TimeUnit.MILLISECONDS);
	}

	@Test
	public void progressEndsWithTheCloseViewAndTheAdPanelSlidesIn() throws InterruptedException {
		AFSplashScreenActivity activity = Robolectric.buildActivity(AFSplashScreenActivity.class).setup().get();
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.c_3.getLayoutParams();
		assertEquals(View.GONE, activity.d.getVisibility());

		runProgress(activity);
		assertTrue(activity.V > 4000);
		assertEquals(View.GONE, activity.k.getVisibility());
		assertEquals(View.VISIBLE, activity.d.getVisibility());
		assertEquals(View.VISIBLE, activity.c_3.getVisibility());
		// A negative top margin here is the start position that the slide must bring back to zero.
		assertTrue(params.topMargin < 0);

		// the slide runs on a timer thread and lays out on the main thread
		for (int i = 0; i < 500 && (params.topMargin < 0 || ((View) activity.a_4.getParent()).getScrollX() < 0); i++) {
			// Sleeping gives the timer thread time to post its next step, and idling runs that
			// step on the main thread. The 500 rounds cap the wait at about five seconds of sleep.
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(0, params.topMargin);
		assertEquals(0, ((View) activity.a_4.getParent()).getScrollX());
	}

	@Test
	public void withoutNetworkNoAdIsShown() {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes isConnected() report false, which the test checks below
		// along with Y.
		shadowOf(manager).setActiveNetworkInfo(null);
		AFSplashScreenActivity activity = Robolectric.buildActivity(AFSplashScreenActivity.class).setup().get();

		runProgress(activity);
		assertTrue(activity.Y);
		assertFalse(AppFlood.isConnected());
		assertEquals(View.GONE, activity.c_3.getVisibility());
		assertEquals(View.VISIBLE, activity.d.getVisibility());
	}
}
