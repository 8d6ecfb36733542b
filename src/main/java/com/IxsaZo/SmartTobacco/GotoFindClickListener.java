/*
 * Click handler that switches the Main_show screen to page number 4 through showPage, whichever
 * view was clicked.
 */
package com.IxsaZo.SmartTobacco;

import android.view.View;

final class GotoFindClickListener implements View.OnClickListener {
    final Main_show owner;

    GotoFindClickListener(Main_show mainShow) {
        owner = mainShow;
    }

    public void onClick(View view) {
        owner.showPage(4);
    }
}
