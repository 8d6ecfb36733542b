/*
 * Fetches update text from MyApp.UPDATE_URL with a GET, decodes it as GB2312 into
 * owner.updatePageText and posts message 6 to resultHandler. A status other than 200 still posts
 * 6, with null text.
 */
package com.IxsaZo.SmartTobacco;

import android.os.Message;

import com.tasogo.comm.HttpHelper;
import com.tasogo.comm.MyApp;

import java.net.HttpURLConnection;
import java.net.URL;

final class UpdateCheckTask implements Runnable {
    final Main_show owner;

    UpdateCheckTask(Main_show owner) {
        this.owner = owner;
    }

    public void run() {
        String updateUrl = null;
        try {
            // Keep-alive is turned off for the whole process through this system property before
            // connecting.
            System.setProperty("http.keepAlive", "false");
            URL url = new URL(MyApp.UPDATE_URL);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // The connect wait is 5 s but the read wait only 1 s, so a slow response throws and
            // ends in the catch.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(1000);
            connection.setRequestMethod("GET");

            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                byte[] rawData = HttpHelper.readBytes(connection.getInputStream());
                String content = new String(rawData, "GB2312");
                updateUrl = content;
            } else {
                updateUrl = null;
            }
            connection.disconnect();
            owner.updatePageText = updateUrl;
            Message msg = new Message();
            msg.what = 6;
            owner.resultHandler.sendMessage(msg);
            owner.requesting = false;
            Main_show.logMessage(new StringBuilder("update_msg:").append(
                    owner.updatePageText).toString());
        } catch (Exception e) {
            // On any exception, including a timeout, updatePageText becomes null and message 6 is
            // never posted.
            Main_show.logMessage("update_msg:null");
            owner.updatePageText = null;
        }
    }
}
