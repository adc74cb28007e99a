// Stand-in for the AppFlood ad SDK (not served by any registry): only what the project's com/appflood closures use.
package com.appflood;

public final class AppFlood {
	public static boolean isConnected() {
		return false;
	}
}
