/*
 * One-shot startup task: it records that the first run is over, posts code 10 so ResultHandler
 * checks for updates, and, if a session is already logged in, queues a UserLogin request through
 * code 8.
 */
package com.IxsaZo.SmartTobacco;

import android.os.Message;

import com.tasogo.comm.MyApp;

import java.util.ArrayList;
import java.util.TimerTask;

import org.apache.http.message.BasicNameValuePair;

final class StartupTask extends TimerTask
{
	final Main_show activity;

	StartupTask(Main_show main_show)
	{
		this.activity = main_show;
	}

	public final void run()
	{
		if (this.activity.isFirstRun)
			this.activity.prefsStore.put("isFirst", "NO");
		Message message = new Message();
		message.what = 10;
		this.activity.resultHandler.sendMessage(message);
		if (MyApp.getInstance().loggedIn)
		{
			this.activity.pendingParams = new ArrayList();
			this.activity.pendingParams.add(new BasicNameValuePair("PhoneNo", MyApp.getInstance().phoneNo));
			this.activity.pendingParams.add(new BasicNameValuePair("Password", MyApp.getInstance().password));
			this.activity.pendingParams.add(new BasicNameValuePair("PhoneID", MyApp.getInstance().phoneId));
			this.activity.pendingParams.add(new BasicNameValuePair("Action", "UserLogin"));
			// These are the same UserLogin params and messageWhat 13 that ResultHandler case 2
			// sets up; code 8 then makes the handler start requestRunnable.
			this.activity.messageWhat = 13;
			this.activity.requestUrl = MyApp.serverUrl;
			Message message1 = new Message();
			message1.what = 8;
			this.activity.resultHandler.sendMessage(message1);
		}
		// Cancels itself so the timer does not repeat this startup work.
		cancel();
	}
}
