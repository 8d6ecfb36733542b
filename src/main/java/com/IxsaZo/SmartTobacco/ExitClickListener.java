/*
 * Back handler that sets skipRefresh before finish(), so the flag is already true while the page
 * closes.
 */
package com.IxsaZo.SmartTobacco;

import android.view.View;

final class ExitClickListener implements View.OnClickListener {
	final Device_detail activity;
	
	ExitClickListener(Device_detail activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.skipRefresh = true;
		activity.finish();
	}
}
