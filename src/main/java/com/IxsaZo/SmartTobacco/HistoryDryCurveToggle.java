/*
 * Click handler for the dry-curve button: flips owner.dryVisible, updates the label, redraws the
 * stored history and keeps the tapped button disabled for 100 ms.
 */
package com.IxsaZo.SmartTobacco;

import android.view.View;

final class HistoryDryCurveToggle implements View.OnClickListener {
	final Device_history owner;
	HistoryDryCurveToggle(Device_history outer) {
		owner = outer;
	}
	
	public final void onClick(View view) {
		owner.dryVisible = !owner.dryVisible;
		// tappedView records the button last tapped; HistoryDryCurveReenable re-enables this one.
		owner.tappedView = view;
		view.setEnabled(false);
		if(owner.dryVisible) {
			owner.selectDryButton.setText("隐藏干球曲线");
		} else {
			owner.selectDryButton.setText("显示干球曲线");
		}
		// Redraws from owner.historyList, so toggling shows the last data received without a new
		// request.
		Device_history.drawHistory(owner, owner.historyList);
		owner.uiHandler.postDelayed(new HistoryDryCurveReenable(this), 100L);
	}
}
