package com.IxsaZo.SmartTobacco;

import android.content.Intent;
import android.view.View;

/**
 * Opens Device_burner only when the handler set isBurnerDevice from a 1009 or 99 device ID.
 * Otherwise the click is ignored.
 */
final class OpenBurnerListener implements View.OnClickListener {
	final Device_detail activity;
	
	OpenBurnerListener(Device_detail activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		if (activity.isBurnerDevice) { //仅生物质炉可打开
			Intent i = new Intent();
			i.setClass(Device_detail.context, Device_burner.class);
			i.putExtra("do_type", "1");
			i.putExtra("is_my_group", String.valueOf(activity.isMyGroup));
			i.putExtra("bran_id", activity.branId);
			i.putExtra("device_id", activity.deviceId);
			i.putExtra("device_name", activity.deviceName);
			i.putExtra("device_location", activity.deviceLocation);
			
			activity.startActivity(i);
		} 
	}
}
