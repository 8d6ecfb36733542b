/*
 * Click listener that takes no action, for views that need a listener but should do nothing.
 */
package com.IxsaZo.SmartTobacco;

import android.view.View;

final class HistoryNoOpClick implements View.OnClickListener {
	final Device_history owner;
	HistoryNoOpClick(Device_history outer) {
		owner = outer;
	}
	
	public final void onClick(View view) {
		// 空操作
	}
}
