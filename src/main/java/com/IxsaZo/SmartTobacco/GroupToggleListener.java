/*
 * Expands or collapses a group section when its header is tapped, then reloads barns through
 * Main_show.loadBarns. Tag 0 has its own open flag, groupState.ungroupedOpen, while other tags
 * index groupState.groupList and store the chosen group as the selection. Opening any section
 * closes all others, and groupArrowImages and groupRowLayouts are indexed by the same tag.
 */
package com.IxsaZo.SmartTobacco;

import android.view.View;

import com.IxsaZo.SetInfo.Group_info;

/** 分组展开/收起 */
final class GroupToggleListener implements View.OnClickListener {
    final Main_show mainShow;

    GroupToggleListener(Main_show main_show) {
        mainShow = main_show;
    }

    @Override
    public final void onClick(View view) {
        Integer group_tag_id;
        // The reenabler copies tappedView when built, so this view is the one re-enabled after 500
        // ms even if another tap replaces tappedView.
        mainShow.tappedView = view;
        if (mainShow.tappedView != null) {
            mainShow.tappedView.setEnabled(false);
        }
        mainShow.uiHandler.postDelayed(new GroupToggleReenabler(this), 500L);
        group_tag_id = Integer.valueOf(view.getTag().toString());
        // Tag 0 flips groupState.ungroupedOpen and never reads groupList, so it works even when
        // groupList is null.
        if (group_tag_id.intValue() == 0) {
            mainShow.groupState.ungroupedOpen = !mainShow.groupState.ungroupedOpen;
            if (mainShow.groupState.ungroupedOpen) {
                mainShow.groupArrowImages[group_tag_id.intValue()].setImageResource(R.drawable.menu_open);
                mainShow.groupRowLayouts[group_tag_id.intValue()].setVisibility(View.VISIBLE);
                // Opening tag 0 sets the selection to id 0 and index 0, the same values used when
                // a group is closed.
                mainShow.groupState.selectedGroupId = 0;
                mainShow.groupState.selectedIndex = 0;
                // Both arrays are indexed by i up to groupArrowImages.length, so groupRowLayouts
                // must be at least as long.
                for (int i = 0; i < mainShow.groupArrowImages.length; i++) {
                    if (i != group_tag_id.intValue()) {
                        mainShow.groupArrowImages[i].setImageResource(R.drawable.menu_close);
                        mainShow.groupRowLayouts[i].setVisibility(View.GONE);
                    }
                }

            } else {
                mainShow.groupArrowImages[group_tag_id.intValue()].setImageResource(R.drawable.menu_close);
                mainShow.groupRowLayouts[group_tag_id.intValue()].setVisibility(View.GONE);
            }
        } else {
            // Out-of-range tags return before loadBarns, so nothing reloads.
            if (mainShow.groupState.groupList == null || group_tag_id.intValue() >= mainShow.groupState.groupList.size()) {
                return;
            }
            Group_info group_info;
            group_info = mainShow.groupState.groupList.get(group_tag_id.intValue());
            // Tapping an unselected group opens it; tapping the selected one closes it. Example:
            // with selectedGroupId 0 and a nonzero GroupID at tag 2, tapping tag 2 selects it and
            // hides every other row; a second tap hides row 2 and resets the selection.
            if (mainShow.groupState.selectedGroupId != group_info.GroupID) {
                mainShow.groupState.selectedGroupId = group_info.GroupID;
                mainShow.groupState.currentGroup = group_info;
                mainShow.groupState.selectedIndex = group_tag_id.intValue();
                mainShow.groupState.ungroupedOpen = false;
                mainShow.groupArrowImages[group_tag_id.intValue()].setImageResource(R.drawable.menu_open);
                mainShow.groupRowLayouts[group_tag_id.intValue()].setVisibility(View.VISIBLE);
                for (int i = 0; i < mainShow.groupArrowImages.length; i++) {
                    if (i != group_tag_id.intValue()) {
                        mainShow.groupArrowImages[i].setImageResource(R.drawable.menu_close);
                        mainShow.groupRowLayouts[i].setVisibility(View.GONE);
                    }
                }

            } else {
                mainShow.groupArrowImages[group_tag_id.intValue()].setImageResource(R.drawable.menu_close);
                mainShow.groupRowLayouts[group_tag_id.intValue()].setVisibility(View.GONE);
                // Closing resets the id and index to 0 and also clears the tag-0 expanded flag;
                // currentGroup is left as it was.
                mainShow.groupState.selectedGroupId = 0;
                mainShow.groupState.selectedIndex = 0;
                mainShow.groupState.ungroupedOpen = false;
            }
        }
        // Runs after every tag-0 tap and every in-range group tap, so the barn list follows the
        // new selection.
        mainShow.loadBarns();
    }
}
