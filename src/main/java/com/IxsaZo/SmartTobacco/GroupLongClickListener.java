/*
 * Opens the rename/delete menu when a group header is long-pressed: the view's tag indexes
 * groupState.groupList, the group is stored as the selected group, the view is disabled for 500
 * ms, and GroupMenuChoiceListener handles the pick.
 */
package com.IxsaZo.SmartTobacco;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.IxsaZo.SetInfo.Group_info;
import com.tasogo.comm.MyApp;

/** 分组长按——弹出菜单 */
final class GroupLongClickListener implements View.OnLongClickListener {
    final Main_show mainShow;

    GroupLongClickListener(Main_show main_show) {
        mainShow = main_show;
    }

    @Override
    public final boolean onLongClick(View view) {
        Integer group_tag_id;
        Group_info group_info;
        group_tag_id = Integer.valueOf(view.getTag().toString());
        // Tag 0 is refused with a toast and never reaches groupList, so it cannot be renamed or
        // deleted from here.
        if (group_tag_id.intValue() == 0) {
            Toast.makeText(Main_show.appContext, "\u672a\u5206\u7ec4 \u4e0d\u652f\u6301\u4fee\u6539\u5220\u9664\u54e6", Toast.LENGTH_LONG).show();
            return true;
        }
        // A null groupList or a tag past its end is consumed without opening a menu.
        if (mainShow.groupState.groupList == null || group_tag_id.intValue() >= mainShow.groupState.groupList.size()) {
            return true;
        }
        group_info = mainShow.groupState.groupList.get(group_tag_id.intValue());
        // Stored before the menu opens because GroupMenuChoiceListener and
        // GroupDeleteConfirmListener read currentGroup and selectedGroupId later.
        mainShow.groupState.selectedGroupId = group_info.GroupID;
        mainShow.groupState.currentGroup = group_info;
        mainShow.groupState.selectedIndex = group_tag_id.intValue();
        mainShow.tappedView = view;
        if (mainShow.tappedView != null) {
            mainShow.tappedView.setEnabled(false);
        }
        mainShow.uiHandler.postDelayed(new GroupLongPressReenabler(this), 500L);
        AlertDialog.Builder builder = new AlertDialog.Builder(Main_show.appContext);
        String[] content = new String[]{"修改分组名称", "删除分组"};
        builder.setTitle("请选择菜单操作").setSingleChoiceItems(content, 0, new GroupMenuChoiceListener(this));
        builder.setNegativeButton(mainShow.getString(R.string.dialog_concel), null);
        AlertDialog dialog = builder.show();
        MyApp.getInstance();
        MyApp.styleDialog(Main_show.appContext, dialog);

        return false;
    }
}
