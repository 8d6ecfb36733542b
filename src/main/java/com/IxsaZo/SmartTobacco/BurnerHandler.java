/*
 * Drives the burner screen on the UI thread from two message kinds. Message 3 carries the reply
 * text posted by BurnerRequestTask. It is parsed, compared with the cached payload, and turned
 * into status labels and the burnerRunning flag. Message 2 is the blink tick, which alternates the
 * burner image while burnerRunning is set and shows the still image otherwise.
 */
package com.IxsaZo.SmartTobacco;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tasogo.comm.MyApp;

final class BurnerHandler extends Handler {

	BurnerHandler(Device_burner activity) {
		this.activity = activity;
	}

    final Device_burner activity;
    String response;

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 2:
			// 闪烁动画：blinkOn 每次翻转
			if (activity.burnerRunning) {
				// While running, consecutive ticks alternate main_burner1 and main_burner0.
				// blinkOn flips even when stopped, so the phase keeps advancing.
				if (activity.blinkOn) {
					activity.burnerImage
							.setImageResource(R.drawable.main_burner1);
				} else {
					activity.burnerImage
							.setImageResource(R.drawable.main_burner0);
				}
			} else {
				activity.burnerImage.setImageResource(R.drawable.main_burner);
			}
			activity.blinkOn = !activity.blinkOn;
			break;
		case 3:
			// Parsing follows the air screen: "0" and "3" become localized errors, and only text
			// starting with "{" with Result 1 is parsed. Data then loses its outer brackets and
			// quotes.
			response = msg.obj.toString();
			MyApp.getInstance();
			MyApp.log("MESSAGE_show_view_update" + ":" + response);

			if (response.equals("0"))
				response = activity.getString(R.string.main_network_err);
			if (response.equals("3"))
				response = activity.getString(R.string.main_sever_err);

			if (response.startsWith("{")) {
				if (MyApp.getJsonInt(response, "Result") == 1) {
					try {
						JsonParser parser = new JsonParser();
						JsonElement json = parser.parse(response);
						JsonObject result = json.getAsJsonObject();

						String dataObject = result.get("Data").toString();

						// 去掉外层的方括号和引号
						if (dataObject != null && dataObject.startsWith("[")
								&& dataObject.length() > 2) {
							dataObject = dataObject.substring(1,
									dataObject.length() - 1);
						}
						if (dataObject != null && dataObject.startsWith("\"")
								&& dataObject.length() > 2) {
							dataObject = dataObject.substring(1,
									dataObject.length() - 1);
						}

						// An unchanged payload skips every update, so the labels and burnerRunning
						// keep their values for the blink tick.
						if (!dataObject.equals(activity.lastDetailJson)) {
							activity.lastDetailJson = dataObject;

							activity.online = MyApp.getJsonBoolean(activity.lastDetailJson,
									"Online");
							if (activity.online) {
								// MyApp.useTextStatus chooses the payload format. In text mode
								// BurnerStatus is shown as sent, and BurnerRunning counts as
								// running when its text contains 运行. Otherwise BurnerRunning is a
								// boolean and BurnerStatus a numeric code.
								if (MyApp.useTextStatus()) {
									activity.status1View.setText("工作状态:"
											+ MyApp.getJsonString(activity.lastDetailJson,
													"BurnerStatus"));


									activity.burnerRunning = MyApp
											.getJsonString(activity.lastDetailJson,
													"BurnerRunning").contains("运行");

								} else {
									activity.burnerRunning = MyApp.getJsonBoolean(activity.lastDetailJson, "BurnerRunning");
									int statusBurner = MyApp.getJsonInt(activity.lastDetailJson, "BurnerStatus");
									// Codes 0 to 4 each pick a fixed label, and any other code
									// shows the same label as 0.
									if(statusBurner==0){
										activity.status1View
												.setText("工作状态:自检");
									}else if(statusBurner==1){
										activity.status1View
												.setText("工作状态:点火");
									}else if(statusBurner==2){
										activity.status1View
												.setText("工作状态:自动");
									}else if(statusBurner==3){
										activity.status1View
												.setText("工作状态:手动");
									}else if(statusBurner==4){
										activity.status1View
												.setText("工作状态:熄火");
									}else{
										activity.status1View
												.setText("工作状态:自检");
									}

								}
								if (activity.burnerRunning) {
									activity.status0View.setText("设备状态:运行");

									// Sets a blink frame at once, and the tick then alternates it.
									activity.burnerImage
											.setImageResource(R.drawable.main_burner0);
								} else {
									activity.status0View.setText("设备状态:停止");
									activity.burnerImage
											.setImageResource(R.drawable.main_burner);
								}


								// status2View is hidden in both the online and the offline branch,
								// and status3View shows BurnerGear as sent.
								activity.status2View.setVisibility(View.GONE);
								activity.status3View.setText("火力档位:"
										+ MyApp.getJsonString(activity.lastDetailJson,
												"BurnerGear"));


							} else {

								// Offline: the labels show an unknown value and the still burner
								// image is set.
								activity.status0View.setText("设备状态:未知");
								activity.status1View.setText("工作状态:未知");
								activity.burnerImage
										.setImageResource(R.drawable.main_burner);

								activity.status2View.setVisibility(View.GONE);
								activity.status3View.setText("火力档位:未知");
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					response = MyApp.getJsonString(response,
							"ErrMsg");
				}
			}

			break;
		}
	}

}
