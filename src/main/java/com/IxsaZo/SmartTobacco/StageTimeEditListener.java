/*
 * Click handler on Device_detail that opens edit dialog 2 through showEditDialog after the
 * permission check; isMyGroup is read at click time, so a value changed later takes effect.
 */
package com.IxsaZo.SmartTobacco;

import android.view.View;

import com.tasogo.comm.MyApp;

/**
 * Only users whose isMyGroup is 1 reach edit dialog 2; anyone else gets a refusal message and
 * nothing opens.
 */
final class StageTimeEditListener implements View.OnClickListener {
	final Device_detail owner;
	StageTimeEditListener(Device_detail outer) {
		owner = outer;
	}
	
	@Override
	public final void onClick(View view) {
		if (owner.isMyGroup!=1) {
			MyApp.getInstance().showMessage(Device_detail.context, "对不起,您没有修改权限,请联系烤房负责人");
			return;
		}
		owner.showEditDialog(2);
	}
}
