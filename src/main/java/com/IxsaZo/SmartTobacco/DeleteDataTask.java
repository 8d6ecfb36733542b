/*
 * Posts message 15 to Main_show's resultHandler and logs start and end. isSelectingGroup is true
 * only around the post, which queues the message and returns.
 */
package com.IxsaZo.SmartTobacco;

import android.os.Message;

final class DeleteDataTask implements Runnable {
    final Main_show owner;

    DeleteDataTask(Main_show owner) {
        this.owner = owner;
    }

    public final void run() {
        Main_show.logMessage("Data_deleing_working start");
        owner.isSelectingGroup = true;
        Message msg = new Message();
        msg.what = 15;
        owner.resultHandler.sendMessage(msg);
        owner.isSelectingGroup = false;
        Main_show.logMessage("Data_deleing_working end");
    }
}
