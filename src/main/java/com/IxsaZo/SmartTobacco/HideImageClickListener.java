/*
 * Closes the enlarged image on Device_rec: bigImage is hidden and scrollView is made visible
 * again.
 */
package com.IxsaZo.SmartTobacco;

import android.view.View;

final class HideImageClickListener implements View.OnClickListener {
    final Device_rec owner;

    HideImageClickListener(Device_rec deviceRec) {
        owner = deviceRec;
    }

    public void onClick(View view) {
        owner.bigImage.setVisibility(View.GONE);
        owner.scrollView.setVisibility(View.VISIBLE);
    }
}
