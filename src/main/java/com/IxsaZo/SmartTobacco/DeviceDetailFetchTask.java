/*
 * Timer job that, when the network is reachable, sends a BarnDetail request for owner.branId and
 * the current user on a new thread; DeviceDetailRequest delivers the reply to owner.uiHandler as
 * message code 3.
 */
package com.IxsaZo.SmartTobacco;

import com.tasogo.comm.MyApp;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

final class DeviceDetailFetchTask extends TimerTask {
	final Device_detail owner;
	DeviceDetailFetchTask(Device_detail outer) {
		owner = outer;
	}
	
	public final void run() {
		// When offline, the run returns without sending anything to the UI.
		if (!MyApp.getInstance().isNetworkAvailable(Device_detail.context, false)) {
			return;
		}
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("UserID", String.valueOf(MyApp.getInstance().userId)));
		params.add(new BasicNameValuePair("BarnID", owner.branId));
		params.add(new BasicNameValuePair("Action", "BarnDetail"));
		DeviceDetailRequest request = new DeviceDetailRequest(owner, params, 3);
		new Thread(request).start();
	}
}
