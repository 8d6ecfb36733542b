/*
 * Click listener for the burner screen whose onClick is empty, so clicks on its view do nothing.
 */
package com.IxsaZo.SmartTobacco;

import android.view.View;

final class BurnerNoopListener implements View.OnClickListener {

	BurnerNoopListener(Device_burner activity) {
		this.activity = activity;
	}

	final Device_burner activity;

	@Override
	public final void onClick(View view) {
	}

}
