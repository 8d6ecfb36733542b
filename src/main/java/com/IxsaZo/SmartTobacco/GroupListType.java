/*
 * Subclassing TypeToken keeps LinkedList<Group_info> readable at runtime, so the Gson call in
 * ResultHandler can build groupList.
 */
package com.IxsaZo.SmartTobacco;

import com.IxsaZo.SetInfo.Group_info;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

final class GroupListType extends TypeToken<LinkedList<Group_info>> {
	final ResultHandler handler;

	GroupListType(ResultHandler resultHandler) {
		this.handler = resultHandler;
	}
}
