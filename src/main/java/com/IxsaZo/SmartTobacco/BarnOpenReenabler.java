package com.IxsaZo.SmartTobacco;

/** 添加设备按钮防抖——恢复按钮可点击 */
final class BarnOpenReenabler implements Runnable {
    final GroupAddDeviceListener clickListener;

    BarnOpenReenabler(GroupAddDeviceListener groupAddDeviceListener) {
        clickListener = groupAddDeviceListener;
    }

    /**
     * Re-enables the view held in contentView when the 500 ms delay ends.
     */
    @Override
    public final void run() {
        if (clickListener.mainShow.contentView != null) {
            clickListener.mainShow.contentView.setEnabled(true);
        }
    }
}
