package com.IxsaZo.SmartTobacco;

import android.view.View;

final class ModeFourClickListener implements View.OnClickListener {
    final Main_show owner;

    ModeFourClickListener(Main_show mainShow) {
        owner = mainShow;
    }

    public void onClick(View view) {
        owner.showPage(4);
    }
}
