/*
 * A TimerTask that slides view c_3 by raising its top margin by step on each tick. It stops at
 * zero and cancels its timer there. The new layout is applied through a Runnable passed to g.a.
 */
package com.appflood;

import android.widget.RelativeLayout;

import com.appflood.c.g;

import java.util.Timer;
import java.util.TimerTask;

final class AFSplashScreenActivityClosure3 extends TimerTask {
    final AFSplashScreenActivity activity;
    private int step;
    private Timer timer;

    AFSplashScreenActivityClosure3(AFSplashScreenActivity activity, int step, Timer timer) {
        super();
        this.activity = activity;
        this.step = step;
        this.timer = timer;
    }

    @Override
    public final void run() {
        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.c_3.getLayoutParams();
        params.topMargin += step;
        // This assumes the margin starts negative and step is positive. For example, margin -30
        // with step 10 reaches 0 on the third tick, and the timer is cancelled then.
        if (params.topMargin >= 0) {
            params.topMargin = 0;
            timer.cancel();
        }
        g.a(new Runnable() {
            @Override
            public final void run() {
                activity.a_4.updateViewLayout(activity.c_3, params);
            }
        });
    }
}
