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
		this.owner.owner.loginMoreLayout.setSelection(this.owner.owner.messageView);
	}
}
