/*
 * Turns the password-change reply (message 4) into feedback on the settings screen. The reply "0"
 * becomes the network error text and "3" the server error text. A JSON reply with Result 1 clears
 * the saved password, logs the user out and closes the screen. Any other JSON reply shows its
 * ErrMsg and empties all three password fields.
 */
package com.IxsaZo.SmartTobacco;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.tasogo.comm.MyApp;

final class PasswordChangeHandler extends Handler {
    String responseText;
    final User_setting userSetting;

    PasswordChangeHandler(User_setting user_setting1) {
        super();
        userSetting = user_setting1;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {

        case 4: 
        {
            responseText = message.obj.toString();
            MyApp.getInstance();
            MyApp.log((new StringBuilder("MESSAGE_update_do_submit add:")).append(responseText).toString());
            if (responseText.equals("0"))
                responseText = userSetting.getString(R.string.main_network_err);
            if (responseText.equals("3"))
                responseText = userSetting.getString(R.string.main_sever_err);
            // Replies that are not JSON, including the mapped error texts, skip this block and are
            // toasted as they are.
            if (responseText.startsWith("{"))
                if (MyApp.getJsonInt(responseText, "Result") == 1) {
                    Toast.makeText(User_setting.context, "\u5bc6\u7801\u4fee\u6539\u6210\u529f,\u8bf7\u91cd\u65b0\u767b\u5f55", 0)
                    .show();
                    userSetting.tp.putString("save_pass", "");
                    MyApp.getInstance().loggedIn = false;
                    userSetting.Is_busy = true;
                    userSetting.finish();
                    // This break skips the generic toast below, so a success shows only its own
                    // fixed message.
                    break;
                } else {
                    responseText = MyApp.getJsonString(responseText, "ErrMsg");
                    userSetting.editTextOldPassword.setText("");
                    userSetting.editTextPassword.setText("");
                    userSetting.editTextrePassword.setText("");
                }
            MyApp.getInstance().showToast(User_setting.context, responseText);
            break;
        }
        }
    }
}
