/*
 * Click handler for a record's delete button: reads the row index from the view tag, checks
 * permission and range, keeps the chosen record and asks for confirmation in a dialog.
 */
package com.IxsaZo.SmartTobacco;

import android.app.AlertDialog;
import android.view.View;

import com.tasogo.comm.MyApp;

final class RecordDeleteClick implements View.OnClickListener {
	final Device_rec owner;
	RecordDeleteClick(Device_rec outer) {
		owner = outer;
	}
	
	@Override
	public final void onClick(View view) {
		// The tag must hold a decimal integer string; anything else makes Integer.valueOf throw.
		int index = Integer.valueOf(view.getTag().toString()).intValue();
		// The permission check comes first, so users outside the group get the notice even for an
		// out-of-range row.
		if (owner.isMyGroup!=1) {
			MyApp.getInstance().showMessage(Device_rec.appContext, "对不起,您没有此操作权限!");
			return;
		}
		if (index >= owner.records.size()) {
			return;
		}
		// Kept on the activity because the confirm listener reads it later, after the dialog
		// closes.
		owner.selectedRecord = owner.records.get(index);

		AlertDialog dialog = new AlertDialog.Builder(Device_rec.appContext).setTitle(MyApp.getInstance().noticeTitle).setMessage("是否确认要删除此采样记录,此操作将不可恢复,请确认!").setNegativeButton(Device_rec.appContext.getString(R.string.dialog_concel), new RecordDeleteCancelListener(this)).setPositiveButton(Device_rec.appContext.getString(R.string.dialog_confirm), new RecordDeleteConfirmListener(this)).show();

		MyApp.getInstance();
		MyApp.styleDialog(Device_rec.appContext, dialog);
	}
}
