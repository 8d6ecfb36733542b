/*
 * Click handler for the wet-curve button: flips owner.wetVisible, updates the label, redraws the
 * stored history and keeps the tapped button disabled for 100 ms.
 */
package com.IxsaZo.SmartTobacco;

import android.view.View;

final class HistoryWetCurveToggle implements View.OnClickListener {
	final Device_history owner;
	HistoryWetCurveToggle(Device_history outer) {
		owner = outer;
	}
	
	public final void onClick(View view) {
		owner.wetVisible = !owner.wetVisible;
		// tappedView records the button last tapped; HistoryWetCurveReenable re-enables this one.
		owner.tappedView = view;
		view.setEnabled(false);
		if(owner.wetVisible) {
			owner.selectWetButton.setText("隐藏湿球曲线");
		} else {
			owner.selectWetButton.setText("显示湿球曲线");
		}
		// Redraws from owner.historyList, so toggling shows the last data received without a new
		// request.
		Device_history.drawHistory(owner, owner.historyList);
		owner.uiHandler.postDelayed(new HistoryWetCurveReenable(this), 100L);
	}
}
