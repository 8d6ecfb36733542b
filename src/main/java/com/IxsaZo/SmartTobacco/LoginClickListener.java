package com.IxsaZo.SmartTobacco;

import android.os.Message;
import android.view.View;

import com.tasogo.comm.MyApp;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

final class LoginClickListener implements View.OnClickListener {
    final Main_show owner;

    LoginClickListener(Main_show owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
        owner.hideKeyboard();
        owner.pendingUserId = owner.nameEdit.getText().toString();
        owner.pendingGroupName = owner.passwordEdit.getText().toString();
        owner.pendingParams = new ArrayList<NameValuePair>();
        owner.pendingParams.add(new BasicNameValuePair("PhoneNo", owner.pendingUserId));
        owner.pendingParams.add(new BasicNameValuePair("Password", owner.pendingGroupName));
        owner.pendingParams.add(new BasicNameValuePair("PhoneID", MyApp.getInstance().phoneId));
        owner.pendingParams.add(new BasicNameValuePair("Action", "UserLogin"));
        boolean isValid = true;
        if ((owner.pendingGroupName == null) || (owner.pendingGroupName.equals(""))) {
            owner.messageView.setText(owner.getString(R.string.main_user_login1));
            isValid = false;
        }
        if ((owner.pendingUserId == null) || (owner.pendingUserId.equals(""))
                || (owner.pendingUserId.length() != 11)) {
            owner.messageView.setText(owner.getString(R.string.main_user_login0));
            isValid = false;
        }
        if (isValid) {
            owner.messageView.setText("");
            owner.retryTimes = 1;
            owner.pendingBarnName = MyApp.serverUrl;
            Message msg = new Message();
            msg.what = 5;
            owner.resultHandler.sendMessage(msg);
        }
    }
}
