/*
 * Click handler that opens Main_show's group edit dialog, passing true to showGroupEditDialog on
 * every click.
 */
package com.IxsaZo.SmartTobacco;

import android.view.View;

final class TitleRightClickListener implements View.OnClickListener {
    final Main_show owner;

    TitleRightClickListener(Main_show owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
        owner.showGroupEditDialog(true);
    }
}
