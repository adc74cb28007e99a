// Stand-in for the AppFlood ad SDK (not served by any registry): only what the project's com/appflood closures use.
package com.appflood.c;

public final class e {
	/** Called back when an ad is ready. */
	public interface a {
		void a();
	}
}
