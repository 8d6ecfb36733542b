package com.IxsaZo.SmartTobacco;

final class ScrollToSelectionRunnable implements Runnable
{
	final DeviceAddHandler owner;

	ScrollToSelectionRunnable(DeviceAddHandler handler)
	{
		this.owner = handler;
	}

	public final void run()
	{
		this.owner.owner.proSpinner.setSelection(this.owner.owner.barnCount);
	}
}
