// Stand-in for the AppFlood ad SDK (not served by any registry): only what the project's com/appflood closures use.
package com.appflood;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class AppFlood {
	static Context context;

	/** Whether the device has a network connection. */
	public static boolean isConnected() {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
