/*
 * Handles welcome page results on the main thread. Message 3 reads the login reply from
 * page.returnStr: "0" and "3" become the network and server error texts, JSON with Result 1 saves
 * the password and shows a success text, and other JSON shows its ErrMsg. The result is toasted
 * and requesting is cleared. Message 5 shows a server notice and runs page.requestRunnable again
 * on a new thread.
 */
package com.IxsaZo.SmartTobacco;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.tasogo.comm.MyApp;

final class WelcomeHandler extends Handler {
    final Page_welcome page;

    WelcomeHandler(Page_welcome welcome) {
        super();
        page = welcome;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {

        case 3: 
        {
            MyApp.getInstance();
            MyApp.log((new StringBuilder()).append("return_str:").append(page.returnStr).toString());
            if (page.returnStr.equals("0"))
                page.returnStr = page.getString(R.string.main_network_err);
            if (page.returnStr.equals("3"))
                page.returnStr = page.getString(R.string.main_sever_err);
            if (page.returnStr.startsWith("{"))
                if (MyApp.getJsonInt(page.returnStr, "Result") == 1) {
                    // The typed password is stored under save_pass only on a successful reply.
                    page.preferences.putString("save_pass", page.password);
                    page.returnStr = page.getString(R.string.main_user_pw_success);
                } else {
                    page.returnStr = MyApp.getJsonString(page.returnStr, "ErrMsg");
                }
            Toast.makeText(page.context, page.returnStr, Toast.LENGTH_LONG).show();
            page.requesting = false;
            break;
        }

        case 5: 
        {
            Toast.makeText(page.context, page.getString(R.string.main_sever_msg), Toast.LENGTH_SHORT).show();
            (new Thread(page.requestRunnable)).start();
            break;
        }
        }
    }
}
