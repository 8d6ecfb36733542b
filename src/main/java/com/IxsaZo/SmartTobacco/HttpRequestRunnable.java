/*
 * Performs one blocking POST of the given name-value pairs to MyApp.serverUrl, then sends the
 * response string to Main_show's ResultHandler as msg.obj under the code given at construction, so
 * the reply is handled on the handler's thread rather than this worker.
 */
package com.IxsaZo.SmartTobacco;

import android.os.Message;

import com.tasogo.comm.HttpHelper;
import com.tasogo.comm.MyApp;

import java.util.List;

import org.apache.http.NameValuePair;

public final class HttpRequestRunnable implements Runnable {
	private List<NameValuePair> params;
	private int what;
	final Main_show activity;

	public HttpRequestRunnable(Main_show main_show, List<NameValuePair> params2, int resultCode) {
		this.activity = main_show;
		this.params = params2;
		this.what = resultCode;
	}

	public final void run() {
		String responseResult = HttpHelper.post(MyApp.serverUrl, this.params);
		Message msg = new Message();
		msg.what = this.what;
		msg.obj = responseResult;
		this.activity.resultHandler.sendMessage(msg);
	}

}
