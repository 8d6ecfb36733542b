package com.IxsaZo.SmartTobacco;

final class HistoryWetCurveReenable implements Runnable {
	final HistoryWetCurveToggle owner;
	HistoryWetCurveReenable(HistoryWetCurveToggle outer) {
		owner = outer;
	}
	public final void run() {
		// Re-enables whichever toggle last set contentView, which may be the dry-curve button.
		if (owner.owner.contentView != null) owner.owner.contentView.setEnabled(true);
	}
}
