package com.IxsaZo.SmartTobacco;

import android.os.Message;
import android.view.View;

import com.tasogo.comm.MyApp;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

final class FindClickListener implements View.OnClickListener {
    final Main_show owner;

    FindClickListener(Main_show owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.hideKeyboard();
        owner.pendingParams = new ArrayList<NameValuePair>();
        owner.pendingUserId = owner.nameEdit.getText().toString();
        owner.pendingGroupName = owner.passwordEdit.getText().toString();
        String passwordRepeat = owner.rePasswordEdit.getText().toString();
        String checkCode = owner.checkCodeEdit.getText().toString();
        owner.pendingParams = new ArrayList<NameValuePair>();
        owner.pendingParams.add(new BasicNameValuePair("PhoneNo", owner.pendingUserId));
        owner.pendingParams.add(new BasicNameValuePair("Password", " "));
        owner.pendingParams.add(new BasicNameValuePair("PhoneID", MyApp.getInstance().phoneId));
        owner.pendingParams.add(new BasicNameValuePair("NewPassword", owner.pendingGroupName));
        owner.pendingParams.add(new BasicNameValuePair("Action", "ChangePassword"));
        boolean isValid = true;
        if (!passwordRepeat.equals(owner.pendingGroupName)) {
            owner.messageView.setText(owner.getString(R.string.main_user_pass_mod2));
            isValid = false;
        }
        if ((passwordRepeat == null) || (passwordRepeat.equals(""))) {
            owner.messageView.setText(owner.getString(R.string.main_user_pass_mod0));
            isValid = false;
        }
        if ((owner.pendingGroupName == null) || (owner.pendingGroupName.length() < 4)) {
            owner.messageView.setText(owner.getString(R.string.main_user_pass_mod1));
            isValid = false;
        }
        if ((owner.pendingUserId == null) || (owner.pendingUserId.equals(""))
                || (owner.pendingUserId.length() != 11)) {
            owner.messageView.setText(owner.getString(R.string.main_user_login0));
            isValid = false;
        }
        if (!checkCode.equals(owner.lastError)) {
            owner.messageView.setText(owner.getString(R.string.main_user_check_code_error));
            isValid = false;
        }
        if ((!owner.phoneNumber.equals(owner.pendingUserId)) || (!owner.isFindBusy)
                || (owner.isRegisterBusy) || ("".equals(owner.lastError))) {
            owner.messageView.setText(owner.getString(R.string.main_user_check_code_no));
            isValid = false;
        }
        if (isValid) {
            owner.messageView.setText("");
            owner.retryTimes = 18;
            owner.pendingBarnName = MyApp.serverUrl;
            Message msg = new Message();
            msg.what = 5;
            owner.resultHandler.sendMessage(msg);
            owner.isRegisterBusy = false;
            owner.isFindBusy = false;
        }
    }
}
