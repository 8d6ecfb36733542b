/*
 * Background runnable that joins MyApp.imageBaseUrl and the given image name into a full URL,
 * fetches it with Record_add.down_bitmap, and posts the bitmap to the record screen's myH as
 * message 13.
 */
package com.IxsaZo.SmartTobacco;

import android.graphics.Bitmap;
import android.os.Message;

import com.tasogo.comm.MyApp;

public final class ImageDownloadTask implements Runnable {

    private String imageName;
    private int resultCode;
    final Record_add recordAdd;

    public ImageDownloadTask(Record_add recordAdd, String albumid) {
        this.recordAdd = recordAdd;
        imageName = albumid;
        resultCode = 0;
    }

    @Override
    public final void run() {
        String s = (new StringBuilder(MyApp.imageBaseUrl)).append(imageName).toString();
        Bitmap bitmap = Record_add.down_bitmap(s);
        // A null bitmap sends no message, so a failed download leaves the screen unchanged.
        if (bitmap != null) {
            Message message = new Message();
            message.what = 13;
            message.arg1 = resultCode;
            message.obj = bitmap;
            recordAdd.myH.sendMessage(message);
        }
    }
}
