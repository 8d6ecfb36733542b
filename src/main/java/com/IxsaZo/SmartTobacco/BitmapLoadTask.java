/*
 * Downloads one image by appending path to MyApp.imageBaseUrl. It then posts the bitmap to
 * Device_rec's recordsHandler as message 1 with the slot index in arg1, where ResponseHandler puts
 * it into the thumbnail arrays at that index.
 */
package com.IxsaZo.SmartTobacco;

import android.graphics.Bitmap;
import android.os.Message;

import com.tasogo.comm.MyApp;

public final class BitmapLoadTask implements Runnable {
    private int index;
    private String path;
    final Device_rec owner;

    public BitmapLoadTask(Device_rec deviceRec, String path, int index) {
        owner = deviceRec;
        this.path = path;
        this.index = index;
    }

    public final void run() {
        Bitmap bitmap = Device_rec.downloadBitmap(new StringBuilder(String.valueOf(
                MyApp.imageBaseUrl)).append(this.path).toString());
        // A failed download posts nothing, so that slot keeps whatever image it already had.
        if (bitmap != null) {
            Message msg = new Message();
            msg.what = 1;
            msg.arg1 = this.index;
            msg.obj = bitmap;
            owner.recordsHandler.sendMessage(msg);
        }
    }
}
