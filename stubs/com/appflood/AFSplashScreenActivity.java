// Stand-in for the AppFlood ad SDK (not served by any registry): only what the project's com/appflood closures use.
package com.appflood;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

/** The SDK's splash screen activity that shows a full-screen ad. */
public class AFSplashScreenActivity extends Activity {
	enum a {
		FULLSCREEN_AD, LARGE_FULLSCREEN_AD
	}

	/** A progress view. */
	static class Progress extends View {
		Progress(Context context) {
			super(context);
		}

		void a(float progress) {
		}
	}

	static long X;

	boolean Y;
	int V;
	int W;
	a s;
	Progress k;
	View c_3;
	View d;
	RelativeLayout a_4;

	static void access$1100(AFSplashScreenActivity activity, Context context) {
	}

	static void access$1200() {
	}

	static void access$1500(AFSplashScreenActivity activity) {
	}

	static void access$1600(AFSplashScreenActivity activity) {
	}

	static void access$2300(AFSplashScreenActivity activity) {
	}
}
