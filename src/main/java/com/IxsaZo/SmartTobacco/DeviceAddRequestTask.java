package com.IxsaZo.SmartTobacco;

import android.os.Message;

import com.tasogo.comm.HttpHelper;
import com.tasogo.comm.MyApp;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Posts the parameters on the calling worker thread, then hands the raw response string to
 * responseHandler under the caller's message code.
 */
public final class DeviceAddRequestTask implements Runnable {

    public DeviceAddRequestTask(Device_add activity,
                                List requestParams, int messageWhat) {
        this.activity = activity;
        this.requestParams = requestParams;
        this.messageWhat = messageWhat;
    }

    private int messageWhat;
    final Device_add activity;
    /**
     * Holds the caller's list, not a copy, so pairs the caller adds before run() are still sent.
     */
    private List<NameValuePair> requestParams;

    @Override
    public final void run() {
        String response = HttpHelper.post(MyApp.serverUrl,
                requestParams);
        Message message = new Message();
        message.what = messageWhat;
        message.obj = response;
        activity.responseHandler.sendMessage(message);
    }
}
