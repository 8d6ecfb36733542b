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
        owner.pendingUserId = owner.nameEdit.getText().toString();
        owner.pendingGroupName = owner.passwordEdit.getText().toString();
        boolean isValid = true;
        if ((owner.pendingUserId == null) || (owner.pendingUserId.equals(""))
                || (owner.pendingUserId.length() != 11)) {
            owner.messageView.setText(owner.getString(R.string.main_user_login0));
            isValid = false;
        }
        if (isValid) {
            owner.countdownSeconds = 60;
            new Timer().schedule(new CountdownTask(owner), 0, 1000);
            owner.isFindBusy = false;
            owner.phoneNumber = owner.pendingUserId;
            owner.messageView.setText("");

            MyApp.getInstance();
            MyApp.log(new StringBuilder("show_login_type:").append(owner.currentPage).toString());
            if (owner.currentPage == 2) {
                owner.pendingParams = new ArrayList<NameValuePair>();
                owner.pendingParams.add(new BasicNameValuePair("PhoneNo", owner.pendingUserId));
                owner.pendingParams.add(new BasicNameValuePair("Action", "SendRegMSG"));
                owner.retryTimes = 31;
                owner.pendingBarnName = MyApp.serverUrl;
                Message msg = new Message();
                msg.what = 5;
                owner.resultHandler.sendMessage(msg);
            } else {
                owner.pendingParams = new ArrayList<NameValuePair>();
                owner.pendingParams.add(new BasicNameValuePair("PhoneNo", owner.pendingUserId));
                owner.pendingParams.add(new BasicNameValuePair("Action", "SendPWDMsg"));
                owner.retryTimes = 17;
                owner.pendingBarnName = MyApp.serverUrl;
                Message msgCode = new Message();
                msgCode.what = 5;
                owner.resultHandler.sendMessage(msgCode);
            }
        }
    }
}
