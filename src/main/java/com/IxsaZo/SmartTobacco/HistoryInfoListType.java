/*
 * Gson type token for a LinkedList of History_info, used by DeviceHistoryHandler to turn the Data
 * array into owner.historyList; owner plays no part in the type.
 */
package com.IxsaZo.SmartTobacco;

import com.IxsaZo.SetInfo.History_info;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

final class HistoryInfoListType extends TypeToken<LinkedList<History_info>> {
	final DeviceHistoryHandler owner;
	HistoryInfoListType(DeviceHistoryHandler parent) {
		owner = parent;
	}
}
