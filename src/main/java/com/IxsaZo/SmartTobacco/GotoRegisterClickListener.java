/*
 * Click handler that switches the Main_show screen to page number 2 through showPage, whichever
 * view was clicked.
 */
package com.IxsaZo.SmartTobacco;

import android.view.View;

final class GotoRegisterClickListener implements View.OnClickListener {
    final Main_show owner;

    GotoRegisterClickListener(Main_show mainShow) {
        owner = mainShow;
    }

    public void onClick(View view) {
        owner.showPage(2);
    }
}
