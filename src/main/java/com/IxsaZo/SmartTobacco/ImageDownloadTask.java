package com.IxsaZo.SmartTobacco;

import android.graphics.Bitmap;
import android.os.Message;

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
        String s = (new StringBuilder("http://203.0.113.10:8080/uploadimages/")).append(imageName).toString();
        Bitmap bitmap = Record_add.downloadBitmap(s);
        if (bitmap != null) {
            Message message = new Message();
            message.what = 13;
            message.arg1 = resultCode;
            message.obj = bitmap;
            recordAdd.handler.sendMessage(message);
        }
    }
}
