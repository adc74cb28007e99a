// Stand-in for the AppFlood ad SDK (not served by any registry): only what the project's com/appflood closures use.
package com.appflood.c;

import android.os.Handler;
import android.os.Looper;

/** Posts to the main thread. */
public final class g {
	private static final Handler handler = new Handler(Looper.getMainLooper());

	public static void a(Runnable runnable) {
		handler.post(runnable);
	}

	public static void a(Runnable runnable, long delayMillis) {
		handler.postDelayed(runnable, delayMillis);
	}
}
