/*
 * Click listener for the user settings screen whose onClick does nothing, so clicks on its view
 * have no effect.
 */
package com.IxsaZo.SmartTobacco;

import android.view.View;

final class EmptyClickListener implements View.OnClickListener {
    final User_setting userSetting;

    EmptyClickListener(User_setting user_setting) {
        userSetting = user_setting;
    }

    @Override
    public final void onClick(View view) {
    }
}
