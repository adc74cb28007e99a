/*
 * Implements callback e.a. When a() fires and the activity's flag Y is set, it passes g.a a
 * Runnable that calls three activity hooks in a fixed order: access$1100, access$1500, then
 * access$1600.
 */
package com.appflood;

import com.appflood.c.e;
import com.appflood.c.g;

final class AFSplashScreenActivityClosure implements e.a {
    final AFSplashScreenActivity activity;

    AFSplashScreenActivityClosure(AFSplashScreenActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void a() {
        // When Y is false, the callback does nothing and no Runnable is created.
        if (activity.Y)
            g.a(new Runnable() {
                @Override
                public final void run() {
                    AFSplashScreenActivity.access$1100(activity, activity);
                    AFSplashScreenActivity.access$1500(activity);
                    AFSplashScreenActivity.access$1600(activity);
                }
            });
    }
}
