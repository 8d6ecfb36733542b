/*
 * Opens the record-adding screen from Device_rec when the owner's group flag allows it. It passes
 * do_type "0", the record count as add_id, the group flag and bran_id as extras; otherwise it
 * shows a permission-denied message.
 */
package com.IxsaZo.SmartTobacco;

import android.content.Intent;
import android.view.View;

import com.tasogo.comm.MyApp;

final class AddRecordClickListener implements View.OnClickListener {
    final Device_rec owner;

    AddRecordClickListener(Device_rec deviceRec) {
        owner = deviceRec;
    }

    public void onClick(View view) {
        // Only isMyGroup equal to 1 may add records; any other value, including 0, gets the
        // refusal message.
        if (owner.isMyGroup != 1) {
            MyApp.getInstance().showMessage(owner.appContext, "对不起,您没有此操作权限!");
        } else {
            Intent intent = new Intent();
            intent.setClass(owner.appContext, Record_add.class);
            intent.putExtra("do_type", "0");
            intent.putExtra("add_id", String.valueOf(owner.recordCount));
            intent.putExtra("is_my_group", owner.isMyGroup);
            intent.putExtra("bran_id", String.valueOf(owner.branId));
            owner.startActivity(intent);
        }
    }
}
