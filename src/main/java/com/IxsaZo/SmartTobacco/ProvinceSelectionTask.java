/*
 * Runnable that moves the province spinner of the handler's owning screen to selectionIndex, read
 * when it runs.
 */
package com.IxsaZo.SmartTobacco;

final class ProvinceSelectionTask implements Runnable
{
	final DeviceAddHandler owner;

	ProvinceSelectionTask(DeviceAddHandler handler)
	{
		this.owner = handler;
	}

	public final void run()
	{
		this.owner.owner.proSpinner.setSelection(this.owner.owner.selectionIndex);
	}
}
