/*
 * Handles a pick in the photo dialog. It dismisses the dialog first, then item 0 calls
 * Record_add.take_photo and item 1 calls Record_add.choose_photo on the outer listener's screen.
 * Any other index does nothing.
 */
package com.IxsaZo.SmartTobacco;

import android.content.DialogInterface;

final class PhotoChoiceItemClickListener implements DialogInterface.OnClickListener {
    final PhotoChoiceDialogClickListener photoChoiceDialog;

    PhotoChoiceItemClickListener(PhotoChoiceDialogClickListener photoChoiceDialogClickListener) {
        photoChoiceDialog = photoChoiceDialogClickListener;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
        if (i == 0)
            Record_add.take_photo(photoChoiceDialog.recordAdd);
        if (i == 1)
            Record_add.choose_photo(photoChoiceDialog.recordAdd);
    }
}
