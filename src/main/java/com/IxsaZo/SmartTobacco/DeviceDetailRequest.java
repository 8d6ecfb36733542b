/*
 * Worker body that posts the given parameters to MyApp.serverUrl and hands the reply string to
 * owner.uiHandler under the message code chosen by the caller.
 */
package com.IxsaZo.SmartTobacco;

import android.os.Message;

import com.tasogo.comm.HttpHelper;
import com.tasogo.comm.MyApp;

import java.util.List;

import org.apache.http.NameValuePair;

public final class DeviceDetailRequest implements Runnable {
	final Device_detail owner;
	private List<NameValuePair> params;
	private int what;
	public DeviceDetailRequest(Device_detail outer, List params, int what){  
        this.owner = outer;
        this.params = params;  
        this.what = what;
	}
	
	public final void run() {
		String result = HttpHelper.post(MyApp.serverUrl, params);
		
		Message message = new Message();
		message.what = what;
		message.obj = result;
		// The handler, not this worker thread, processes the reply, so UI updates run on the
		// handler's looper thread.
		owner.uiHandler.sendMessage(message);
	}
}
