/*
 * Sets the owner's closing flag and then finishes Device_rec, so the flag is already true while
 * the activity shuts down.
 */
package com.IxsaZo.SmartTobacco;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    final Device_rec owner;

    CloseClickListener(Device_rec deviceRec) {
        owner = deviceRec;
    }

    public void onClick(View view) {
        owner.closing = true;
        owner.finish();
    }
}
