/*
 * Reads phone and password from Main_show's fields and builds a UserLogin parameter list with the
 * device phoneId in the owner's shared pendingParams. If both inputs pass, it sets messageWhat 1
 * and requestUrl, the fields NetworkRequestTask posts with, then sends message 5 to resultHandler.
 */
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
        owner.loginUser = owner.nameEdit.getText().toString();
        owner.loginPassword = owner.passwordEdit.getText().toString();
        // pendingParams is replaced even when validation then fails, overwriting any earlier
        // prepared parameters.
        owner.pendingParams = new ArrayList<NameValuePair>();
        owner.pendingParams.add(new BasicNameValuePair("PhoneNo", owner.loginUser));
        owner.pendingParams.add(new BasicNameValuePair("Password", owner.loginPassword));
        owner.pendingParams.add(new BasicNameValuePair("PhoneID", MyApp.getInstance().phoneId));
        owner.pendingParams.add(new BasicNameValuePair("Action", "UserLogin"));
        boolean isValid = true;
        if ((owner.loginPassword == null) || (owner.loginPassword.equals(""))) {
            owner.messageView.setText(owner.getString(R.string.main_user_login1));
            isValid = false;
        }
        // The phone check runs after the password check, so when both fail the phone message is
        // the one left showing. A number must be exactly 11 characters; a 10-character entry is
        // rejected.
        if ((owner.loginUser == null) || (owner.loginUser.equals(""))
                || (owner.loginUser.length() != 11)) {
            owner.messageView.setText(owner.getString(R.string.main_user_login0));
            isValid = false;
        }
        if (isValid) {
            owner.messageView.setText("");
            owner.messageWhat = 1;
            owner.requestUrl = MyApp.serverUrl;
            Message msg = new Message();
            msg.what = 5;
            owner.resultHandler.sendMessage(msg);
        }
    }
}
