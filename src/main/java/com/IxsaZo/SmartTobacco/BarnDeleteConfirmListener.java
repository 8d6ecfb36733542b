/*
 * Handles the confirm button of the barn delete dialog by building UserID, BarnID and Action
 * parameters and handing them, with request code 35, to an HttpRequestRunnable started on a new
 * thread.
 */
package com.IxsaZo.SmartTobacco;

import android.content.DialogInterface;

import com.tasogo.comm.MyApp;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/** 删除烤房——确定 */
final class BarnDeleteConfirmListener implements DialogInterface.OnClickListener {
    final BarnMenuChoiceListener choiceListener;

    BarnDeleteConfirmListener(BarnMenuChoiceListener barnMenuChoiceListener) {
        choiceListener = barnMenuChoiceListener;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i1) {
        ArrayList arrayList = new ArrayList();
        arrayList.add(new BasicNameValuePair("UserID", String.valueOf(MyApp.getInstance().userId)));
        // Reads currentBran when confirm is pressed, so any barn selected after the dialog opened
        // is the one sent.
        arrayList.add(new BasicNameValuePair("BarnID", String.valueOf(choiceListener.menuListener.mainShow.groupState.currentBran.BarnID)));
        arrayList.add(new BasicNameValuePair("Action", "DeleteBarn"));
        // Started on its own thread so the network request stays off the UI thread that calls
        // onClick.
        HttpRequestRunnable httprequestrunnable = new HttpRequestRunnable(choiceListener.menuListener.mainShow, arrayList, 35);
        (new Thread(httprequestrunnable)).start();
    }
}
