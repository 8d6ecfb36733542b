/*
 * Click handler that sets the burner activity's closing flag before finishing it, so closing is
 * already true while the activity shuts down.
 */
package com.IxsaZo.SmartTobacco;

import android.view.View;

final class BurnerCloseListener implements View.OnClickListener {

	BurnerCloseListener(Device_burner activity) {
		this.activity = activity;
	}

	final Device_burner activity;

	@Override
	public final void onClick(View view) {
		activity.closing = true;
		activity.finish();
	}

}
