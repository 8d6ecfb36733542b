/*
 * Timer task that clears Main_show's exitPending flag once, then cancels itself so a repeating
 * schedule stops after that run.
 */
package com.IxsaZo.SmartTobacco;

import java.util.TimerTask;

final class ExitResetTask extends TimerTask
{
	final Main_show activity;

	ExitResetTask(Main_show main_show)
	{
		this.activity = main_show;
	}

	public final void run()
	{
		this.activity.exitPending = false;
		cancel();
	}
}
