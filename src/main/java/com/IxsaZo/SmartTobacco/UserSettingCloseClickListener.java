/*
 * Close button for the user settings screen: sets Is_busy first, so the flag is already set when
 * finish() runs.
 */
package com.IxsaZo.SmartTobacco;

import android.view.View;

final class UserSettingCloseClickListener implements View.OnClickListener {
    final User_setting userSetting;

    UserSettingCloseClickListener(User_setting user_setting) {
        userSetting = user_setting;
    }

    @Override
    public final void onClick(View view) {
        userSetting.Is_busy = true;
        userSetting.finish();
    }
}
