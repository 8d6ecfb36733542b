/*
 * Click handler for the detail page's phone control: with no stored number it shows a short toast,
 * otherwise it starts a call intent in a new task.
 */
package com.IxsaZo.SmartTobacco;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.tasogo.comm.MyApp;

/**
 * Dials the number stored in bindPhoneNo, which the handler fills from BindUserPhoneNO.
 */
final class CallPhoneListener implements View.OnClickListener{
	final Device_detail activity;
	
	CallPhoneListener(Device_detail activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		if (activity.bindPhoneNo.equals("")) {
			Toast.makeText(Device_detail.context, "暂无联系电话", Toast.LENGTH_SHORT).show();
		} else {
			try {
				Intent intent=new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+activity.bindPhoneNo));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(intent);
			} catch(Exception e) {
				// Any failure to start ACTION_CALL, for example a missing call permission, ends in
				// a message pointing to the app settings.
				MyApp.getInstance().showMessage(Device_detail.context, "请在系统设置>应用程序管理中打开 拨打电话权限 ");
			}
		}
	}
}
