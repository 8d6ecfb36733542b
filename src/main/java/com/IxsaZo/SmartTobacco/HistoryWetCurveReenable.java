/*
 * Delayed task posted by HistoryWetCurveToggle that makes the wet-curve button clickable again
 * after its 100 ms lockout.
 */
package com.IxsaZo.SmartTobacco;

final class HistoryWetCurveReenable implements Runnable {
	final HistoryWetCurveToggle owner;
	HistoryWetCurveReenable(HistoryWetCurveToggle outer) {
		owner = outer;
	}
	public final void run() {
		// Re-enables the wet-curve button.
		owner.owner.selectWetButton.setEnabled(true);
	}
}
