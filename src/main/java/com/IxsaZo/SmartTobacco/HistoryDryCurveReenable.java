/*
 * Delayed task posted by HistoryDryCurveToggle that makes the dry-curve button clickable again
 * after its 100 ms lockout.
 */
package com.IxsaZo.SmartTobacco;

final class HistoryDryCurveReenable implements Runnable{
	final HistoryDryCurveToggle owner;
	HistoryDryCurveReenable(HistoryDryCurveToggle outer) {
		owner = outer;
	}
	
	/**
	 * Re-enables the dry-curve button.
	 */
	public final void run() {
		owner.owner.selectDryButton.setEnabled(true);
	}
}
