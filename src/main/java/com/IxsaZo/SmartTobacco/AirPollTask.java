/*
 * Timer task that builds a BarnDetail request on each run where the network check passes. The
 * request carries the current user ID and the activity's branId. It starts an AirRequestTask on a
 * new thread, so the HTTP call does not block the timer thread. The reply reaches the activity's
 * dataHandler as message 3. When the check fails, the run does nothing.
 */
package com.IxsaZo.SmartTobacco;

import com.tasogo.comm.MyApp;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

final class AirPollTask extends TimerTask {

    AirPollTask(Device_air activity) {
        this.activity = activity;
    }

    final Device_air activity;

    @Override
    public final void run() {
        if (MyApp.getInstance().isNetworkAvailable(Device_air.appContext, false)) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("UserID",
                    String.valueOf(MyApp.getInstance().userId)));
            params.add(new BasicNameValuePair("BarnID", activity.branId));
            params.add(new BasicNameValuePair("Action",
                    "BarnDetail"));

            AirRequestTask task = new AirRequestTask(activity, params);

            new Thread(task).start();
        }
    }
}
