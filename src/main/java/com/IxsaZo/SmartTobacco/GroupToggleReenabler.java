package com.IxsaZo.SmartTobacco;

/** 组操作防抖——恢复按钮可点击 */
final class GroupToggleReenabler implements Runnable {
    final GroupToggleListener clickListener;

    GroupToggleReenabler(GroupToggleListener groupToggleListener) {
        clickListener = groupToggleListener;
    }

    /**
     * Runs 500 ms after the click and re-enables whatever view contentView holds at that moment.
     */
    @Override
    public final void run() {
        if (clickListener.mainShow.contentView != null) {
            clickListener.mainShow.contentView.setEnabled(true);
        }
    }
}
