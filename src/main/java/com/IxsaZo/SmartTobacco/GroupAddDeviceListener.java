/*
 * Starts Device_add to add a barn to the group whose add button was tapped: the view's tag indexes
 * groupState.groupList, that group becomes the selected group, and its BarnNum is passed as
 * add_id.
 */
package com.IxsaZo.SmartTobacco;

import android.content.Intent;
import android.view.View;

import com.IxsaZo.SetInfo.Group_info;

/** 组操作——添加设备 */
final class GroupAddDeviceListener implements View.OnClickListener {
    final Main_show mainShow;

    GroupAddDeviceListener(Main_show main_show) {
        mainShow = main_show;
    }

    @Override
    public final void onClick(View view) {
        Integer group_tag_id;
        Group_info group_info;
        // The view is disabled and its 500 ms re-enable is posted before the tag is checked, so it
        // comes back even when the tag is out of range.
        mainShow.tappedView = view;
        if (mainShow.tappedView != null) {
            mainShow.tappedView.setEnabled(false);
        }
        mainShow.uiHandler.postDelayed(new GroupAddDeviceReenabler(this), 500L);
        group_tag_id = Integer.valueOf(view.getTag().toString());
        // Here tag 0 indexes groupList like any other tag.
        if (mainShow.groupState.groupList != null && group_tag_id.intValue() < mainShow.groupState.groupList.size()) {
            group_info = mainShow.groupState.groupList.get(group_tag_id.intValue());
            mainShow.groupState.selectedGroupId = group_info.GroupID;
            mainShow.groupState.currentGroup = group_info;
            mainShow.groupState.selectedIndex = group_tag_id.intValue();
            // group_tag_id is reused from here on to carry the group's BarnNum.
            group_tag_id = mainShow.groupState.currentGroup.BarnNum;
            Intent intent;
            intent = new Intent();
            intent.setClass(Main_show.appContext, Device_add.class);
            intent.putExtra("do_type", "0");
            intent.putExtra("add_id", String.valueOf(group_tag_id));
            intent.putExtra("group_id", String.valueOf(mainShow.groupState.selectedGroupId));
            intent.putExtra("is_my_group", mainShow.showMyItems ? "1" : "0");
            mainShow.startActivity(intent);
        }
    }
}
