package com.IxsaZo.SmartTobacco;

import android.view.View;

/** 烤房菜单按钮防抖——恢复按钮可点击 */
final class BarnMenuReenabler implements Runnable {
    final View view;

    BarnMenuReenabler(BarnMenuListener barnMenuListener) {
        view = barnMenuListener.mainShow.tappedView;
    }

    /**
     * Re-enables the view that tappedView held at the barn menu tap, 500 ms after it.
     */
    @Override
    public final void run() {
        if (view != null) {
            view.setEnabled(true);
        }
    }
}
