/*
 * Opens the barn detail screen for a tapped barn row: the view's tag picks a barn from
 * groupState.branList, that barn becomes groupState.currentBran, and its fields plus the current
 * group context go to Device_detail as string extras.
 */
package com.IxsaZo.SmartTobacco;

import android.content.Intent;
import android.view.View;

/** 点击进入烤房详情 */
final class BarnDetailClickListener implements View.OnClickListener {
    final Main_show mainShow;

    BarnDetailClickListener(Main_show main_show) {
        mainShow = main_show;
    }

    /**
     * Opens Device_detail for the tapped barn; the tag is an index into groupState.branList.
     */
    @Override
    public final void onClick(View view) {
        Integer barn_tag_id;
        Intent intent;
        barn_tag_id = Integer.valueOf(view.getTag().toString());
        // A tag at or past the end of branList leaves currentBran unchanged and opens nothing.
        if (barn_tag_id.intValue() >= mainShow.groupState.branList.size()) {
            return;
        }
        // Written to the shared groupState, so this selection outlives the click.
        mainShow.groupState.currentBran = mainShow.groupState.branList.get(barn_tag_id.intValue());
        intent = new Intent();
        intent.setClass(Main_show.appContext, Device_detail.class);
        // do_type "1" is the same value BarnMenuChoiceListener sends with barn fields;
        // GroupAddDeviceListener sends "0" with only group context.
        intent.putExtra("do_type", "1");
        intent.putExtra("add_id", String.valueOf(mainShow.groupState.branListSize));
        intent.putExtra("group_id", String.valueOf(mainShow.groupState.selectedGroupId));
        intent.putExtra("is_my_group", mainShow.showMyItems ? "1" : "0");
        // Numbers such as BarnID and DeviceID travel as their decimal text, since every extra here
        // goes through String.valueOf.
        intent.putExtra("bran_id", String.valueOf(mainShow.groupState.currentBran.BarnID));
        intent.putExtra("device_id", String.valueOf(mainShow.groupState.currentBran.DeviceID));
        intent.putExtra("device_name", String.valueOf(mainShow.groupState.currentBran.BarnName));
        intent.putExtra("device_location", String.valueOf(mainShow.groupState.currentBran.Location));
        intent.putExtra("device_postcode", String.valueOf(mainShow.groupState.currentBran.CityPostCode));
        intent.putExtra("device_cityname", String.valueOf(mainShow.groupState.currentBran.CityName));
        intent.putExtra("device_machine_id", String.valueOf(mainShow.groupState.currentBran.MachineID));
        intent.putExtra("device_location_id", String.valueOf(mainShow.groupState.currentBran.LocalNo));
        // Online is a Boolean, sent as "1" or "0" like is_my_group.
        intent.putExtra("is_online", mainShow.groupState.currentBran.Online.booleanValue() ? "1" : "0");
        intent.putExtra("stage", String.valueOf(mainShow.groupState.currentBran.Stage));
        mainShow.startActivity(intent);
    }
}
