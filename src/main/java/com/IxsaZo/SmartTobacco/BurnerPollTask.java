/*
 * Timer task that polls one burner's barn details. On each tick with a connection it builds a form
 * of UserID, BarnID and Action and gives it to a new BurnerRequestTask thread, so the timer thread
 * never waits on the network. The barn id is read from the screen at every tick, so a changed
 * branId is used from the next poll on.
 */
package com.IxsaZo.SmartTobacco;

import com.tasogo.comm.MyApp;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

final class BurnerPollTask extends TimerTask {
	
	final Device_burner burner;
	
	BurnerPollTask(Device_burner device_burner) {
		burner=device_burner;
	}
	/**
	 * Runs on the timer thread. When online, each tick starts a new thread that sends a BarnDetail
	 * request for burner.branId; otherwise the tick is skipped.
	 */
	public final void run()
	{
	      if (MyApp.getInstance().isNetworkAvailable(Device_burner.appContext,false))
	      {
	    	List<NameValuePair> params=new ArrayList<NameValuePair>();
	       	// userId comes from the shared session and is 0 until a login sets it or after
	       	// resetSession.
	       	params.add(new BasicNameValuePair("UserID",String.valueOf(MyApp.getInstance().userId)));
	       	params.add(new BasicNameValuePair("BarnID", burner.branId));
	       	params.add(new BasicNameValuePair("Action", "BarnDetail"));
	      	new Thread(new BurnerRequestTask(burner,params)).start();
	      }
	}  
}
