// Stand-in for the AppFlood ad SDK (not served by any registry): only what the project's com/appflood closures use.
// It contacts no ad network and shows no ad content: its ad panel is a plain coloured panel.
package com.appflood;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appflood.c.g;

import java.util.Timer;

/** The SDK's splash screen activity: a progress run of four seconds, then the full-screen ad and its close button. */
public class AFSplashScreenActivity extends Activity {
	enum a {
		FULLSCREEN_AD, LARGE_FULLSCREEN_AD
	}

	/** The progress view. */
	static class Progress extends View {
		private final Paint paint = new Paint();
		private float progress;

		Progress(Context context) {
			super(context);
			paint.setColor(0xFF33B5E5);
		}

		void a(float progress) {
			this.progress = Math.min(progress, 1);
			invalidate();
		}

		@Override
		protected void onDraw(Canvas canvas) {
			canvas.drawRect(0, 0, getWidth() * progress, getHeight(), paint);
		}
	}

	/** Delay between two progress ticks, in ms. */
	static long X = 100;

	/** The time to show the ad has come. */
	boolean Y;
	/** Progress in ms, and its step per tick. */
	int V;
	int W = 100;
	a s = a.FULLSCREEN_AD;
	Progress k;
	/** The ad panel, the close view and the container. */
	View c_3;
	View d;
	RelativeLayout a_4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppFlood.context = getApplicationContext();

		FrameLayout root = new FrameLayout(this);
		a_4 = new RelativeLayout(this);
		root.addView(a_4, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		c_3 = new View(this);
		c_3.setBackgroundColor(0xFF283593);
		c_3.setVisibility(View.GONE);
		a_4.addView(c_3, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		k = new Progress(this);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 8);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		a_4.addView(k, params);

		TextView close = new TextView(this);
		close.setText("close");
		close.setTextColor(Color.WHITE);
		close.setGravity(Gravity.CENTER);
		close.setBackgroundColor(0xFFD32F2F);
		d = close;
		d.setVisibility(View.GONE);
		d.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		params = new RelativeLayout.LayoutParams(64, 64);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		a_4.addView(d, params);

		setContentView(root);

		// nothing is downloaded: the (empty) ad is ready at once
		new AFSplashScreenActivityClosure(this).a();
		g.a(new AFSplashScreenActivityClosure4(this), X);
	}

	/** Shows the ad panel. */
	static void access$1100(AFSplashScreenActivity activity, Context context) {
		activity.c_3.setVisibility(View.VISIBLE);
	}

	static long access$1200() {
		return X;
	}

	/** Slides the container in from the right. */
	static void access$1500(AFSplashScreenActivity activity) {
		((View) activity.a_4.getParent()).scrollTo(-activity.a_4.getWidth(), 0);
		Timer timer = new Timer();
		timer.schedule(new AFSplashScreenActivityClosure5(activity, -40, timer), 0, 20);
	}

	/** Slides the ad panel down from the top. */
	static void access$1600(AFSplashScreenActivity activity) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.c_3.getLayoutParams();
		params.topMargin = -activity.a_4.getHeight();
		activity.a_4.updateViewLayout(activity.c_3, params);
		Timer timer = new Timer();
		timer.schedule(new AFSplashScreenActivityClosure3(activity, 40, timer), 0, 20);
	}

	/** The time to show the ad has come. */
	static void access$2300(AFSplashScreenActivity activity) {
		activity.Y = true;
	}
}
