/*
 * Opens the Main_show activity from the welcome page, using an explicit intent built from the
 * page's context.
 */
package com.IxsaZo.SmartTobacco;

import android.content.Intent;
import android.view.View;

final class OpenMainShowClickListener implements View.OnClickListener {
    final Page_welcome page;

    OpenMainShowClickListener(Page_welcome welcome) {
        page = welcome;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(page.context, Main_show.class);
        page.startActivity(intent);
    }
}
