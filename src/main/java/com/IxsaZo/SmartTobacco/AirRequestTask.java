/*
 * Runnable that posts the given parameters to MyApp.serverUrl on whatever thread runs it. It then
 * wraps the raw response string in a Message with what 3 and sends it to the activity's
 * dataHandler, where AirHandler parses it.
 */
package com.IxsaZo.SmartTobacco;

import android.os.Message;

import com.tasogo.comm.HttpHelper;
import com.tasogo.comm.MyApp;

import java.util.List;

import org.apache.http.NameValuePair;

public final class AirRequestTask implements Runnable {

    public AirRequestTask(Device_air activity, List requestParams) {
        messageWhat=3;
        this.activity=activity;
        this.requestParams=requestParams;
    }

    private int messageWhat;
    final Device_air activity;
    private List<NameValuePair> requestParams;

    @Override
    public final void run() {
        String response = HttpHelper.post(MyApp.serverUrl, requestParams);
        Message message = new Message();
        message.what = messageWhat;
        message.obj = response;
        activity.dataHandler.sendMessage(message);
    }
}
