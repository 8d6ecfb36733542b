/*
 * Cancel button of the barn delete confirmation; it does nothing, so the dialog just closes and no
 * request is sent.
 */
package com.IxsaZo.SmartTobacco;

import android.content.DialogInterface;

/** 删除烤房——取消 */
final class BarnDeleteCancelListener implements DialogInterface.OnClickListener {
    final BarnMenuChoiceListener choiceListener;

    BarnDeleteCancelListener(BarnMenuChoiceListener barnMenuChoiceListener) {
        choiceListener = barnMenuChoiceListener;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i1) {
    }
}
