/*
 * Gson type token for LinkedList<City_info>, letting a JSON array be parsed into that generic
 * list; handler only keeps the creator.
 */
package com.IxsaZo.SmartTobacco;

import com.IxsaZo.SetInfo.City_info;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

final class CityListType extends TypeToken<LinkedList<City_info>> {
    final DeviceAddHandler handler;

    CityListType(DeviceAddHandler handler) {
        super();
        this.handler = handler;
    }
}
