/*
 * Back-button listener for the history screen; it marks skipRefresh and then closes the activity.
 */
package com.IxsaZo.SmartTobacco;

import android.view.View;

final class HistoryBackClick implements View.OnClickListener {
	final Device_history owner;
	HistoryBackClick(Device_history outer) {
		owner = outer;
	}
	
	public final void onClick(View view) {
		// Set first, so the flag already holds as the activity closes.
		owner.skipRefresh = true;
		owner.finish(); // back to previous activity
	}
}
