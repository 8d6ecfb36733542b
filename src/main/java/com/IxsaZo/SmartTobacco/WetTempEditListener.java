/*
 * Only when isMyGroup is 1 it opens the edit dialog in mode 1, which EditParaConfirmListener maps
 * to TagWetTemp; other users get a no-permission message.
 */
package com.IxsaZo.SmartTobacco;

import android.view.View;

import com.tasogo.comm.MyApp;

final class WetTempEditListener implements View.OnClickListener {
	final Device_detail activity;
	
	WetTempEditListener(Device_detail activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.isMyGroup == 1) {
			activity.showEditDialog(1);
		} else {
			MyApp.getInstance().showMessage(Device_detail.context, "对不起,您没有修改权限,请联系烤房负责人");
		}
	}
}
