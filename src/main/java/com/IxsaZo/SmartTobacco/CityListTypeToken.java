package com.IxsaZo.SmartTobacco;

import com.IxsaZo.SetInfo.City_info;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

final class CityListTypeToken extends TypeToken<LinkedList<City_info>> {
    final DeviceAddHandler owner;

    CityListTypeToken(DeviceAddHandler deviceAddHandler) {
        super();
        owner = deviceAddHandler;
    }
}
