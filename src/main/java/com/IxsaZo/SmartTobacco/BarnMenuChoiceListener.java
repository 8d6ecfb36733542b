/*
 * Acts on the option picked from the barn menu that BarnMenuListener opens for
 * groupState.currentBran. Position 0 opens Device_add with the barn's fields, position 1 shows a
 * second single-choice list of group names whose pick goes to BarnMoveGroupListener, and position
 * 2 asks for delete confirmation, wiring BarnDeleteCancelListener and BarnDeleteConfirmListener.
 * Those later listeners reach Main_show and its groupState through this object's menuListener
 * field, so they read currentBran when they run, not when the menu opened.
 */
package com.IxsaZo.SmartTobacco;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.IxsaZo.SetInfo.Group_info;
import com.tasogo.comm.MyApp;

/** 烤房菜单——选择操作 */
final class BarnMenuChoiceListener implements DialogInterface.OnClickListener {
    final BarnMenuListener menuListener;

    BarnMenuChoiceListener(BarnMenuListener barnMenuListener) {
        menuListener = barnMenuListener;
    }

    /**
     * i1 is the barn menu position; all three branches act on currentBran as set by
     * BarnMenuListener.
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int i1) {
        // Dismissed first because a single-choice list calls this on every tap and does not close
        // by itself.
        dialogInterface.dismiss();
        Intent intent;
        // The three ifs test distinct values of i1, so at most one branch runs per tap.
        if (i1 == 0) {
            intent = new Intent();
            intent.setClass(Main_show.appContext, Device_add.class);
            // do_type "1" comes with bran_id and the device fields, unlike the "0" sent with only
            // group context by GroupAddDeviceListener.
            intent.putExtra("do_type", "1");
            // add_id here is groupState.branListSize, not a group's BarnNum as in the add path.
            intent.putExtra("add_id", String.valueOf(menuListener.mainShow.groupState.branListSize));
            intent.putExtra("group_id", String.valueOf(menuListener.mainShow.groupState.selectedGroupId));
            intent.putExtra("is_my_group", menuListener.mainShow.showMyItems ? "1" : "0");
            intent.putExtra("bran_id", String.valueOf(menuListener.mainShow.groupState.currentBran.BarnID));
            intent.putExtra("device_id", String.valueOf(menuListener.mainShow.groupState.currentBran.DeviceID));
            intent.putExtra("device_name", String.valueOf(menuListener.mainShow.groupState.currentBran.BarnName));
            intent.putExtra("device_location", String.valueOf(menuListener.mainShow.groupState.currentBran.Location));
            intent.putExtra("device_postcode", String.valueOf(menuListener.mainShow.groupState.currentBran.CityPostCode));
            intent.putExtra("device_cityname", String.valueOf(menuListener.mainShow.groupState.currentBran.CityName));
            intent.putExtra("device_machine_id", String.valueOf(menuListener.mainShow.groupState.currentBran.MachineID));
            intent.putExtra("device_location_id", String.valueOf(menuListener.mainShow.groupState.currentBran.LocalNo));
            menuListener.mainShow.startActivity(intent);
        }
        if (i1 == 1) {
            // With no groups there is nothing to move the barn into, so a message is shown and no
            // list opens.
            if (menuListener.mainShow.groupState.groupList == null || menuListener.mainShow.groupState.groupList.size() == 0) {
                MyApp myapp = MyApp.getInstance();
                Context context = Main_show.appContext;
                myapp.showMessage(context, "\u6ca1\u6709\u66f4\u591a\u5206\u7ec4,\u8bf7\u5148\u6dfb\u52a0\u5206\u7ec4");
                return;
            }
            int j1;
            String as[];
            int l1;
            // l1 is the preselected row; it stays 0 when no group's GroupID equals
            // selectedGroupId. Example: GroupIDs 5, 8, 9 with selectedGroupId 8 give l1 = 1.
            l1 = 0;
            as = new String[menuListener.mainShow.groupState.groupList.size()];
            // as is filled in the same order as groupList, so the chosen position in
            // BarnMoveGroupListener indexes groupList directly.
            for (j1 = 0; j1 < menuListener.mainShow.groupState.groupList.size(); j1++) {
                Group_info group_info = menuListener.mainShow.groupState.groupList.get(j1);
                as[j1] = group_info.GroupName;
                if (group_info.GroupID == menuListener.mainShow.groupState.selectedGroupId) {
                    l1 = j1;
                }
            }

            android.app.AlertDialog.Builder builder;
            builder = new android.app.AlertDialog.Builder(Main_show.appContext);
            builder.setTitle("\u8bf7\u9009\u62e9\u70e4\u623f\u5206\u7ec4").setSingleChoiceItems(as, l1, new BarnMoveGroupListener(this));
            // A null listener on the negative button just lets the dialog close.
            builder.setNegativeButton(menuListener.mainShow.getString(R.string.dialog_concel), null);
            AlertDialog dialog = builder.show();
            MyApp.getInstance();
            MyApp.styleDialog(Main_show.appContext, dialog);
        }
        if (i1 == 2) {
            // Only builds the confirmation; the delete request is sent by
            // BarnDeleteConfirmListener if the user confirms.
            AlertDialog dialog = (new AlertDialog.Builder(Main_show.appContext)).setTitle(menuListener.mainShow.noticeTitle).setMessage((new StringBuilder("是否确认要删除烤房:")).append(menuListener.mainShow.groupState.currentBran.BarnName).append(",此操作将不可恢复,请确认!").toString()).setNegativeButton(Main_show.appContext.getString(R.string.dialog_concel), new BarnDeleteCancelListener(this)).setPositiveButton(Main_show.appContext.getString(R.string.dialog_confirm), new BarnDeleteConfirmListener(this)).show();
            MyApp.getInstance();
            MyApp.styleDialog(Main_show.appContext, dialog);
        }
    }
}
