package com.IxsaZo.SmartTobacco;

import android.view.View;

/** 组操作防抖——恢复按钮可点击 */
final class GroupToggleReenabler implements Runnable {
    final View view;

    GroupToggleReenabler(GroupToggleListener groupToggleListener) {
        view = groupToggleListener.mainShow.tappedView;
    }

    /**
     * Runs 500 ms after the click and re-enables the view that tappedView held at the click.
     */
    @Override
    public final void run() {
        if (view != null) {
            view.setEnabled(true);
        }
    }
}
