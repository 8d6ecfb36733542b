package com.IxsaZo.SmartTobacco;

import java.util.TimerTask;

final class ResetSwitchTask extends TimerTask
{
	final Main_show activity;

	ResetSwitchTask(Main_show main_show)
	{
		this.activity = main_show;
	}

	public final void run()
	{
		this.activity.exitPending = false;
		cancel();
	}
}
