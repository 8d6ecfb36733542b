/*
 * Background runnable that posts the record parameters to MyApp.serverUrl and passes the reply
 * string to the record screen's myH handler as message 4. The list is read only when run executes,
 * so pairs added before the thread starts are included.
 */
package com.IxsaZo.SmartTobacco;

import android.os.Message;

import com.tasogo.comm.HttpHelper;
import com.tasogo.comm.MyApp;

import java.util.List;

import org.apache.http.NameValuePair;

public final class RecordSubmitTask implements Runnable {
    final Record_add recordAdd;
    private int messageWhat;
    private List<NameValuePair> postParams;

    public RecordSubmitTask(Record_add recordAdd1, List list) {
        recordAdd = recordAdd1;
        postParams = list;
        messageWhat = 4;
    }

    @Override
    public final void run() {
        String s = HttpHelper.post(MyApp.serverUrl, postParams);
        Message message = new Message();
        message.what = messageWhat;
        message.obj = s;
        recordAdd.myH.sendMessage(message);
    }
}
