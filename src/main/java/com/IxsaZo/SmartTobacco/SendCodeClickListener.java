/*
 * Requests a check code for the phone number typed on Main_show. After the 11-character check it
 * starts a 60-second countdown and stores the number in phoneNumber, which RegisterClickListener
 * matches against. It then queues a request through pendingParams, messageWhat, requestUrl and
 * message 5: SendRegMSG with code 31 on page 2, otherwise SendPWDMsg with code 17.
 */
package com.IxsaZo.SmartTobacco;

import android.os.Message;
import android.view.View;

import com.tasogo.comm.MyApp;

import java.util.ArrayList;
import java.util.Timer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

final class SendCodeClickListener implements View.OnClickListener {
    final Main_show owner;

    SendCodeClickListener(Main_show main_show) {
        owner = main_show;
    }

    public void onClick(View view) {
        owner.hideKeyboard();
        owner.loginUser = owner.nameEdit.getText().toString();
        owner.loginPassword = owner.passwordEdit.getText().toString();
        boolean isValid = true;
        if ((owner.loginUser == null) || (owner.loginUser.equals(""))
                || (owner.loginUser.length() != 11)) {
            owner.messageView.setText(owner.getString(R.string.main_user_login0));
            isValid = false;
        }
        if (isValid) {
            owner.countdownSeconds = 60;
            // A new Timer runs CountdownTask at once and then every 1000 ms, with countdownSeconds
            // just set to 60.
            new Timer().schedule(new CountdownTask(owner), 0, 1000);
            // findCodeSent is cleared for both kinds of code; RegisterClickListener refuses a code
            // while it is true.
            owner.findCodeSent = false;
            owner.phoneNumber = owner.loginUser;
            owner.messageView.setText("");

            MyApp.getInstance();
            MyApp.log(new StringBuilder("show_login_type:").append(owner.currentPage).toString());
            // Page 2 asks for a registration code and every other page for a password code.
            // messageWhat decides which reply code resultHandler later receives from
            // NetworkRequestTask.
            if (owner.currentPage == 2) {
                owner.pendingParams = new ArrayList<NameValuePair>();
                owner.pendingParams.add(new BasicNameValuePair("PhoneNo", owner.loginUser));
                owner.pendingParams.add(new BasicNameValuePair("Action", "SendRegMSG"));
                owner.messageWhat = 31;
                owner.requestUrl = MyApp.serverUrl;
                Message msg = new Message();
                msg.what = 5;
                owner.resultHandler.sendMessage(msg);
            } else {
                owner.pendingParams = new ArrayList<NameValuePair>();
                owner.pendingParams.add(new BasicNameValuePair("PhoneNo", owner.loginUser));
                owner.pendingParams.add(new BasicNameValuePair("Action", "SendPWDMsg"));
                owner.messageWhat = 17;
                owner.requestUrl = MyApp.serverUrl;
                Message msgCode = new Message();
                msgCode.what = 5;
                owner.resultHandler.sendMessage(msgCode);
            }
        }
    }
}
