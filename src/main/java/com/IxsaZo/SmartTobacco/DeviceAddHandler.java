/*
 * Turns server replies for the device-add screen into spinner contents and outcomes, keyed by
 * message code: 7 fills the province list, 6 the city list, 1 the district list, and 4 reports the
 * save result. Each list case parses the reply's Data array into City_info entries, puts a
 * placeholder name at position 0 and installs a fresh adapter. When doType is 1 and postCode has
 * six characters, the matching entry is chosen after a 300 ms delay through owner.delayHandler,
 * passing its position in the shared selectionIndex field. Replies "0" and "3" become network and
 * server error texts before being shown.
 */
package com.IxsaZo.SmartTobacco;

import android.os.Handler;
import android.os.Message;
import android.widget.ArrayAdapter;

import com.IxsaZo.SetInfo.City_info;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.tasogo.comm.MyApp;

import java.lang.reflect.Type;

final class DeviceAddHandler extends Handler {
	final Device_add owner;
	DeviceAddHandler(Device_add parent) {
		owner = parent;
	}
	
	/**
	 * Holds the reply of the message being handled; each case overwrites it and may replace it
	 * with an error text before it is shown.
	 */
	java.lang.String text;
	
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		switch(msg.what) {
			case 6:
				text = msg.obj.toString();
				MyApp.getInstance();
				MyApp.log("MESSAGE_show_pro_change:"+text);
				// "0" and "3" are status codes, not JSON, so after replacement they skip the parse
				// branch and reach showMessage as readable text.
				if (text.equals("0")) text=owner.getString(R.string.main_network_err);
				if (text.equals("3")) text=owner.getString(R.string.main_sever_err);
				if (text.startsWith("{")) {
					if (MyApp.getJsonInt(text, "Result") == 1) {
						try {
							// A reply without Data leaves temp_data null, so toString throws and
							// the catch below shows the parse-error text instead of filling the
							// list.
							JsonElement temp_data = new JsonParser().parse(text).getAsJsonObject().get("Data");
							String temp_data_string = temp_data.toString();
							MyApp.getInstance();
							MyApp.log("temp_data:"+temp_data_string);
							Type type = new CityListType(this).getType();
							Gson gson = new Gson();
							owner.cities = gson.fromJson(temp_data_string, type);
							// An empty list skips the name list and the preselection, leaves
							// citySelected unchanged and puts districtAdapter on the city spinner
							// instead.
							if (owner.cities.size() > 0) {
								owner.cityNames = new java.util.ArrayList<String>();
								// Position 0 is the placeholder, so entry c of cities sits at
								// spinner position c + 1.
								owner.cityNames.add("请选择");
								for (int index = 0; index < owner.cities.size(); index++) {
									City_info city_info = (City_info) owner.cities.get(index);
									owner.cityNames.add(city_info.Name);
								}
								owner.cityAdapter = new ArrayAdapter(Device_add.appContext, R.layout.spiner_text_item, owner.cityNames);
								owner.cityAdapter.setDropDownViewResource(R.layout.spinner_dropdown);
								owner.citySpinner.setAdapter(owner.cityAdapter);
								// After the first non-empty list, citySelected is true, so later
								// city replies here no longer preselect.
								if ((owner.doType == 1) && (owner.postCode.length() == 6) && (!owner.citySelected)) {
									// Characters 2 and 3 of postCode are the city key; for
									// postCode "123456" the key is "34", and an entry with Code
									// "123400" matches at the same slice.
									String code = owner.postCode.substring(2, 4);
									MyApp.getInstance();
									MyApp.log("get_code:"+code);
									for (int c = 0; c < owner.cities.size(); c++) {
										String comCode = ((City_info) owner.cities.get(c)).Code;
										// Codes of any other length are compared whole, so then
										// only a two-character code can match.
										if(comCode.length() == 6) comCode = comCode.substring(2, 4);
										if (code.equals(comCode)) {
											owner.cityAdapter.notifyDataSetChanged();
											owner.citySpinner.postInvalidate();
											// +1 skips the leading placeholder entry
											owner.selectionIndex = (1 + c);
											// selectionIndex is written by all three list cases, so it
											// is set right before each 300 ms task is posted.
											owner.delayHandler.postDelayed(new CitySelectionTask(this), 300L);
											// Stopping at the first match keeps later matches from
											// overwriting selectionIndex and posting extra tasks.
											break;
										}
									}
								}
								owner.citySelected = true;
							} else {
								owner.citySpinner.setAdapter(owner.districtAdapter);
							}
							// This break leaves the switch, so a successful list update shows no
							// message and does not reset the district spinner.
							break;
						} catch (Exception e) {
							e.printStackTrace();
							text = "数据解析出错";
						}
					} else {
						text = MyApp.getJsonString(text, "ErrMsg");
					}
				}
				// Reached for error texts, replies whose Result is not 1 and parse failures; the
				// district spinner is reset to districtAdapter before the message is shown.
				owner.districtSpinner.setAdapter(owner.districtAdapter);
				MyApp.getInstance().showMessage(Device_add.appContext, text);
				break;
			case 4:
				// The save button is re-enabled before the reply is examined, so it becomes usable
				// again on every outcome, errors included.
				owner.saveButton.setEnabled(true);
				text = msg.obj.toString();
				MyApp.getInstance();
				MyApp.log("MESSAGE_update_do_submit add:"+text);
				if (text.equals("0")) text=owner.getString(R.string.main_network_err);
				if (text.equals("3")) text=owner.getString(R.string.main_sever_err);

				if (text.startsWith("{")) {
					if (MyApp.getJsonInt(text, "Result") == 1) {
						android.widget.Toast.makeText(Device_add.appContext, owner.getString(R.string.main_control_success), android.widget.Toast.LENGTH_SHORT).show();
						// closing is set before finish(), so it already holds while the activity
						// closes.
						owner.closing = true;
						// The break after finish skips showMessage, so success shows only the
						// toast.
						owner.finish();
						break;
					} else {
						text = MyApp.getJsonString(text, "ErrMsg");
					}
				}
				MyApp.getInstance().showMessage(Device_add.appContext, text);
				break;
			case 7:
				text = msg.obj.toString();
				MyApp.getInstance();
				MyApp.log("MESSAGE_show_inited_pro:"+text);
				if (text.equals("0")) text=owner.getString(R.string.main_network_err);
				if (text.equals("3")) text=owner.getString(R.string.main_sever_err);
				if (text.startsWith("{")) {
					if (MyApp.getJsonInt(text, "Result") == 1) {
						try {
							JsonElement temp_data = new JsonParser().parse(text).getAsJsonObject().get("Data");
							String temp_data_string = temp_data.toString();
							MyApp.getInstance();
							MyApp.log("temp_data:"+temp_data_string);
							Type type = new CityListType(this).getType();
							Gson gson = new Gson();
							owner.provinces = gson.fromJson(temp_data_string, type);
							if (owner.provinces.size() > 0) {
								owner.provinceNames = new java.util.ArrayList<String>();
								owner.provinceNames.add("请选择");
								for (int index = 0; index < owner.provinces.size(); index++) {
									City_info city_info = (City_info) owner.provinces.get(index);
									owner.provinceNames.add(city_info.Name);
								}
								owner.provinceAdapter = new ArrayAdapter(Device_add.appContext, R.layout.spiner_text_item, owner.provinceNames);
								owner.provinceAdapter.setDropDownViewResource(R.layout.spinner_dropdown);
								owner.proSpinner.setAdapter(owner.provinceAdapter);
								// Province preselection uses the first two characters; for
								// postCode "123456" the key is "12".
								if ((owner.doType == 1) && (owner.postCode.length() == 6) && (!owner.provinceSelected)) {
									String code = owner.postCode.substring(0, 2);
									MyApp.getInstance();
									MyApp.log("get_code:"+code);
									for (int c = 0; c < owner.provinces.size(); c++) {
										String comCode = ((City_info) owner.provinces.get(c)).Code;
										if(comCode.length() == 6) comCode = comCode.substring(0, 2);
										if (code.equals(comCode)) {
											owner.provinceAdapter.notifyDataSetChanged();
											owner.proSpinner.postInvalidate();
											// +1 skips the leading placeholder entry
											owner.selectionIndex = (1 + c);
											owner.delayHandler.postDelayed(new ProvinceSelectionTask(this), 300L);
											break;
										}
									}
								}
								owner.provinceSelected = true;
							} else {
								// With an empty province list, proSpinner gets districtAdapter and
								// provinceSelected stays false.
								owner.proSpinner.setAdapter(owner.districtAdapter);
							}
							break;
						} catch (Exception e) {
							e.printStackTrace();
							text = "数据解析出错";
						}
					} else {
						text = MyApp.getJsonString(text, "ErrMsg");
					}
				}
				owner.districtSpinner.setAdapter(owner.districtAdapter);
				MyApp.getInstance().showMessage(Device_add.appContext, text);
				break;
			case 1:
				text = msg.obj.toString();
				MyApp.getInstance();
				MyApp.log("MESSAGE_show_city_change:"+text);
				if (text.equals("0")) text=owner.getString(R.string.main_network_err);
				if (text.equals("3")) text=owner.getString(R.string.main_sever_err);

				if (text.startsWith("{")) {
					if (MyApp.getJsonInt(text, "Result") == 1) {
						try {
							JsonElement temp_data = new JsonParser().parse(text).getAsJsonObject().get("Data");
							String temp_data_string = temp_data.toString();
							MyApp.getInstance();
							MyApp.log("temp_data:"+temp_data_string);
							Type type = new CityListType(this).getType();
							Gson gson = new Gson();
							owner.districts = gson.fromJson(temp_data_string, type);
							if (owner.districts.size() > 0) {
								owner.districtNames = new java.util.ArrayList<String>();
								owner.districtNames.add("请选择");
								for (int index = 0; index < owner.districts.size(); index++) {
									City_info city_info = owner.districts.get(index);
									owner.districtNames.add(city_info.Name);
								}
								owner.areaAdapter = new ArrayAdapter(Device_add.appContext, R.layout.spiner_text_item, owner.districtNames);
								owner.areaAdapter.setDropDownViewResource(R.layout.spinner_dropdown);
								owner.districtSpinner.setAdapter(owner.areaAdapter);
								if ((owner.doType == 1) && (owner.postCode.length() == 6) && (!owner.districtSelected)) {
									// District preselection uses the last two characters; for
									// postCode "123456" the key is "56".
									String code = owner.postCode.substring(4, 6);
									MyApp.getInstance();
									MyApp.log("get_code:"+code);
									for (int index = 0; index < owner.districts.size(); index++) {
										String comCode = owner.districts.get(index).Code;
										if(comCode.length() == 6) comCode = comCode.substring(4, 6);
										if (code.equals(comCode)) {
											owner.areaAdapter.notifyDataSetChanged();
											owner.districtSpinner.postInvalidate();
											// +1 skips the leading placeholder entry
											owner.selectionIndex = (index + 1);
											owner.delayHandler.postDelayed(new DistrictSelectionTask(this), 300L);
											break;
										}
									}
								}
								owner.districtSelected = true;
							} else {
								owner.districtSpinner.setAdapter(owner.districtAdapter);
							}
							break;
						} catch (Exception e) {
							e.printStackTrace();
							text = "数据解析出错";
						}
					} else {
						text = MyApp.getJsonString(text, "ErrMsg");
					}
				}				
				owner.districtSpinner.setAdapter(owner.districtAdapter);
				MyApp.getInstance().showMessage(Device_add.appContext, text);
				break;
		}
	}
}
