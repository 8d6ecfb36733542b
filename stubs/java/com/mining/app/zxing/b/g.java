/*
 * A stand-in, written from the app's calls (MipcaActivityCapture), for the scanner's inactivity
 * timer: the activity is finished when INACTIVITY_DELAY_MS pass without a() being called.
 */
package com.mining.app.zxing.b;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class g {
	public static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

	private final Activity activity;
	/**
	 * Posts to the main looper, not to a timer thread as zxing's timer does, so under Robolectric
	 * the finish waits on that looper's clock.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable finishTask = new FinishTask();

	public g(Activity activity) {
		this.activity = activity;
		a();
	}

	/** Activity seen: the countdown starts again. */
	public void a() {
		handler.removeCallbacks(finishTask);
		handler.postDelayed(finishTask, INACTIVITY_DELAY_MS);
	}

	/** Stops the countdown. */
	public void b() {
		handler.removeCallbacks(finishTask);
	}

	private final class FinishTask implements Runnable {
		@Override
		public void run() {
			activity.finish();
		}
	}
}
