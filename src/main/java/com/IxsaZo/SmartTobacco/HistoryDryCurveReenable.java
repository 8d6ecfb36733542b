package com.IxsaZo.SmartTobacco;

final class HistoryDryCurveReenable implements Runnable{
	final HistoryDryCurveToggle owner;
	HistoryDryCurveReenable(HistoryDryCurveToggle outer) {
		owner = outer;
	}
	
	/**
	 * Re-enables whichever toggle last set contentView, which may be the wet-curve button.
	 */
	public final void run() {
		if (owner.owner.contentView != null) owner.owner.contentView.setEnabled(true);
	}
}
