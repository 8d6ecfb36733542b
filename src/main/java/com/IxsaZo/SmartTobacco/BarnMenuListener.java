/*
 * Opens the barn action menu when a barn's menu button is tapped: it selects the barn by the
 * view's tag, disables that view for 500 ms, and shows a three-item list whose choice
 * BarnMenuChoiceListener handles.
 */
package com.IxsaZo.SmartTobacco;

import android.app.AlertDialog;
import android.view.View;

import com.tasogo.comm.MyApp;

/** 烤房-菜单 */
final class BarnMenuListener implements View.OnClickListener {
    final Main_show mainShow;

    BarnMenuListener(Main_show main_show) {
        mainShow = main_show;
    }

    /**
     * The tag is an index into groupState.branList; an index at or past the end is ignored.
     */
    @Override
    public final void onClick(View view) {
        Integer barn_tag_id;
        barn_tag_id = Integer.valueOf(view.getTag().toString());
        if (barn_tag_id.intValue() >= mainShow.groupState.branList.size()) {
            return;
        }
        // tappedView must be set before BarnMenuReenabler is built, because its constructor copies
        // tappedView into its own field.
        mainShow.tappedView = view;
        if (mainShow.tappedView != null) {
            mainShow.tappedView.setEnabled(false);
        }
        mainShow.uiHandler.postDelayed(new BarnMenuReenabler(this), 500L);
        // Set before the menu shows, since the choice listeners read currentBran when they run.
        mainShow.groupState.currentBran = mainShow.groupState.branList.get(barn_tag_id.intValue());
        String[] content = new String[]{"查看/修改烤房信息", "修改烤房分组", "删除烤房"};
        AlertDialog.Builder builder = new AlertDialog.Builder(Main_show.appContext);
        builder.setTitle("请选择菜单操作").setSingleChoiceItems(content, 0, new BarnMenuChoiceListener(this));
        builder.setNegativeButton(mainShow.getString(R.string.dialog_concel), null);
        AlertDialog dialog = builder.show();
        MyApp.getInstance();
        MyApp.styleDialog(Main_show.appContext, dialog);
    }
}
