package com.IxsaZo.SmartTobacco;

import com.IxsaZo.SetInfo.City_info;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

final class CityListTypeTokenAlt extends TypeToken<LinkedList<City_info>> {

    final DeviceAddHandler owner;

    CityListTypeTokenAlt(DeviceAddHandler deviceAddHandler) {
        super();
        owner = deviceAddHandler;
    }
}
