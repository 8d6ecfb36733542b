/*
 * Confirms the add or rename group dialog. An empty name keeps the dialog open with a tip. A
 * non-empty name builds an AddGroup or EditGroup request with the user id, the selected group id
 * and the name. That request runs on a new thread through HttpRequestRunnable with result code 36
 * or 35, and the dialog is then allowed to close.
 */
package com.IxsaZo.SmartTobacco;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import com.tasogo.comm.MyApp;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

final class GroupNameConfirmListener implements DialogInterface.OnClickListener {
    final Main_show owner;
    private final boolean isAdd;
    private final EditText nameInput;
    private final TextView tipView;

    GroupNameConfirmListener(Main_show owner, EditText editText, TextView textView, boolean isAdd) {
        this.owner = owner;
        nameInput = editText;
        tipView = textView;
        this.isAdd = isAdd;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Keep the dialog open until the input has been validated
        try {
            // mShowing is reached by reflection on the dialog's superclass. Setting it false stops
            // the automatic dismiss after this click from closing the dialog. Any reflection
            // failure is only printed, and the dialog then closes as usual.
            Field field = dialog.getClass().getSuperclass()
                    .getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog, false);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        String groupName = nameInput.getText().toString();
        // An empty name sends nothing and leaves the dialog showing the tip text.
        if ((groupName != null) && (!(groupName.equals("")))) {
            ArrayList params = new ArrayList();
            params.add(new BasicNameValuePair("UserID", String.valueOf(MyApp.getInstance().userId)));
            params.add(new BasicNameValuePair("GroupID", String.valueOf(owner.groupState.selectedGroupId)));
            params.add(new BasicNameValuePair("GroupName", groupName));
            Runnable requestTask;
            if (isAdd) {
                params.add(new BasicNameValuePair("Action", "AddGroup"));
                // Only new groups carry IsMyGroup, which is "1" or "0" from owner.showMyItems.
                params.add(new BasicNameValuePair("IsMyGroup", owner.showMyItems ? "1" : "0"));
                requestTask = new HttpRequestRunnable(owner, params, 36);
            } else {
                params.add(new BasicNameValuePair("Action", "EditGroup"));
                requestTask = new HttpRequestRunnable(owner, params, 35);
            }
            new Thread(requestTask).start();
            try {
                // mShowing must be set back to true before dismiss(), since dismiss does nothing
                // while the flag says the dialog is already hidden.
                Field field = dialog.getClass().getSuperclass()
                        .getDeclaredField("mShowing");
                field.setAccessible(true);
                field.set(dialog, true);
                dialog.dismiss();
            } catch (Exception ignored) {
            }
        } else {
            tipView.setText("分组名称不能为空!");
        }
    }
}
