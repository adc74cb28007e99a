/*
 * A self-rescheduling Runnable that advances a counter V by W on each run and reports V/4000 as
 * progress to k.a. Once progress reaches 0.6 while Y is false, it calls activity hooks, and more
 * of them when AppFlood.isConnected() returns true. It requeues itself through g.a with delay X
 * until V passes 4000, then hides k and, except for LARGE_FULLSCREEN_AD, shows d.
 */
package com.appflood;

import android.view.View;

import com.appflood.c.g;

final class AFSplashScreenActivityClosure4 implements Runnable {
    private AFSplashScreenActivity activity;

    AFSplashScreenActivityClosure4(AFSplashScreenActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        AFSplashScreenActivity.access$1200();
        activity.V += activity.W;
        float progress = activity.V / 4000F;
        activity.k.a(progress);
        // This class only reads Y, so the block runs again on each later tick for as long as Y
        // stays false. For example, with W of 100 it first runs when V reaches 2400.
        if (progress >= 0.6F && !activity.Y) {
            AFSplashScreenActivity.access$2300(activity);
            if (AppFlood.isConnected()) {
                AFSplashScreenActivity.access$1100(activity, activity);
                AFSplashScreenActivity.access$1500(activity);
                if (activity.s != AFSplashScreenActivity.a.LARGE_FULLSCREEN_AD) {
                    AFSplashScreenActivity.access$1600(activity);
                } else {
                    activity.c_3.setVisibility(View.GONE);
                    activity.k.setVisibility(View.GONE);
                }
            }
        }
        // The comparison is <= so that a tick landing exactly on 4000 still schedules one more.
        // For example, with W of 1000 the runs see 1000 through 5000, and the fifth one ends the
        // loop.
        if (activity.V <= 4000) {
            g.a(this, AFSplashScreenActivity.X);
            return;
        }
        activity.k.setVisibility(View.GONE);
        if (activity.s != AFSplashScreenActivity.a.LARGE_FULLSCREEN_AD)
            activity.d.setVisibility(View.VISIBLE);
    }
}
