package com.IxsaZo.SmartTobacco;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
    final Main_show owner;

    RefreshClickListener(Main_show owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
        owner.showGroupEditDialog(true);
    }
}
