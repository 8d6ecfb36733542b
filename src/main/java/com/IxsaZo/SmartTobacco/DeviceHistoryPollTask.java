/*
 * Timer job that, when the network is reachable, requests the barn history for owner.branId on a
 * new thread; DeviceHistoryRequest delivers the reply to owner.uiHandler as code 3.
 */
package com.IxsaZo.SmartTobacco;

import com.tasogo.comm.MyApp;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

final class DeviceHistoryPollTask extends TimerTask {
	final Device_history owner;
	DeviceHistoryPollTask(Device_history outer) {
		owner = outer;
	}
	  
	public final void run() {
		if (!MyApp.getInstance().isNetworkAvailable(Device_history.context, false)) {
			return;
		}
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		// Only BarnID and Action are sent here; no UserID is included.
		params.add(new BasicNameValuePair("BarnID",  owner.branId));
		params.add(new BasicNameValuePair("Action", "BarnHistory"));
		
		DeviceHistoryRequest request = new DeviceHistoryRequest(owner, params);
		new Thread(request).start();
	}
}
