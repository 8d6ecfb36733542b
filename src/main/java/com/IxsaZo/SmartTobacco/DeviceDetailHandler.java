/*
 * Handler that turns three message kinds into screen changes on the Device_detail page: what 2
 * flips the warning text between two styles, what 3 carries a barn-detail reply that is parsed and
 * drawn into the page's views, and what 4 carries the result of a parameter edit. Both network
 * results arrive as strings: "0" and "3" are mapped to the network and server error texts, and a
 * string starting with "{" is a JSON reply with a Result field. Nearly all state lives on the
 * activity, and status caches the last drawn Data so an identical reply skips the redraw.
 */
package com.IxsaZo.SmartTobacco;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tasogo.comm.MyApp;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

final class DeviceDetailHandler extends Handler {
	final Device_detail activity;
	
	/**
	 * Working text of the current message; after a failed reply it holds the server's ErrMsg.
	 */
	String message;
	
	DeviceDetailHandler(Device_detail activity) {
		super();
		this.activity = activity;
	}

	public final void handleMessage(Message paramMessage) {
		super.handleMessage(paramMessage);
		switch (paramMessage.what) {
		// Each what-2 message swaps the style and inverts warningBlinkOn, so repeated messages
		// make warningMsgView blink; warningBlinkOn is a Boolean object and must be set before the
		// first message, or unboxing it fails.
		case 2: //告警文字样式切换
			if (activity.warningBlinkOn) {
				activity.warningMsgView.setTextAppearance(Device_detail.context, R.style.warning_text_normal);
			} else {
				activity.warningMsgView.setTextAppearance(Device_detail.context, R.style.warning_text_warning);
			}
			activity.warningBlinkOn = !(activity.warningBlinkOn.booleanValue());
			
			break;
		case 3:	//页面刷新
			// obj must be non-null; its text is either an error code or the raw reply.
			message = paramMessage.obj.toString();
			
			MyApp.getInstance();
			MyApp.log("MESSAGE_show_view_update:" + message);
			if (message.equals("0")) message = activity.getString(R.string.main_network_err);
			if (message.equals("3")) message = activity.getString(R.string.main_sever_err);
			
			// Non-JSON text, including the two mapped error strings, falls through to the break
			// and is not shown in this case.
			if (message.startsWith("{")) {
				int result = MyApp.getJsonInt(message, "Result");
				if (result == 1) {  //请求成功
					//------显示相关状态
					try {
						JsonElement je = new JsonParser().parse(message);
						JsonObject root = je.getAsJsonObject();
						// A missing Data key makes get return null and toString throw, which the
						// catch below turns into a skipped redraw.
						String data = root.get("Data").toString();
						
						if (data != null) {
							//去掉[]
							if (data.startsWith("[") && data.length() >2) {
								// Example: a one-element array [{"DeviceID":...}] becomes
								// {"DeviceID":...}; an empty [] is left as is by the length check.
								data = data.substring(1, data.length()-1);
							}
							
							//去掉\"
							if (data != null && data.startsWith("\"") && data.length() >2) {
								// Data that is a JSON string serialises with surrounding quotes,
								// which are stripped the same way.
								data = data.substring(1, data.length()-1);
							}
						}
						
						// This break leaves the whole switch, so an unchanged reply redraws
						// nothing.
						if (data.equals(activity.status)) break;
												
						// status is replaced before drawing, so if drawing later throws, the next
						// identical reply is still treated as unchanged.
						activity.status = data;
					} catch (Exception e) {
						e.printStackTrace();
						break;
					}
						
					//结果不一样，显示数据，否则无需刷新
					try {
						// isMyGroup 1 gets the plain barn name; any other value prefixes the title
						// with a followed-list label.
						if (activity.isMyGroup == 1) {
							activity.titleView.setText(MyApp.decodeText(MyApp.getJsonString(activity.status, "BarnName")));
						} else {
							activity.titleView.setText("我的关注-" + MyApp.decodeText(MyApp.getJsonString(activity.status, "BarnName")));
						}
						
						activity.idView.setText("设备编号:" + MyApp.getJsonString(activity.status, "DeviceID"));
						activity.locationView.setText("烤房位置:" + MyApp.getJsonString(activity.status, "CityName"));
						
						// isOnline picks between the full readout and the placeholder branch, and
						// together with isRunning decides whether warnings are listed.
						activity.isOnline = MyApp.getJsonBoolean(activity.status, "Online");
						if (activity.isOnline) {
							activity.onlineView.setText("联网状态:在线");
							activity.onlineIcon.setImageResource(R.drawable.ico_stage1);
						} else {
							activity.onlineView.setText("联网状态:离线");
							activity.onlineIcon.setImageResource(R.drawable.ico_stage0);
						}
						
						// Read on every redraw, online or not, for the call button.
						activity.bindPhoneNo = MyApp.getJsonString(activity.status, "BindUserPhoneNO");
						
						activity.stage = MyApp.getJsonInt(activity.status, "Stage");
						activity.isRunning = MyApp.getJsonBoolean(activity.status, "Running");
						if (activity.isOnline) {
							if (activity.isRunning) {
								// Status_Shengwen is checked before Status_Hengwen, so the first
								// label wins when both are true.
								if (MyApp.getJsonBoolean(activity.status, "Status_Shengwen")) {
									activity.curStatusView.setText("烘烤状态:运行 升温");
								} else if (MyApp.getJsonBoolean(activity.status, "Status_Hengwen")) {
									activity.curStatusView.setText("烘烤状态:运行 恒温");
								} else {
									activity.curStatusView.setText("烘烤状态:运行");
								}
							} else {								
								activity.curStatusView.setText("烘烤状态:停止");
							}							
							activity.stageView.setText("总时间:" + Device_detail.formatHours(MyApp.getJsonString(activity.status, "TotalTime")) + "h");
							activity.timeView.setText("更新时间:" + MyApp.formatDateTime(MyApp.getJsonString(activity.status, "RefreshTime")));
							// IDs starting with 3002 hide the voltage row, though its text is
							// still updated below.
							if (MyApp.getJsonString(activity.status, "DeviceID").startsWith("3002")) {
								activity.voltageView.setVisibility(View.GONE);
							} else {
								activity.voltageView.setVisibility(View.VISIBLE);
							}
							activity.voltageView.setText("系统电压:" + MyApp.getJsonString(activity.status, "SystemVoltage") + "V");
							activity.curDryTempView.setText(Device_detail.formatTemp(MyApp.getJsonString(activity.status, "CurDryTemp")));
							activity.curWetTempView.setText(Device_detail.formatTemp(MyApp.getJsonString(activity.status, "CurWetTemp")));
							activity.targetDryTempView.setText(Device_detail.formatTemp(MyApp.getJsonString(activity.status, "PeriodTagDryTemp")));
							activity.targetWetTempView.setText(Device_detail.formatTemp(MyApp.getJsonString(activity.status, "PeriodTagWetTemp")));
							activity.curSetTimeView.setText(Device_detail.formatHours(MyApp.getJsonString(activity.status, "PeriodTime")));
							activity.targetSetTimeView.setText(Device_detail.formatTargetTime(MyApp.getJsonString(activity.status, "PeriodTagTime")));
							// The water-loss views are touched only when newLayout is set.
							if (activity.newLayout) {
								activity.curLoseRateView.setText(Device_detail.formatTenths(MyApp.getJsonString(activity.status, "WaterLossRate")));
								activity.targetLoseRateView.setText(Device_detail.formatTenths(MyApp.getJsonString(activity.status, "PeriodTagWaterLossRate")));
							}

							// CureType 0, 1 and 2 have their own labels; any other value,
							// negatives included, shows the last label.
							int curType = MyApp.getJsonInt(activity.status, "CureType");
							if (curType == 0) {
								activity.curTypeView.setText("烘烤模式:自设");
							} else if (curType == 1) {
								activity.curTypeView.setText("烘烤模式:下部叶");
							} else if (curType == 2) {
								activity.curTypeView.setText("烘烤模式:中部叶");
							} else {
								activity.curTypeView.setText("烘烤模式:上部叶");
							}
							
							//图标区域
							//上下棚 
							if (MyApp.getJsonBoolean(activity.status, "Status_ShangPeng")) {
								activity.statusText0.setText("上棚");
								activity.statusIcon0.setImageResource(R.drawable.ico_status_peng1);
							} else {
								activity.statusText0.setText("下棚");
								activity.statusIcon0.setImageResource(R.drawable.ico_status_peng0);
							}				
							
							//温度偏离
							if (MyApp.getJsonBoolean(activity.status, "Status_Pianwen")) {
								activity.statusText1.setText("偏温告警");
								activity.statusIcon1.setImageResource(R.drawable.ico_status_temp1);
							} else {
								activity.statusText1.setText("温度正常");
								activity.statusIcon1.setImageResource(R.drawable.ico_status_temp0);
							}	
							
							//助燃
							if (MyApp.getJsonString(activity.status, "DeviceID").startsWith("1009") || MyApp.getJsonString(activity.status, "DeviceID").startsWith("99")) {
								// The ID prefix decides the third icon: 1009 or 99 marks a burner
								// and 3002 an air device, checked in that order; these flags
								// decide which page OpenDeviceListener opens.
								activity.statusText2.setText("生物质炉");
								activity.statusIcon2.setImageResource(R.drawable.ico_burner);
								activity.isBurnerDevice = true;
								activity.isAirDevice = false;
							} else if (MyApp.getJsonString(activity.status, "DeviceID").startsWith("3002")) {
								activity.statusText2.setText("空气能源");
								activity.statusIcon2.setImageResource(R.drawable.air_device);
								activity.isBurnerDevice = false;
								activity.isAirDevice = true;
							} else {
								// Other devices show Status_Zhuran and clear isBurnerDevice, while
								// isAirDevice keeps whatever an earlier reply set.
								if (MyApp.getJsonBoolean(activity.status, "Status_Zhuran")) {
									activity.statusText2.setText("助燃开");
									activity.statusIcon2.setImageResource(R.drawable.ico_status_zr1);
								} else {
									activity.statusText2.setText("助燃关");
									activity.statusIcon2.setImageResource(R.drawable.ico_status_zr0);
								}
								activity.isBurnerDevice = false;
							}		
							
							//排湿
							if (MyApp.getJsonBoolean(activity.status, "Status_Paishi")) {
								activity.statusText3.setText("排湿开");
								activity.statusIcon3.setImageResource(R.drawable.ico_status_zs1);
							} else {
								activity.statusText3.setText("排湿关");
								activity.statusIcon3.setImageResource(R.drawable.ico_status_zs0);
							}							
							
							//风机状态
							int fanSpeed = MyApp.getJsonInt(activity.status, "Status_FanSpeed");
							// Fan speed 0 to 3 maps to auto, low, high and stopped; anything else
							// shows an unknown label with the stopped icon.
							if (fanSpeed == 0) {
								activity.statusText4.setText("风速自动");
								activity.statusIcon4.setImageResource(R.drawable.ico_status_fan0);
							} else if (fanSpeed == 1) {
								activity.statusText4.setText("风速低");
								activity.statusIcon4.setImageResource(R.drawable.ico_status_fan1);
							} else if (fanSpeed == 2) {
								activity.statusText4.setText("风速高");
								activity.statusIcon4.setImageResource(R.drawable.ico_status_fan2);
							} else if (fanSpeed == 3) {
								activity.statusText4.setText("风机停");
								activity.statusIcon4.setImageResource(R.drawable.ico_status_fan3);
							} else { 
								activity.statusText4.setText("未知");
								activity.statusIcon4.setImageResource(R.drawable.ico_status_fan3);
							}
						} else {
							// Offline devices show dashes and unknown labels for every reading and
							// icon.
							activity.curDryTempView.setText("---");
							activity.curWetTempView.setText("---");
							activity.targetDryTempView.setText("---");
							activity.targetWetTempView.setText("---");
							activity.curSetTimeView.setText("---");
							activity.targetSetTimeView.setText("---");
							if (activity.newLayout) {
								activity.curLoseRateView.setText("---");
								activity.targetLoseRateView.setText("---");
							}
							activity.statusText0.setText("未知");
							activity.statusIcon0.setImageResource(R.drawable.ico_status_peng00);
							activity.statusText1.setText("未知");
							activity.statusIcon1.setImageResource(R.drawable.ico_status_temp00);
							activity.statusText2.setText("未知");
							activity.statusIcon2.setImageResource(R.drawable.ico_status_zr00);
							activity.statusText3.setText("未知");
							activity.statusIcon3.setImageResource(R.drawable.ico_status_zs00);
							activity.statusText4.setText("未知");
							activity.statusIcon4.setImageResource(R.drawable.ico_status_fan00);							
							activity.curStatusView.setText("烘烤状态:未知");
							activity.curTypeView.setText("烘烤模式:未知");
							activity.stageView.setText("总时间:未知");	
							activity.timeView.setText("更新时间:未知");	
							activity.voltageView.setText("系统电压:未知");
							// Offline burner devices keep their burner label and stay openable.
							// isAirDevice is not changed here.
							if (MyApp.getJsonString(activity.status, "DeviceID").startsWith("1009") || MyApp.getJsonString(activity.status, "DeviceID").startsWith("99")) {
								activity.statusText2.setText("生物质炉");
								activity.statusIcon2.setImageResource(R.drawable.ico_burner);
								activity.isBurnerDevice = true;
							} else {
								activity.isBurnerDevice = false;
							}		
						}
						
						//告警状态
						activity.warningText = "";
						// The text was reset to empty on every redraw, so offline or stopped
						// devices clear the line; otherwise each true flag appends its label and
						// two spaces.
						if (activity.isOnline && activity.isRunning) {
							if (MyApp.getJsonBoolean(activity.status, "Status_Pianwen")) activity.warningText = activity.warningText + "偏温告警  ";
							if (MyApp.getJsonBoolean(activity.status, "Status_GuoZai")) activity.warningText = activity.warningText + "过载告警  ";
							if (MyApp.getJsonBoolean(activity.status, "Status_Dianya")) activity.warningText = activity.warningText + "电压告警  ";
						}
						activity.warningMsgView.setText(activity.warningText);
					} catch (Exception e) {
					}	
					
					// Returning skips the break; an exception while drawing is swallowed above and
					// leaves the views partly updated.
					return;
				} else {
					// A failed Result keeps ErrMsg in message, but this case shows nothing for it.
					message = MyApp.getJsonString(message, "ErrMsg");
				}
			}

			break;
		case 4: //前台修改参数
			// Same encoding as the refresh case: an error code or a JSON reply.
			message = paramMessage.obj.toString();
			
			if (message.equals("0")) message = activity.getString(R.string.main_network_err);
			if (message.equals("3")) message = activity.getString(R.string.main_sever_err);
			
			if (message.startsWith("{")) {
				int result = MyApp.getJsonInt(message, "Result");
				if (result == 1) {  //通讯成功
					// On success a BarnDetail request is started on a new thread with code 3, the
					// same number the refresh case handles.
					Toast.makeText(Device_detail.context, activity.getString(R.string.main_control_success), Toast.LENGTH_SHORT).show();

					//前台刷新
					List<NameValuePair> data = new ArrayList<NameValuePair>();  
					data.add(new BasicNameValuePair("UserID", String.valueOf(MyApp.getInstance().userId)));   
					data.add(new BasicNameValuePair("BarnID", activity.branId));  
					data.add(new BasicNameValuePair("Action", "BarnDetail"));			
					DeviceDetailRequest request = new DeviceDetailRequest(activity, data, 3);
					Thread t = new Thread(request);
					t.start();
					
					return;
				} else {
					message = MyApp.getJsonString(message, "ErrMsg");
				}
			}
			// Failures reach here as ErrMsg, a mapped error string, or any other non-JSON text
			// unchanged.
			MyApp.getInstance().showMessage(Device_detail.context, message);
			break;
		default:
			break;
		}
	}
	
}
