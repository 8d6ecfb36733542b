package com.IxsaZo.SmartTobacco;

/** 分组长按按钮防抖——恢复按钮可点击 */
final class GroupLongPressReenabler implements Runnable {
    final GroupLongClickListener longClickListener;

    GroupLongPressReenabler(GroupLongClickListener groupLongClickListener) {
        longClickListener = groupLongClickListener;
    }

    /**
     * Re-enables the view held in contentView 500 ms after the long press.
     */
    @Override
    public final void run() {
        if (longClickListener.mainShow.contentView != null) {
            longClickListener.mainShow.contentView.setEnabled(true);
        }
    }
}
