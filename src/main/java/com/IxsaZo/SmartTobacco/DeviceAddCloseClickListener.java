/*
 * Close button for the device-add screen: sets its closing flag first, so the flag is already true
 * when finish() runs.
 */
package com.IxsaZo.SmartTobacco;

import android.view.View;

final class DeviceAddCloseClickListener implements View.OnClickListener {
    final Device_add deviceAdd;

    DeviceAddCloseClickListener(Device_add device_add) {
        deviceAdd = device_add;
    }

    @Override
    public final void onClick(View view) {
        deviceAdd.closing = true;
        deviceAdd.finish();
    }
}
