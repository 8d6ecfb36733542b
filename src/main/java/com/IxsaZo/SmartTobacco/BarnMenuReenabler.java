package com.IxsaZo.SmartTobacco;

/** 烤房菜单按钮防抖——恢复按钮可点击 */
final class BarnMenuReenabler implements Runnable {
    final BarnMenuListener clickListener;

    BarnMenuReenabler(BarnMenuListener barnMenuListener) {
        clickListener = barnMenuListener;
    }

    /**
     * Re-enables the view held in contentView 500 ms after the barn menu tap.
     */
    @Override
    public final void run() {
        if (clickListener.mainShow.contentView != null) {
            clickListener.mainShow.contentView.setEnabled(true);
        }
    }
}
