package com.IxsaZo.SmartTobacco;

import android.view.View;

final class ModeTwoClickListener implements View.OnClickListener {
    final Main_show owner;

    ModeTwoClickListener(Main_show mainShow) {
        owner = mainShow;
    }

    public void onClick(View view) {
        owner.showPage(2);
    }
}
