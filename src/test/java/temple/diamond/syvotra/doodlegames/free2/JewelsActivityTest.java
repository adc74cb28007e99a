/*
 * Builds the real JewelsActivity under Robolectric and checks that it becomes Gdx.app and that its
 * AndroidService calls start the expected activities. Each test reads the intent the shadow
 * activity recorded, so no store or ad screen really opens.
 */
package temple.diamond.syvotra.doodlegames.free2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.appflood.AFSplashScreenActivity;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.GdxNativesLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JewelsActivityTest {
	private JewelsActivity activity;

	@Before
	public void start() {
		// Must be set before setup() runs, because building the activity would otherwise try to
		// load the libGDX native libraries.
		GdxNativesLoader.disableNativesLoading = true;
		activity = Robolectric.buildActivity(JewelsActivity.class).setup().get();
	}

	@Test
	public void launcherBecomesTheAndroidApplication() {
		assertSame(activity, Gdx.app);
		assertEquals(Application.ApplicationType.Android, Gdx.app.getType());
	}

	@Test
	public void rateAndMoreGamesOpenTheStore() {
		activity.rate();
		// getNextStartedActivity removes the intent it returns, so the later call sees only the
		// intent from moreGame.
		Intent rate = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://details?id=" + activity.getPackageName(), rate.getDataString());

		activity.moreGame();
		Intent more = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, more.getAction());
		assertEquals("market://search?q=pub:DoodleGames", more.getDataString());
	}

	@Test
	public void showAdsStartsTheAdActivity() {
		activity.showAds(7);
		Intent ad = shadowOf(activity).getNextStartedActivity();
		assertEquals(AFSplashScreenActivity.class.getName(), ad.getComponent().getClassName());
	}
}
