/*
 * Posted with a delay by ResultHandler; it sends code 39 back through Main_show's handler to
 * recheck page 3.
 */
package com.IxsaZo.SmartTobacco;

import android.os.Message;

final class PostStatusRunnable implements Runnable {

	final ResultHandler handler;

	PostStatusRunnable(ResultHandler resulthandler) {
		this.handler = resulthandler;
	}

	public final void run() {
		Message message = new Message();
		message.what = 39;
		handler.activity.resultHandler.sendMessage(message);
	}
}
