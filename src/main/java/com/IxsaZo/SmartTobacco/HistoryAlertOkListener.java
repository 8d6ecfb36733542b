/*
 * Confirm-button listener for the history handler's dialog; it closes the Device_history activity,
 * reached through the handler's owner.
 */
package com.IxsaZo.SmartTobacco;

import android.content.DialogInterface;

final class HistoryAlertOkListener implements DialogInterface.OnClickListener{
	final DeviceHistoryHandler owner;
	HistoryAlertOkListener(DeviceHistoryHandler parent) {
		owner = parent;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		owner.owner.finish();
	}
}
