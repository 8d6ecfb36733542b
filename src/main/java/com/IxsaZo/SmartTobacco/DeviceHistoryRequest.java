/*
 * Worker body for history fetches: posts the parameters to MyApp.serverUrl and sends the reply
 * string to owner.uiHandler.
 */
package com.IxsaZo.SmartTobacco;

import android.os.Message;

import com.tasogo.comm.HttpHelper;
import com.tasogo.comm.MyApp;

import java.util.List;

import org.apache.http.NameValuePair;

public final class DeviceHistoryRequest implements Runnable {
	private List<NameValuePair> params;
	private int what;
	
	final Device_history owner;
	
	public DeviceHistoryRequest(Device_history outer, List params){  
        this.owner = outer;
        this.params = params;  
        // The code is fixed at 3 for every request, so a timer poll and a refetch after a control
        // command arrive under the same message code.
        this.what = 3;
	}
	
	public final void run() {
		String result = HttpHelper.post(MyApp.serverUrl, params);
		
		Message message = new Message();
		message.what = what;
		message.obj = result;
		owner.uiHandler.sendMessage(message);
	}
}
