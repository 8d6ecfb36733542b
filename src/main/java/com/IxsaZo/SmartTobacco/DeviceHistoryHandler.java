/*
 * Processes replies for the device history screen. Code 3 carries history: Data equal to the last
 * stored copy is ignored, new Data is parsed into owner.historyList and drawn, and errors or empty
 * results open a dialog whose confirm button finishes the activity. Code 4 reports a control
 * command; on success it fetches history again with a BarnHistory request, whose reply comes back
 * as code 3.
 */
package com.IxsaZo.SmartTobacco;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.tasogo.comm.MyApp;

import java.lang.reflect.Type;

import org.apache.http.message.BasicNameValuePair;

final class DeviceHistoryHandler extends Handler {
	final Device_history owner;
	DeviceHistoryHandler(Device_history parent) {
		owner = parent;
	}

	/**
	 * Reply of the message being handled, rewritten into an error or notice text whenever nothing
	 * is drawn.
	 */
	String text;

	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		switch(msg.what) {
			case 3:
				text = msg.obj.toString();
				MyApp.getInstance();
				MyApp.log("MESSAGE_show_view_update:"+text);
				if (text.equals("0")) text=owner.getString(R.string.main_network_err);
				if (text.equals("3")) text=owner.getString(R.string.main_sever_err);
				if (text.startsWith("{")) {
					if (MyApp.getJsonInt(text, "Result") == 1) {
						try {					
							// A reply without a Data key makes toString throw, and the catch then
							// shows the parse error in the dialog below.
							JsonElement temp_data = new JsonParser().parse(text).getAsJsonObject().get("Data");
							String temp_data_string = temp_data.toString();
							MyApp.getInstance();
							MyApp.log("MESSAGE_show_view_history 0");
							// unchanged data: nothing to redraw
							if ((temp_data_string == null) || (owner.lastHistoryJson.equals(temp_data_string))) {
								break;
							}
							// The new Data is stored before parsing, so if parsing then fails, the
							// same Data arriving again is skipped silently instead of showing the
							// error a second time.
							owner.lastHistoryJson = temp_data_string;
							Type type = new HistoryInfoListType(this).getType();
							Gson gson = new Gson();
							owner.historyList = gson.fromJson(temp_data_string, type);
							// A null or empty list falls through to the no-history notice and the
							// dialog below.
							if ((temp_data_string != null) && (!temp_data_string.equals("")) && (owner.historyList != null) && (owner.historyList.size() != 0)) {
								Device_history.drawHistory(owner, owner.historyList);
								// After drawing, break leaves the switch, so no dialog appears.
								break;
							}
							text = "对不起,没有找到此烤房的历史数据!";
						} catch (Exception e) {
							e.printStackTrace();
							text = "数据解析出错";
						}
					} else {
						text = MyApp.getJsonString(text, "ErrMsg");
					}
				}
				
				MyApp.getInstance();
				MyApp.log("get_reuslt:"+text);
				// Reached for error replies, unreadable data and empty history alike. Confirming the dialog
				// finishes the activity.
				AlertDialog temp_dialog = new AlertDialog.Builder(Device_history.context).setTitle(Device_history.context.getString(R.string.msg_title)).setMessage(text).setPositiveButton(Device_history.context.getString(R.string.dialog_confirm), new HistoryAlertOkListener(this)).show();
				MyApp.getInstance();
				MyApp.styleDialog(Device_history.context, temp_dialog);
				break;
			case 4:
				text = msg.obj.toString();
				if (text.equals("0")) text = owner.getString(R.string.main_network_err);
				if (text.equals("3")) text = owner.getString(R.string.main_sever_err);

				if (text.startsWith("{")) {
					if (MyApp.getJsonInt(text, "Result") == 1) {
						android.widget.Toast.makeText(Device_history.context, owner.getString(R.string.main_control_success), android.widget.Toast.LENGTH_SHORT).show();
						// This refetch also sends UserID, which DeviceHistoryPollTask leaves out.
						java.util.List params = new java.util.ArrayList();
						params.add(new BasicNameValuePair("UserID", String.valueOf(MyApp.getInstance().userId)));
						params.add(new BasicNameValuePair("BarnID", owner.branId));
						params.add(new BasicNameValuePair("Action", "BarnHistory"));

						DeviceHistoryRequest request = new DeviceHistoryRequest(owner, params);
						new Thread(request).start();
						break;
					} else {
						text = MyApp.getJsonString(text, "ErrMsg");
					}
				}
				// Control failures use a plain message rather than the dialog, so the activity
				// stays open.
				MyApp.getInstance().showMessage(Device_history.context, text);
				break;
		}
	}
}
