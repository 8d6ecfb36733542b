/*
 * Submit handler for the change-password form on User_setting. It hides the keyboard, copies the
 * old, new and repeated passwords plus the saved phone and password into the screen's fields, and
 * builds the ChangePassword parameter list. It then validates, and only when every check passes
 * does it run a ChangePasswordTask on a new thread with those parameters.
 */
package com.IxsaZo.SmartTobacco;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.tasogo.comm.MyApp;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

final class PasswordChangeClickListener implements View.OnClickListener {
    final User_setting userSetting;

    PasswordChangeClickListener(User_setting user_setting) {
        userSetting = user_setting;
    }

    @Override
    public final void onClick(View view) {
        // hide the soft keyboard
        InputMethodManager inputManager = (InputMethodManager) userSetting.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when an input method is active and a view has focus, because
        // getCurrentFocus() returning null would make the token lookup throw.
        if (inputManager.isActive() && userSetting.getCurrentFocus() != null)
            inputManager.hideSoftInputFromWindow(userSetting.getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        userSetting.requestParams = new ArrayList();
        userSetting.oldPassword = userSetting.editTextOldPassword.getText().toString();
        userSetting.password = userSetting.editTextPassword.getText().toString();
        String s = userSetting.editTextrePassword.getText().toString();
        userSetting.newPassword = userSetting.password;
        // The saved phone and password are read from tp under save_user and save_pass; the phone
        // number sent is the saved one, not one typed here.
        userSetting.savedPhone = userSetting.tp.getString("save_user");
        userSetting.savedPassword = userSetting.tp.getString("save_pass");
        userSetting.requestParams = new ArrayList();
        userSetting.requestParams.add(new BasicNameValuePair("PhoneNo", userSetting.savedPhone));
        userSetting.requestParams.add(new BasicNameValuePair("Password", userSetting.oldPassword));
        userSetting.requestParams.add(new BasicNameValuePair("NewPassword", userSetting.password));
        userSetting.requestParams.add(new BasicNameValuePair("PhoneID", MyApp.getInstance().phoneId));
        userSetting.requestParams.add(new BasicNameValuePair("Action", "ChangePassword"));
        // Each failed check overwrites the message view, so the last failing one is shown: an
        // empty repeat together with a wrong old password shows main_user_pass_mod3.
        boolean flag = true;
        if (s == null || s.equals("")) {
            userSetting.textView_show_msg.setText(userSetting.getString(R.string.main_user_pass_mod0));
            flag = false;
        }
        if (userSetting.password == null || userSetting.password.length() < 4)
        {
            userSetting.textView_show_msg.setText(userSetting.getString(R.string.main_user_pass_mod1));
            flag = false;
        }
        if (!s.equals(userSetting.password))
        {
            userSetting.textView_show_msg.setText(userSetting.getString(R.string.main_user_pass_mod2));
            flag = false;
        }
        // The old password is accepted only when it is non-empty and equal to the password saved
        // under save_pass.
        if (userSetting.oldPassword == null || userSetting.oldPassword.equals("") || !userSetting.savedPassword.equals(userSetting.oldPassword)) {
            userSetting.textView_show_msg.setText(userSetting.getString(R.string.main_user_pass_mod3));
            flag = false;
        }
        // The request runs on its own thread, so the click returns at once; the result is left to
        // ChangePasswordTask.
        if (flag)
        {
            Runnable runnable = new ChangePasswordTask(userSetting, userSetting.requestParams);
            (new Thread(runnable)).start();
        }
    }
}
