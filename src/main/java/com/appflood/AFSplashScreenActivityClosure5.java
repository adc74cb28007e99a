/*
 * A TimerTask that scrolls the parent of a_4 horizontally back toward x = 0 by offset on each
 * tick. The scroll runs inside a Runnable passed to g.a. When scrollX reaches zero or more, it
 * snaps to 0 and cancels the timer.
 */
package com.appflood;

import android.view.ViewGroup;

import com.appflood.c.g;

import java.util.Timer;
import java.util.TimerTask;

final class AFSplashScreenActivityClosure5 extends TimerTask {
    private AFSplashScreenActivity activity;
    final float offset;
    final Timer timer;

    AFSplashScreenActivityClosure5(AFSplashScreenActivity activity, float offset, Timer timer) {
        super();
        this.activity = activity;
        this.offset = offset;
        this.timer = timer;
    }

    @Override
    public final void run() {
        final ViewGroup parent = (ViewGroup) activity.a_4.getParent();
        // A null parent skips only this tick, and the timer keeps firing.
        if (parent != null)
            g.a(new Runnable() {
                @Override
                public final void run() {
                    // The int cast truncates the offset, so 2.7 scrolls by 2 pixels. Starting from
                    // scrollX -90 with an offset of 30, the scroll ends on the third tick.
                    parent.scrollBy((int) (-offset), 0);
                    if (parent.getScrollX() >= 0) {
                        parent.scrollTo(0, 0);
                        timer.cancel();
                    }
                }
            });
    }
}
