package com.IxsaZo.SmartTobacco;

import android.content.Intent;
import android.view.View;

/**
 * Does nothing unless the handler marked the device as a burner (isBurnerDevice) or an air device
 * (isAirDevice).
 */
final class OpenDeviceListener implements View.OnClickListener {
	final Device_detail activity;
	
	OpenDeviceListener(Device_detail activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		if (activity.isBurnerDevice || activity.isAirDevice) { //生物质炉或空气能源才可打开
			Intent i = new Intent();
			// isBurnerDevice wins when both are set, so the air page opens only when isAirDevice is
			// true and isBurnerDevice is false.
			if (activity.isBurnerDevice) {
				i.setClass(Device_detail.context, Device_burner.class);
			} else {
				i.setClass(Device_detail.context, Device_air.class);
			}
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
