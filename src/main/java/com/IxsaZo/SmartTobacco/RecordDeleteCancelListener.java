/*
 * Cancel-button listener for the delete-record dialog; it takes no action, so the dialog just
 * closes and no delete request is sent.
 */
package com.IxsaZo.SmartTobacco;

import android.content.DialogInterface;

final class RecordDeleteCancelListener implements DialogInterface.OnClickListener{
	final RecordDeleteClick owner;
	RecordDeleteCancelListener(RecordDeleteClick outer) {
		owner = outer;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// 空操作
	}
}
