package com.IxsaZo.SmartTobacco;

import android.view.View;

/** 分组长按按钮防抖——恢复按钮可点击 */
final class GroupLongPressReenabler implements Runnable {
    final View view;

    GroupLongPressReenabler(GroupLongClickListener groupLongClickListener) {
        view = groupLongClickListener.mainShow.tappedView;
    }

    /**
     * Re-enables the view that tappedView held at the long press, 500 ms after it.
     */
    @Override
    public final void run() {
        if (view != null) {
            view.setEnabled(true);
        }
    }
}
