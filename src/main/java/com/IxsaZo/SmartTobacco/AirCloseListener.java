/*
 * Click handler that sets the air activity's closing flag and then finishes it, so closing is
 * already true while the activity shuts down.
 */
package com.IxsaZo.SmartTobacco;

import android.view.View;

final class AirCloseListener implements View.OnClickListener {

    AirCloseListener(Device_air activity) {
        this.activity = activity;
    }

    final Device_air activity;

    @Override
    public final void onClick(View view) {
        activity.closing = true;
        activity.finish();
    }

}
