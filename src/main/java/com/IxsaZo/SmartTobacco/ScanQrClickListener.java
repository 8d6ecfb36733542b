/*
 * Starts MipcaActivityCapture for a result with request code 30, so the device-add screen gets the
 * scan back in onActivityResult. FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing
 * instance.
 */
package com.IxsaZo.SmartTobacco;

import android.content.Intent;
import android.view.View;

final class ScanQrClickListener implements View.OnClickListener {
    final Device_add deviceAdd;

    ScanQrClickListener(Device_add device_add) {
        deviceAdd = device_add;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(Device_add.appContext, MipcaActivityCapture.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        deviceAdd.startActivityForResult(intent, 30);
    }
}
