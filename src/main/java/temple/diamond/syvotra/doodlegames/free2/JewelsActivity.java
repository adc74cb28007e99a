/*
 * Starts the libGDX game on Android and answers the game's launcher callbacks. rate and moreGame
 * open store pages through a view intent. showAds opens the AppFlood splash activity and does not
 * use the level it is given.
 */
package temple.diamond.syvotra.doodlegames.free2;

import syvotra.diamond.fruit.doodlegames.free.Jewels;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.appflood.AFSplashScreenActivity;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.doodlegames.utils.AndroidService;

/** The Android start. */
public class JewelsActivity extends AndroidApplication implements AndroidService {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initialize(new Jewels(), new AndroidApplicationConfiguration());
	}

	private void view(String uri) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
	}

	@Override
	public void rate() {
		// Builds the store link from this app's own package name, so the link follows whatever
		// package the build carries.
		view("market://details?id=" + getPackageName());
	}

	@Override
	public void moreGame() {
		view("market://search?q=pub:DoodleGames");
	}

	@Override
	public void showAds(int level) {
		startActivity(new Intent(this, AFSplashScreenActivity.class));
	}
}
