/*
 * Opens Device_history for the current barn, passing do_type "1", the group flag as text, barn and
 * device IDs, name and location as extras; unlike the burner and device listeners it opens for
 * every device type.
 */
package com.IxsaZo.SmartTobacco;

import android.content.Intent;
import android.view.View;

final class OpenHistoryListener implements View.OnClickListener {
	final Device_detail activity;
	
	OpenHistoryListener(Device_detail activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		Intent i = new Intent();
		i.setClass(Device_detail.context, Device_history.class);
		i.putExtra("do_type", "1");
		i.putExtra("is_my_group", String.valueOf(activity.isMyGroup));
		i.putExtra("bran_id", activity.branId);
		i.putExtra("device_id", activity.deviceId);
		i.putExtra("device_name", activity.deviceName);
		i.putExtra("device_location", activity.deviceLocation);
		activity.startActivity(i);
	}
}
