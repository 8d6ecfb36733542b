/*
 * Switches Main_show from the concern list to the user's own barns. It acts only when they are not
 * already shown: it restyles the two tab buttons, swaps the group state, resets the selection and
 * reloads the groups.
 */
package com.IxsaZo.SmartTobacco;

import android.view.View;

final class MyBranClickListener implements View.OnClickListener {
    final Main_show owner;

    MyBranClickListener(Main_show mainShow) {
        owner = mainShow;
    }

    public void onClick(View view) {
        if (!owner.showMyItems) {
            owner.showMyItems = true;
            owner.myBranButton.setBackgroundResource(R.drawable.barn_my_bg1);
            owner.myConcernButton.setBackgroundResource(R.drawable.barn_concern_bg0);

            owner.myBranButton.setTextAppearance(Main_show.appContext, R.style.bran_cur_select);
            owner.myConcernButton.setTextAppearance(Main_show.appContext, R.style.bran_dis_select);

            // The outgoing state is kept in concernState before myBranState becomes current, so
            // switching back brings the concern list's state back. The reset then clears the
            // selected group and index and sets ungroupedOpen.
            owner.concernState = owner.groupState;
            owner.groupState = owner.myBranState;
            owner.groupState.selectedGroupId = 0;
            owner.groupState.selectedIndex = 0;
            owner.groupState.ungroupedOpen = true;
            owner.loadUserGroups();
        }
    }
}
