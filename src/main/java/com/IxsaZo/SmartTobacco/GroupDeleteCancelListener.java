/*
 * Cancel button of the group delete confirmation; its empty body lets the dialog close without
 * sending any request or changing groupState.
 */
package com.IxsaZo.SmartTobacco;

import android.content.DialogInterface;

/** 删除分组-取消 */
final class GroupDeleteCancelListener implements DialogInterface.OnClickListener {
    final GroupMenuChoiceListener choiceListener;

    GroupDeleteCancelListener(GroupMenuChoiceListener groupMenuChoiceListener) {
        choiceListener = groupMenuChoiceListener;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i1) {
    }
}
