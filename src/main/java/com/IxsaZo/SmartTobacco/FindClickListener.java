/*
 * Submit handler for Main_show's password-recovery form. It reads phone, new password, repeat and
 * check code, stores the phone and password on the screen, and builds a ChangePassword parameter
 * list in pendingParams before running the checks. On success it does not send anything itself: it
 * sets messageWhat and requestUrl on the screen and posts what 5 to resultHandler, which takes the
 * request from there.
 */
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
        owner.loginUser = owner.nameEdit.getText().toString();
        owner.loginPassword = owner.passwordEdit.getText().toString();
        String passwordRepeat = owner.rePasswordEdit.getText().toString();
        String checkCode = owner.checkCodeEdit.getText().toString();
        // The list is built before validation, so pendingParams holds the form's values even when
        // a check fails.
        owner.pendingParams = new ArrayList<NameValuePair>();
        owner.pendingParams.add(new BasicNameValuePair("PhoneNo", owner.loginUser));
        owner.pendingParams.add(new BasicNameValuePair("Password", " "));
        owner.pendingParams.add(new BasicNameValuePair("PhoneID", MyApp.getInstance().phoneId));
        owner.pendingParams.add(new BasicNameValuePair("NewPassword", owner.loginPassword));
        owner.pendingParams.add(new BasicNameValuePair("Action", "ChangePassword"));
        // Every failed check overwrites messageView, so the message shown is that of the last
        // failing check: mismatched passwords plus a 10-digit phone show main_user_login0, not
        // main_user_pass_mod2.
        boolean isValid = true;
        if (!passwordRepeat.equals(owner.loginPassword)) {
            owner.messageView.setText(owner.getString(R.string.main_user_pass_mod2));
            isValid = false;
        }
        if ((passwordRepeat == null) || (passwordRepeat.equals(""))) {
            owner.messageView.setText(owner.getString(R.string.main_user_pass_mod0));
            isValid = false;
        }
        if ((owner.loginPassword == null) || (owner.loginPassword.length() < 4)) {
            owner.messageView.setText(owner.getString(R.string.main_user_pass_mod1));
            isValid = false;
        }
        // The phone number must be exactly 11 characters; its content is not checked.
        if ((owner.loginUser == null) || (owner.loginUser.equals(""))
                || (owner.loginUser.length() != 11)) {
            owner.messageView.setText(owner.getString(R.string.main_user_login0));
            isValid = false;
        }
        // sentCheckCode is the code kept on the screen when one was sent; the entry must equal it
        // exactly.
        if (!checkCode.equals(owner.sentCheckCode)) {
            owner.messageView.setText(owner.getString(R.string.main_user_check_code_error));
            isValid = false;
        }
        // The code must have been sent by the recovery flow to this same phone number, not by the
        // registration flow, and a code must be on record.
        if ((!owner.phoneNumber.equals(owner.loginUser)) || (!owner.findCodeSent)
                || (owner.registerCodeSent) || ("".equals(owner.sentCheckCode))) {
            owner.messageView.setText(owner.getString(R.string.main_user_check_code_no));
            isValid = false;
        }
        // Both code-sent flags are cleared after a submit, so a second click fails the check above
        // until a new code is sent.
        if (isValid) {
            owner.messageView.setText("");
            owner.messageWhat = 18;
            owner.requestUrl = MyApp.serverUrl;
            Message msg = new Message();
            msg.what = 5;
            owner.resultHandler.sendMessage(msg);
            owner.registerCodeSent = false;
            owner.findCodeSent = false;
        }
    }
}
