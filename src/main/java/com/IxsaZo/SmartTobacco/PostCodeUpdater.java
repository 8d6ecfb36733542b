package com.IxsaZo.SmartTobacco;

/**
 * Copies the pending postCode into selectedPostCode, which the submit listener checks and
 * sends.
 */
final class PostCodeUpdater implements Runnable {

	PostCodeUpdater(Device_add activity) {
		this.activity = activity;
	}

	final Device_add activity;

	@Override
	public final void run() {
		activity.selectedPostCode = activity.postCode;
	}
}
