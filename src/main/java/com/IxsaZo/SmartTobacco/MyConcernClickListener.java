/*
 * Switches Main_show from the user's own barns to the concern list. It acts only while own barns
 * are shown, and mirrors MyBranClickListener: it swaps the tab styles, swaps the group state and
 * reloads the groups.
 */
package com.IxsaZo.SmartTobacco;

import android.view.View;

final class MyConcernClickListener implements View.OnClickListener {
    final Main_show owner;

    MyConcernClickListener(Main_show mainShow) {
        owner = mainShow;
    }

    public void onClick(View view) {
        if (owner.showMyItems) {
            owner.showMyItems = false;
            owner.myBranButton.setBackgroundResource(R.drawable.barn_my_bg0);
            owner.myConcernButton.setBackgroundResource(R.drawable.barn_concern_bg1);

            owner.myBranButton.setTextAppearance(Main_show.appContext, R.style.bran_dis_select);
            owner.myConcernButton.setTextAppearance(Main_show.appContext,
                    R.style.bran_cur_select);

            // The own-barns state is kept in myBranState before concernState becomes current, so
            // the next switch back restores it. The selection is then reset to group 0, index 0,
            // with ungroupedOpen set.
            owner.myBranState = owner.groupState;
            owner.groupState = owner.concernState;
            owner.groupState.selectedGroupId = 0;
            owner.groupState.selectedIndex = 0;
            owner.groupState.ungroupedOpen = true;

            owner.loadUserGroups();
        }
    }
}
