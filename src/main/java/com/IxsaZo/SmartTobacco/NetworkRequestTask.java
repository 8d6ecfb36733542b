/*
 * Posts owner.pendingParams to owner.requestUrl through HttpHelper and stores the reply in
 * returnStr. It then notifies resultHandler with whatever code messageWhat holds, with requesting
 * true while the call runs.
 */
package com.IxsaZo.SmartTobacco;

import android.os.Message;

import com.tasogo.comm.HttpHelper;

final class NetworkRequestTask implements Runnable {
    final Main_show owner;

    NetworkRequestTask(Main_show mainShow) {
        owner = mainShow;
    }

    public final void run() {
        Main_show.logMessage("is_net_working start");
        owner.requesting = true;
        owner.returnStr = HttpHelper.post(owner.requestUrl, owner.pendingParams);
        Message msg = new Message();
        msg.what = owner.messageWhat;
        owner.resultHandler.sendMessage(msg);
        owner.requesting = false;
        Main_show.logMessage("is_net_working end");
    }
}
