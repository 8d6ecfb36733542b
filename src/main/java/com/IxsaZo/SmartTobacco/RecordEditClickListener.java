/*
 * Edit-button handler for the Device_rec record list: it maps the tapped row to a record, checks
 * permission, then starts Record_add filled from that record.
 */
package com.IxsaZo.SmartTobacco;

import android.content.Intent;
import android.view.View;

import com.tasogo.comm.MyApp;

/**
 * Opens Record_add in edit mode (do_type "1") for the record whose list position is stored in the
 * clicked view's tag.
 */
final class RecordEditClickListener implements View.OnClickListener {
	final Device_rec owner;
	RecordEditClickListener(Device_rec outer) {
		owner = outer;
	}
	
	@Override
	public final void onClick(View view) {
		// The tag must hold a decimal integer string, or Integer.valueOf throws
		// NumberFormatException.
		int index = Integer.valueOf(view.getTag().toString()).intValue();
		// Indexes at or past the end of records are ignored: a tag of 5 with 5 records returns
		// without effect.
		if (index >= owner.records.size()) {
			return;
		}
		// Only isMyGroup 1 may open a record; others get a refusal message.
		if (owner.isMyGroup!=1) {
			MyApp.getInstance().showMessage(Device_rec.appContext, "对不起,您没有此操作权限!");
			return;
		}
		// The chosen record is also kept in owner.selectedRecord, alongside the extras built from
		// it.
		owner.selectedRecord = owner.records.get(index);
		Intent intent = new Intent();
		intent.setClass(Device_rec.appContext, Record_add.class);
		intent.putExtra("do_type", "1");
		intent.putExtra("add_id", "0");
		intent.putExtra("bran_id", owner.branId);
		// is_my_group is passed as an int extra, while the other extras are strings.
		intent.putExtra("is_my_group", owner.isMyGroup);
		intent.putExtra("rec_name", owner.selectedRecord.RecTxt);
		intent.putExtra("image_name", owner.selectedRecord.PicSrc);
		// RecID goes through String.valueOf, so the receiving screen gets it as a string extra.
		intent.putExtra("rec_id", String.valueOf(owner.selectedRecord.RecID));
		owner.startActivity(intent);
	}
}
