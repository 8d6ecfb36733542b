/*
 * Dialog button handler: via reflection it sets the boolean mShowing field that the dialog's
 * superclass declares to true, then dismisses the dialog. If that field is missing or
 * inaccessible, the exception is swallowed and dismiss() is not reached.
 */
package com.IxsaZo.SmartTobacco;

import android.content.DialogInterface;

import java.lang.reflect.Field;

final class GroupNameCancelListener implements DialogInterface.OnClickListener {
    final Main_show owner;

    GroupNameCancelListener(Main_show owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            Field field = dialog.getClass().getSuperclass().getDeclaredField(
                    "mShowing");
            field.setAccessible(true);
            field.set(dialog, true);
            dialog.dismiss();
        } catch (Exception ignored) {
        }
    }
}
