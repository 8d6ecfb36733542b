/*
 * When the network is up and a user is logged in, starts a GetLastPhoneID POST on a new thread
 * whose reply comes back as code 16, where ResultHandler compares it with this device's ID.
 * Separately, it posts code 39 while page 3 shows without a login, so the handler switches to page
 * 1.
 */
package com.IxsaZo.SmartTobacco;

import android.os.Message;

import com.tasogo.comm.MyApp;

import java.util.ArrayList;
import java.util.TimerTask;

import org.apache.http.message.BasicNameValuePair;

final class PhoneIdCheckTask extends TimerTask {

	final Main_show activity;

	PhoneIdCheckTask(Main_show main_show) {
		this.activity = main_show;
	}

	public final void run() {
		if ((MyApp.getInstance().isNetworkAvailable(Main_show.appContext, false)) && (MyApp.getInstance().loggedIn)) {
			ArrayList params = new ArrayList();
			params.add(new BasicNameValuePair("PhoneNo", MyApp.getInstance().phoneNo));
			params.add(new BasicNameValuePair("Action", "GetLastPhoneID"));
			HttpRequestRunnable request = new HttpRequestRunnable(activity, params, 16);
			new Thread(request).start();
		}
		if ((activity.currentPage == 3) && (!MyApp.getInstance().loggedIn)) {
			Message message = new Message();
			message.what = 39;
			activity.resultHandler.sendMessage(message);
		}
	}
}
