/*
 * Handles the pick from the group long-press menu: position 0 calls
 * Main_show.showGroupEditDialog(false), and position 1 asks for confirmation, with
 * GroupDeleteConfirmListener sending the delete.
 */
package com.IxsaZo.SmartTobacco;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.tasogo.comm.MyApp;

/** 分组长按菜单——修改名称或删除分组 */
final class GroupMenuChoiceListener implements DialogInterface.OnClickListener {
    final GroupLongClickListener longClickListener;

    GroupMenuChoiceListener(GroupLongClickListener groupLongClickListener) {
        longClickListener = groupLongClickListener;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i1) {
        // Dismissed first, since a single-choice list does not close on its own when an item is
        // tapped.
        dialogInterface.dismiss();
        // Separate ifs on one i1, so at most one branch runs and any other position does nothing.
        if (i1 == 0) {
            longClickListener.mainShow.showGroupEditDialog(false);
        }
        if (i1 == 1) {
            // The message uses currentGroup, which the long press just set.
            AlertDialog dialog = (new AlertDialog.Builder(Main_show.appContext)).setTitle(longClickListener.mainShow.noticeTitle).setMessage((new StringBuilder("是否确认要删除分组:")).append(longClickListener.mainShow.groupState.currentGroup.GroupName).append(",此操作将不可恢复,请确认!").toString()).setNegativeButton(Main_show.appContext.getString(R.string.dialog_concel), new GroupDeleteCancelListener(this)).setPositiveButton(Main_show.appContext.getString(R.string.dialog_confirm), new GroupDeleteConfirmListener(this)).show();
            MyApp.getInstance();
            MyApp.styleDialog(Main_show.appContext, dialog);
        }
    }
}
