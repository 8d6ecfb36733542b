/*
 * Runnable that turns a view back on after a delay. The view is taken from mainShow.tappedView in
 * the constructor, so a later tap that changes tappedView does not change which view this task
 * re-enables.
 */
package com.IxsaZo.SmartTobacco;

import android.view.View;

/** 添加设备按钮防抖——恢复按钮可点击 */
final class GroupAddDeviceReenabler implements Runnable {
    final View view;

    GroupAddDeviceReenabler(GroupAddDeviceListener groupAddDeviceListener) {
        view = groupAddDeviceListener.mainShow.tappedView;
    }

    /**
     * Re-enables the view that tappedView held at the tap when the 500 ms delay ends.
     */
    @Override
    public final void run() {
        if (view != null) {
            view.setEnabled(true);
        }
    }
}
