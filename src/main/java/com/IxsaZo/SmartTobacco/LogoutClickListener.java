/*
 * Logs the user out from the welcome page: clears the saved password, resets the app-wide loggedIn
 * flag, hides the welcome layout and shows a short logout toast.
 */
package com.IxsaZo.SmartTobacco;

import android.view.View;
import android.widget.Toast;

import com.tasogo.comm.MyApp;

final class LogoutClickListener implements View.OnClickListener {
    final Page_welcome page;

    LogoutClickListener(Page_welcome welcome) {
        page = welcome;
    }

    @Override
    public final void onClick(View view)
    {
        page.preferences.putString("save_pass", "");
        MyApp.getInstance().loggedIn = false;
        page.layout_welcome.setVisibility(View.GONE);
        Toast.makeText(page.context, page.getString(R.string.main_user_logout_msg), Toast.LENGTH_SHORT).show();
    }
}
