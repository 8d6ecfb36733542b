/*
 * Click handler that closes the MipcaActivityCapture screen: it sets the screen's closing flag to
 * true first and only then calls finish().
 */
package com.IxsaZo.SmartTobacco;

import android.view.View;

final class CaptureBackListener implements View.OnClickListener {
	final MipcaActivityCapture capture;

	CaptureBackListener(MipcaActivityCapture activitycapture) {
		this.capture = activitycapture;
	}

	public final void onClick(View view) {
		this.capture.closing = true;
		this.capture.finish();
	}
}
