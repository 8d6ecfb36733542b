/*
 * Click listener for the air screen whose onClick is empty, so clicks on its view do nothing.
 */
package com.IxsaZo.SmartTobacco;

import android.view.View;

final class AirNoopListener implements View.OnClickListener {

    AirNoopListener(Device_air activity) {
        this.activity = activity;
    }

    final Device_air activity;

    @Override
    public final void onClick(View view) {
    }

}
