/*
 * Each timer tick lowers Main_show.countdownSeconds by one, posts code 29 so ResultHandler redraws
 * the check-code button, and cancels itself at zero.
 */
package com.IxsaZo.SmartTobacco;

import android.os.Message;

import java.util.TimerTask;

final class CountdownTask extends TimerTask {
	final Main_show activity;

	CountdownTask(Main_show main_show) {
		this.activity = main_show;
	}

	@Override
	public final void run() {
		activity.countdownSeconds = activity.countdownSeconds - 1;
		Message msg = new Message();
		msg.what = 29;
		activity.resultHandler.sendMessage(msg);
		if (activity.countdownSeconds == 0)
			cancel();
	}
}
