/*
 * Gson type token for LinkedList<Record_info>, used by ResponseHandler to parse the records Data
 * array; handler only keeps the creator.
 */
package com.IxsaZo.SmartTobacco;

import com.IxsaZo.SetInfo.Record_info;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

final class RecordListType extends TypeToken<LinkedList<Record_info>> {
    final ResponseHandler handler;

    RecordListType(ResponseHandler handler) {
        super();
        this.handler = handler;
    }
}
