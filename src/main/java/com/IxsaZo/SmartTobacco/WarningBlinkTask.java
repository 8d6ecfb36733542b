/*
 * Timer task for Device_detail that posts a new what-2 Message to uiHandler on each tick, subject
 * to the network and warningText checks.
 */
package com.IxsaZo.SmartTobacco;

import android.os.Message;

import com.tasogo.comm.MyApp;

import java.util.TimerTask;

final class WarningBlinkTask extends TimerTask {
	final Device_detail owner;
	WarningBlinkTask(Device_detail outer) {
		owner = outer;
	}
	
	/**
	 * Runs on the timer thread, so it only posts message 2 and leaves the work to uiHandler. Ticks
	 * are skipped while offline or while warningText is still empty.
	 */
	public final void run() {
		// warningText must not be null, since equals is called on it at every tick.
		if (!MyApp.getInstance().isNetworkAvailable(Device_detail.context, false) || owner.warningText.equals("")) {
			return;
		}

		Message message = new Message();
		message.what = 2;
		owner.uiHandler.sendMessage(message);
	}
}
