package com.IxsaZo.SmartTobacco;

import android.content.DialogInterface;
import android.widget.Toast;

import com.tasogo.comm.MyApp;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/** 烤房移动分组 */
final class BarnMoveGroupListener implements DialogInterface.OnClickListener {
    final BarnMenuChoiceListener choiceListener;

    BarnMoveGroupListener(BarnMenuChoiceListener barnMenuChoiceListener) {
        choiceListener = barnMenuChoiceListener;
    }

    /**
     * Moves currentBran to the group picked from the list built in BarnMenuChoiceListener.
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int i1) {
        int group_id;
        dialogInterface.dismiss();
        // i1 is used directly as an index into groupList, so groupList must not change between building
        // the list and this click.
        group_id = choiceListener.menuListener.mainShow.groupState.groupList.get(i1).GroupID;
        // Picking selectedGroupId shows a toast and sends nothing; the comparison is with the
        // selected group, not a group field of the barn.
        if (group_id == choiceListener.menuListener.mainShow.groupState.selectedGroupId) {
            Toast.makeText(Main_show.appContext, "\u5df2\u5728\u6b64\u5206\u7ec4\u4e2d!", Toast.LENGTH_SHORT).show();
        } else {
            ArrayList arrayList = new ArrayList();
            arrayList.add(new BasicNameValuePair("UserID", String.valueOf(MyApp.getInstance().userId)));
            arrayList.add(new BasicNameValuePair("GroupID", String.valueOf(group_id)));
            arrayList.add(new BasicNameValuePair("BarnID", String.valueOf(choiceListener.menuListener.mainShow.groupState.currentBran.BarnID)));
            arrayList.add(new BasicNameValuePair("Action", "BarnToGroup"));
            // Sends the move request on a new thread.
            HttpRequestRunnable httprequestrunnable = new HttpRequestRunnable(choiceListener.menuListener.mainShow, arrayList, 37);
            (new Thread(httprequestrunnable)).start();
        }
    }
}
