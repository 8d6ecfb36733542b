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
            photoChoiceDialog.recordAdd.takePhoto();
        if (i == 1)
            photoChoiceDialog.recordAdd.pickPhotoFromAlbum();
    }
}
