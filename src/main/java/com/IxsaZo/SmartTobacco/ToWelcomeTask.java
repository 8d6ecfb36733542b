/*
 * Timer task that opens Page_welcome and finishes MyViewPagerActivity, so the guide pages are not
 * left on the back stack.
 */
package com.IxsaZo.SmartTobacco;

import android.content.Intent;

import java.util.TimerTask;

final class ToWelcomeTask extends TimerTask {
	final MyViewPagerActivity activity;

	ToWelcomeTask(MyViewPagerActivity pagerActivity) {
		this.activity = pagerActivity;
	}

	public final void run() {
		Intent intent = new Intent();
		intent.setClass(activity.getApplicationContext(), Page_welcome.class);
		activity.startActivity(intent);
		activity.finish();
		
	}
}
