/*
 * Click listener on the welcome page that only shows a short fixed toast message; it starts
 * nothing and changes no state.
 */
package com.IxsaZo.SmartTobacco;

import android.view.View;
import android.widget.Toast;

final class WelcomeUnavailableClickListener implements View.OnClickListener {
    final Page_welcome page;

    WelcomeUnavailableClickListener(Page_welcome welcome) {
        page = welcome;
    }

    @Override
    public final void onClick(View view)
    {
        Toast.makeText(page.context, "\u6b64\u529f\u80fd\u5c1a\u672a\u542f\u7528,\u656c\u8bf7\u671f\u5f85", Toast.LENGTH_SHORT).show();
    }
}
