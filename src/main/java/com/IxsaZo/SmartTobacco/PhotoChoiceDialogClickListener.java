/*
 * Opens a single-choice dialog on the record screen with two items, the first preselected.
 * PhotoChoiceItemClickListener handles the pick: item 0 leads to take_photo and item 1 to
 * choose_photo. The cancel button closes the dialog and does nothing else.
 */
package com.IxsaZo.SmartTobacco;

import android.app.AlertDialog;
import android.view.View;

import com.tasogo.comm.MyApp;

final class PhotoChoiceDialogClickListener implements View.OnClickListener {
    final Record_add recordAdd;

    PhotoChoiceDialogClickListener(Record_add recordAdd1) {
        recordAdd = recordAdd1;
    }

    @Override
    public final void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(Record_add.context);
        builder.setTitle("\u8bf7\u9009\u62e9\u83dc\u5355\u64cd\u4f5c").setSingleChoiceItems(new String[] {
            "\u62cd\u6444\u65b0\u7684\u7167\u7247", "\u4ece\u76f8\u518c\u4e2d\u9009\u53d6\u7167\u7247"
        }, 0, new PhotoChoiceItemClickListener(this));
        builder.setNegativeButton(recordAdd.getString(R.string.dialog_concel), null);
        AlertDialog alertdialog = builder.show();
        MyApp.getInstance();
        MyApp.styleDialog(Record_add.context, alertdialog);
    }
}
