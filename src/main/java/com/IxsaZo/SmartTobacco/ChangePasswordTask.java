/*
 * Background runnable that posts a parameter list to MyApp.serverUrl and passes the reply string
 * to the settings screen's changeH handler as a message with what 4 and the reply in obj.
 */
package com.IxsaZo.SmartTobacco;

import android.os.Message;

import com.tasogo.comm.HttpHelper;
import com.tasogo.comm.MyApp;

import java.util.List;

import org.apache.http.NameValuePair;

public final class ChangePasswordTask implements Runnable {
    final User_setting userSetting;
    private int messageWhat;
    private List<NameValuePair> postParams;

    public ChangePasswordTask(User_setting user_setting, List list) {
        userSetting = user_setting;
        postParams = list;
        messageWhat = 4;
    }

    @Override
    public final void run() {
        String s = HttpHelper.post(MyApp.serverUrl, postParams);
        Message message = new Message();
        message.what = messageWhat;
        message.obj = s;
        // Called on the worker thread; the Handler delivers the message on its own thread, so the
        // reply is handled there and not here.
        userSetting.changeH.sendMessage(message);
    }
}
