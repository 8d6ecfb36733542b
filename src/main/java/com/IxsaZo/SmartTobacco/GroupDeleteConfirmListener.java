/*
 * Sends the delete request for the selected group: UserID, GroupID and Action go to an
 * HttpRequestRunnable with request code 38, run on a new thread so the UI thread is not blocked.
 */
package com.IxsaZo.SmartTobacco;

import android.content.DialogInterface;

import com.tasogo.comm.MyApp;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/** 删除分组-确定 */
final class GroupDeleteConfirmListener implements DialogInterface.OnClickListener {
    final GroupMenuChoiceListener choiceListener;

    GroupDeleteConfirmListener(GroupMenuChoiceListener groupMenuChoiceListener) {
        choiceListener = groupMenuChoiceListener;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i1) {
        ArrayList arrayList = new ArrayList();
        arrayList.add(new BasicNameValuePair("UserID", String.valueOf(MyApp.getInstance().userId)));
        // selectedGroupId is read at confirm time, not when the dialog opened, so whatever
        // groupState holds then is the group sent.
        arrayList.add(new BasicNameValuePair("GroupID", String.valueOf(choiceListener.longClickListener.mainShow.groupState.selectedGroupId)));
        arrayList.add(new BasicNameValuePair("Action", "DeleteGroup"));
        HttpRequestRunnable httprequestrunnable = new HttpRequestRunnable(choiceListener.longClickListener.mainShow, arrayList, 38);
        (new Thread(httprequestrunnable)).start();
    }
}
