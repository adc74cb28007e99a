package com.appflood;

import android.view.ViewGroup;

import com.appflood.c.g;

import java.util.Timer;
import java.util.TimerTask;

final class AFSplashScreenActivityClosure5 extends TimerTask {
    private AFSplashScreenActivity activity;
    final float offset;
    final Timer timer;

    AFSplashScreenActivityClosure5(AFSplashScreenActivity afsplashscreenactivity, float f, Timer timer1) {
        super();
        activity = afsplashscreenactivity;
        offset = f;
        timer = timer1;
    }

    @Override
    public final void run() {
        final ViewGroup parent = (ViewGroup) activity.a_4.getParent();
        if (parent != null)
            g.a(new Runnable() {
                @Override
                public final void run() {
                    parent.scrollBy((int) (-offset), 0);
                    if (parent.getScrollX() >= 0) {
                        parent.scrollTo(0, 0);
                        timer.cancel();
                    }
                }
            });
    }
}
