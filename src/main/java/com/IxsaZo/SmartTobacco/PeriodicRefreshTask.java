/*
 * Timer task that reloads Main_show's barns on each tick, but only while a network is connected
 * and the session is logged in; the network check passes false, so no toast is shown.
 */
package com.IxsaZo.SmartTobacco;

import com.tasogo.comm.MyApp;

import java.util.TimerTask;

final class PeriodicRefreshTask extends TimerTask
{
	final Main_show activity;

	PeriodicRefreshTask(Main_show main_show)
	{
		this.activity = main_show;
	}

	public final void run()
	{
		if ((MyApp.getInstance().isNetworkAvailable(Main_show.appContext, false)) && (MyApp.getInstance().loggedIn))
			this.activity.loadBarns();
	}
}
