package com.IxsaZo.SmartTobacco;

import android.view.View;

final class CloseClickListener2 implements View.OnClickListener {
	final MipcaActivityCapture capture;

	CloseClickListener2(MipcaActivityCapture activitycapture) {
		this.capture = activitycapture;
	}

	public final void onClick(View view) {
		this.capture.autoLoad = true;
		this.capture.finish();
	}
}
