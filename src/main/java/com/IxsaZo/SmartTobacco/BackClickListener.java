/*
 * Handles Main_show's back button: it hides the keyboard, returns from pages 2 and 4 to page 1,
 * and on any other page, including 3, sets isPaused and finishes the activity.
 */
package com.IxsaZo.SmartTobacco;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    final Main_show owner;

    BackClickListener(Main_show main_show) {
        owner = main_show;
    }

    public void onClick(View view) {
        owner.hideKeyboard();
        if (owner.currentPage != 3) {
            if ((owner.currentPage == 2) || (owner.currentPage == 4)) {
                owner.showPage(1);
            } else {
                owner.isPaused = true;
                owner.finish();
            }
        } else {
            owner.isPaused = true;
            owner.finish();
        }
    }
}
