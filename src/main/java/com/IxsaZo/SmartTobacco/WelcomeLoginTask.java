/*
 * Background runnable that posts page.requestParams to page.requestUrl, stores the reply in
 * page.returnStr, and sends an empty message with page.messageWhat to the page handler. The
 * requesting flag stays true while the post runs.
 */
package com.IxsaZo.SmartTobacco;

import android.os.Message;

import com.tasogo.comm.HttpHelper;

final class WelcomeLoginTask implements Runnable {
    final Page_welcome page;

    WelcomeLoginTask(Page_welcome welcome) {
        page = welcome;
    }

    @Override
    public final void run() {
        page.requesting = true;
        page.returnStr = HttpHelper.post(page.requestUrl, page.requestParams);
        Message message = new Message();
        message.what = page.messageWhat;
        page.handler.sendMessage(message);
        page.requesting = false;
    }
}
