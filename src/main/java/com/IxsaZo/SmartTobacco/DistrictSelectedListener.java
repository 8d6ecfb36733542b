/*
 * Records the chosen district's post code on the device-add screen. Position 0 clears it, and
 * position n reads districts.get(n - 1), so position 1 gives the first district's Code.
 */
package com.IxsaZo.SmartTobacco;

import android.view.View;
import android.widget.AdapterView;

import com.IxsaZo.SetInfo.City_info;

final class DistrictSelectedListener implements android.widget.AdapterView.OnItemSelectedListener {
    final Device_add deviceAdd;

    DistrictSelectedListener(Device_add device_add) {
        deviceAdd = device_add;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterview, View view, int index, long l) {
        if (index == 0) {
            deviceAdd.selectedPostCode = "";
        } else {
            City_info cityinfo = (City_info)deviceAdd.districts.get(index - 1);
            deviceAdd.selectedPostCode = cityinfo.Code;
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterview)
    {
    }
}
