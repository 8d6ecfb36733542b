/*
 * Reacts to a province choice on the device-add screen. Both the city and district spinners are
 * reset to districtAdapter and the selected post code is cleared, so no earlier city or district
 * choice survives a province change. A real province then logs its code and starts a background
 * GetSubCityList request with request code 6.
 */
package com.IxsaZo.SmartTobacco;

import android.view.View;
import android.widget.AdapterView;

import com.IxsaZo.SetInfo.City_info;
import com.tasogo.comm.MyApp;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

final class ProvinceSelectedListener implements android.widget.AdapterView.OnItemSelectedListener {

    final Device_add deviceAdd;

    ProvinceSelectedListener(Device_add device_add) {
        deviceAdd = device_add;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterview, View view, int index, long l) {
        if (index == 0) {
            deviceAdd.citySpinner.setAdapter(deviceAdd.districtAdapter);
            deviceAdd.districtSpinner.setAdapter(deviceAdd.districtAdapter);
            deviceAdd.selectedPostCode = "";
        } else {
            deviceAdd.citySpinner.setAdapter(deviceAdd.districtAdapter);
            deviceAdd.districtSpinner.setAdapter(deviceAdd.districtAdapter);
            deviceAdd.selectedPostCode = "";
            // Position 0 has no entry in provinces. For example, position 2 reads
            // provinces.get(1).
            City_info cityinfo = (City_info)deviceAdd.provinces.get(index - 1);
            List list = new ArrayList();
            list.add(new BasicNameValuePair("PostCode", cityinfo.Code));
            list.add(new BasicNameValuePair("Action", "GetSubCityList"));
            MyApp.getInstance();
            MyApp.log((new StringBuilder("PostCode:")).append(cityinfo.Code).toString());
            Runnable runnable = new DeviceAddRequestTask(deviceAdd, list, 6);
            (new Thread(runnable)).start();
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterview)
    {
    }
}
