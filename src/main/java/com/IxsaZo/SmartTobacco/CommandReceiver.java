/*
 * Receives broadcasts whose action equals MyApp.commandAction and reads their status, cmd_id and
 * is_show extras. For status 1 it also reads the command length, character data, type, value and
 * the cmd_add index.
 */
package com.IxsaZo.SmartTobacco;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tasogo.comm.MyApp;

final class CommandReceiver extends BroadcastReceiver {
    final Main_show owner;

    CommandReceiver(Main_show mainShow) {
        owner = mainShow;
    }

    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // A null action or any other action returns before any extra is read.
        if ((action != null) && (MyApp.commandAction.equals(action))) {
            int state = intent.getIntExtra("status", 0);
            String cmdParam = intent.getStringExtra("cmd_id");
            boolean isShow = intent.getBooleanExtra("is_show", true);
            switch (state) {
                case 1:
                    int cmdLen = intent.getIntExtra("cmd_len", 0);
                    char[] cmdData = intent.getCharArrayExtra("cmd_data");
                    int cmdType = intent.getIntExtra("cmd_type", 0);
                    int cmdValue = intent.getIntExtra("cmd_value", 0);
                    // cmd_add defaults to 1, not 0, when the extra is absent.
                    int arrayIndex = intent.getIntExtra("cmd_add", 1);
                default:
                    break;
            }
        }
    }
}
