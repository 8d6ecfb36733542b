/*
 * Sends the given parameters to MyApp.serverUrl with HttpHelper.post. The raw reply string goes to
 * Device_rec's recordsHandler in msg.obj under the caller's what code; ResponseHandler reads codes
 * 3 and 4 this way.
 */
package com.IxsaZo.SmartTobacco;

import android.os.Message;

import com.tasogo.comm.HttpHelper;
import com.tasogo.comm.MyApp;

import java.util.List;

import org.apache.http.NameValuePair;

public final class PostRequestTask implements Runnable {
    private int what;
    private List<NameValuePair> params;
    final Device_rec owner;

    public PostRequestTask(Device_rec deviceRec, List params, int what) {
        owner = deviceRec;
        this.params = params;
        this.what = what;
    }

    public final void run() {
        String result = HttpHelper.post(MyApp.serverUrl, params);
        Message msg = new Message();
        msg.what = this.what;
        msg.obj = result;
        owner.recordsHandler.sendMessage(msg);
    }
}
