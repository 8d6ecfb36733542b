/*
 * Turns results posted to Main_show's handler into state changes and UI updates, all on the
 * handler's thread. Worker threads and timer tasks send Messages whose what code picks a case, and
 * the reply is read from activity.returnStr or from msg.obj. A bare reply of "0" or "3" is first
 * swapped for an error text, and only text starting with "{" is read as JSON with Result, Data and
 * ErrMsg fields. Cases update MyApp's session, prefsStore, Main_show.groupState and the visible
 * page, and several chain further work through loadUserGroups or code 8.
 */
package com.IxsaZo.SmartTobacco;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.IxsaZo.SetInfo.Bran_info;
import com.IxsaZo.SetInfo.Group_info;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.tasogo.comm.MyApp;
import com.tasogo.comm.UpdateHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;

import org.apache.http.message.BasicNameValuePair;

final class ResultHandler extends Handler{
	final Main_show activity;
	/**
	 * Holds the last reply taken from msg.obj; cases 16 and 32 to 38 overwrite it and may replace
	 * it with an error text or ErrMsg before showing it.
	 */
	String lastResult;

	 ResultHandler(Main_show main_show){
		this.activity = main_show;
	}

		@Override
		public final void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Login reply: on Result 1 the user ID from Data and the typed credentials are saved,
			// the session is marked logged in, page 3 is shown and the groups are loaded.
			case 1:
				Main_show.logMessage("return_str:" + activity.returnStr);
				// These "0" and "3" checks repeat in most cases: they swap the bare reply for the
				// network or server error text, which then fails the "{" test and takes the
				// non-JSON path.
				if (activity.returnStr.equals("0")) {
					activity.returnStr = activity.getString(R.string.main_network_err);
				}
				if (activity.returnStr.equals("3")) {
					activity.returnStr = activity.getString(R.string.main_sever_err);
				}
				if (activity.returnStr.startsWith("{")) {
					if (MyApp.getJsonInt(activity.returnStr, "Result") == 1) {
						MyApp.getInstance().userId = MyApp.getJsonInt(activity.returnStr, "Data");
						activity.prefsStore.put("save_ID", MyApp.getInstance().userId);
						activity.prefsStore.put("save_user", activity.loginUser);
						activity.prefsStore.put("save_pass", activity.loginPassword);
						activity.prefsStore.put("save_info", "");
						activity.returnStr = activity.getString(R.string.main_user_login_success);
						MyApp.getInstance().loggedIn = true;
						activity.showPage(3);
						activity.loadUserGroups();
					} else {
						// On any Result other than 1, ErrMsg becomes the toast text, the saved
						// password is blanked and page 1 is shown.
						activity.returnStr = MyApp.getJsonString(activity.returnStr, "ErrMsg");
						activity.prefsStore.put("save_pass", "");
						MyApp.getInstance().loggedIn = false;
						activity.showPage(1);
					}
				} else {
					// Any non-JSON reply, including the two error texts, also ends the session but
					// keeps the saved password.
					MyApp.getInstance().loggedIn = false;
				}
				Toast.makeText(Main_show.appContext, activity.returnStr, Toast.LENGTH_LONG).show();
				activity.requesting = false;
				break;
			// Reply whose success text is main_user_pw_success: success blanks the saved password,
			// ends the session and shows page 1; failure only toasts ErrMsg.
			case 3:
				Main_show.logMessage("return_str:" + activity.returnStr);
				if (activity.returnStr.equals("0")) {
					activity.returnStr = activity.getString(R.string.main_network_err);
				}
				if (activity.returnStr.equals("3")) {
					activity.returnStr = activity.getString(R.string.main_sever_err);
				}
				if (activity.returnStr.startsWith("{")) {
					if (MyApp.getJsonInt(activity.returnStr, "Result") == 1) {
						activity.prefsStore.put("save_pass", "");
						activity.returnStr = activity.getString(R.string.main_user_pw_success);
						MyApp.getInstance().loggedIn = false;
						activity.showPage(1);
					} else {
						activity.returnStr = MyApp.getJsonString(activity.returnStr, "ErrMsg");
					}
				}
				Toast.makeText(Main_show.appContext, activity.returnStr, Toast.LENGTH_LONG).show();
				activity.requesting = false;
				break;
			// Same flow as case 3, differing only in the success text main_user_find_success.
			case 18:
				Main_show.logMessage("return_str:" + activity.returnStr);
				if (activity.returnStr.equals("0")) {
					activity.returnStr = activity.getString(R.string.main_network_err);
				}
				if (activity.returnStr.equals("3")) {
					activity.returnStr = activity.getString(R.string.main_sever_err);
				}
				if (activity.returnStr.startsWith("{")) {
					if (MyApp.getJsonInt(activity.returnStr, "Result") == 1) {
						activity.prefsStore.put("save_pass", "");
						activity.returnStr = activity.getString(R.string.main_user_find_success);
						MyApp.getInstance().loggedIn = false;
						activity.showPage(1);
					} else {
						activity.returnStr = MyApp.getJsonString(activity.returnStr, "ErrMsg");
					}
				}
				Toast.makeText(Main_show.appContext, activity.returnStr, Toast.LENGTH_LONG).show();
				activity.requesting = false;
				break;
			// Starts activity.requestRunnable on a new thread; the main_sever_msg toast is skipped
			// when messageWhat is 22.
			case 5:
				if (activity.messageWhat != 22) {
					Toast.makeText(Main_show.appContext, activity.getString(R.string.main_sever_msg), Toast.LENGTH_SHORT).show();
				}
				new Thread(activity.requestRunnable).start();
				break;
			// Update-check result: a non-null updatePageText is handed to UpdateHelper.check, and
			// the updateStarted flag in MyApp lets this happen at most once while the flag stays
			// set.
			case 6:
				if (activity.updatePageText != null) {
					activity.requesting = false;
					if (!MyApp.getInstance().updateStarted) {
						MyApp.getInstance().updateStarted = true;
						activity.updateHelper = new UpdateHelper(Main_show.appContext);
						activity.updateHelper.check(activity.updatePageText);
					}
				} else {
					activity.requesting = false;
					// Code 10 zeroes updateCount before its check, so a failed check started that
					// way stays silent; code 12 leaves the count as it is.
					if (activity.updateCount != 0){
						Toast.makeText(Main_show.appContext,
								Main_show.appContext.getString(R.string.msg_get_failed),
								Toast.LENGTH_SHORT).show();
					}
				}
				break;
			// Shows whatever activity.lastMessage holds when the message is handled.
			case 9:
				Toast.makeText(Main_show.appContext, activity.lastMessage, Toast.LENGTH_SHORT).show();
				break;
			// Asks for storage permission and starts updateCheckRunnable on a new thread;
			// StartupTask posts this code.
			case 10:
				activity.requestStoragePermission();
				activity.updateCount = 0;
				new Thread(activity.updateCheckRunnable).start();
				break;
			// Same as code 10 but keeps updateCount unchanged.
			case 12:
				activity.requestStoragePermission();
				new Thread(activity.updateCheckRunnable).start();
				break;
			// Opens MyViewPagerActivity with the extra type_id set to 1.
			case 7: {
				Intent it;
				it = new Intent();
				it.setClass(activity.getApplicationContext(), MyViewPagerActivity.class);
				it.putExtra("type_id", 1);
				activity.startActivity(it);
			}
				break;
			// Check-code reply for the register flag: Data is kept in sentCheckCode and only
			// registerCodeSent is set, so a code from the find flag is no longer marked as sent;
			// failure clears the code and both flags.
			case 31:
				Main_show.logMessage("return_str:" + activity.returnStr);
				if (activity.returnStr.equals("0")) {
					activity.returnStr = activity.getString(R.string.main_network_err);
				}
				if (activity.returnStr.equals("3")) {
					activity.returnStr = activity.getString(R.string.main_sever_err);
				}
				if (activity.returnStr.startsWith("{")) {
					if (MyApp.getJsonInt(activity.returnStr, "Result") == 1) {
						activity.sentCheckCode = MyApp.getJsonString(activity.returnStr,"Data");
						activity.findCodeSent = false;
						activity.registerCodeSent = true;
						activity.returnStr = activity.getString(R.string.main_check_code_success);
					} else {
						activity.sentCheckCode = "";
						activity.findCodeSent = false;
						activity.registerCodeSent = false;
						activity.returnStr = MyApp.getJsonString(activity.returnStr,"ErrMsg");
					}
				}
				activity.requesting = false;
				Toast.makeText(Main_show.appContext, activity.returnStr, Toast.LENGTH_LONG).show();
				break;
			// Mirror of case 31 that sets findCodeSent instead of registerCodeSent.
			case 17:
				Main_show.logMessage("return_str:" + activity.returnStr);
				if (activity.returnStr.equals("0")) {
					activity.returnStr = activity.getString(R.string.main_network_err);
				}
				if (activity.returnStr.equals("3")) {
					activity.returnStr = activity.getString(R.string.main_sever_err);
				}
				if (activity.returnStr.startsWith("{")) {
					if (MyApp.getJsonInt(activity.returnStr, "Result") == 1) {
						activity.sentCheckCode = MyApp.getJsonString(activity.returnStr,"Data");
						activity.findCodeSent = true;
						activity.registerCodeSent = false;
						activity.returnStr = activity.getString(R.string.main_check_code_success);
					} else {
						activity.sentCheckCode = "";
						activity.findCodeSent = false;
						activity.registerCodeSent = false;
						activity.returnStr = MyApp.getJsonString(activity.returnStr,"ErrMsg");
					}
				}
				activity.requesting = false;
				Toast.makeText(Main_show.appContext, activity.returnStr, Toast.LENGTH_LONG).show();
				break;
			// Redraws the check-code button on each CountdownTask tick: with countdownSeconds 5 it
			// reads "5" plus user_wait_check_code and stays disabled; at 0 it gets back
			// user_find_check_code and is enabled.
			case 29:
				if (activity.countdownSeconds > 0) {
					activity.checkCodeButton.setText(String.valueOf(activity.countdownSeconds) + activity.getString(R.string.user_wait_check_code));
					activity.checkCodeButton.setEnabled(false);
					activity.checkCodeButton.setBackgroundResource(R.drawable.but_checkcode_disable);
				} else {
					activity.checkCodeButton.setText(activity.getString(R.string.user_find_check_code));
					activity.checkCodeButton.setEnabled(true);
					activity.checkCodeButton.setBackgroundResource(R.drawable.bg_but_normal);
				}
				break;
			// Reply to the GetLastPhoneID request from PhoneIdCheckTask, read from msg.obj; bare
			// replies such as "0" do not start with "{" and are ignored. An empty Data or one
			// equal to MyApp.phoneId changes nothing; any other ID ends the session, blanks the
			// saved password, shows page 1 and resets the session before showing the warning.
			case 16:
				lastResult = msg.obj.toString();
				Main_show.logMessage("get_reuslt:" + lastResult);
				if (lastResult.startsWith("{")) {
					if (MyApp.getJsonInt(lastResult, "Result") == 1) {
						String last_uuid=MyApp.getJsonString(lastResult, "Data");
						Main_show.logMessage("get_last_uuid:" + last_uuid);
						Main_show.logMessage("my_uuid:"+MyApp.getInstance().phoneId);
						if(!last_uuid.equals("")) {
							if(!last_uuid .equals(MyApp.getInstance().phoneId)){
								activity.prefsStore.put("save_pass", "");
								MyApp.getInstance().loggedIn = false;
								activity.showPage(1);
								// Code 39 is sent again after 100 ms through PostStatusRunnable,
								// which rechecks page 3 against the now false loggedIn flag.
								activity.resultHandler.postDelayed(new PostStatusRunnable(this), 100);
								MyApp.getInstance().resetSession();
								MyApp.getInstance().showMessage(Main_show.appContext, "本账号已经在其它移动端登录,请核实密码是否泄露,如果是您本人账号,请及时修改密码!");
							}
						}
					}
				}
				break;
			// Reply that creates a group: Data holds its new GroupID, which becomes the selection
			// before loadUserGroups reloads the list, and ungroupedOpen is set false.
			case 36:
			{
				lastResult = msg.obj.toString();
				Main_show.logMessage("MESSAGE_update_group_info:" + lastResult);
				if (lastResult.equals("0")) {
					lastResult = activity.getString(R.string.main_network_err);
				}
				if (lastResult.equals("3")) {
					lastResult = activity.getString(R.string.main_sever_err);
				}
				if (lastResult.startsWith("{")) {
					if (MyApp.getJsonInt(lastResult, "Result") == 1) {
						activity.groupState.selectedGroupId = MyApp.getJsonInt(lastResult, "Data");
						// With 3 groups already loaded, the new one gets index 3.
						activity.groupState.selectedIndex = activity.groupState.groupCount; // the new group comes last
						activity.groupState.ungroupedOpen = false;
						Toast.makeText(Main_show.appContext,
								activity.getString(R.string.main_control_success),
								Toast.LENGTH_SHORT).show();
						activity.loadUserGroups();
					} else {
						lastResult = MyApp.getJsonString(lastResult, "ErrMsg");
						MyApp.getInstance().showMessage(Main_show.appContext, lastResult);
					}
				} else {
					// A non-JSON reply, such as the network error text, is shown through
					// showMessage instead of a toast.
					MyApp.getInstance().showMessage(Main_show.appContext, lastResult);
				}
			}
			break;
			// Group change that keeps the current selection: success only toasts and reloads the
			// groups.
			case 35: {
			lastResult = msg.obj.toString();
			Main_show.logMessage("MESSAGE_update_group_info:" + lastResult);
			if (lastResult.equals("0")) {
				lastResult = activity.getString(R.string.main_network_err);
			}
			if (lastResult.equals("3")) {
				lastResult = activity.getString(R.string.main_sever_err);
			}
			if (lastResult.startsWith("{")) {
				if (MyApp.getJsonInt(lastResult, "Result") == 1) {
					Toast.makeText(Main_show.appContext,
							activity.getString(R.string.main_control_success),
							Toast.LENGTH_SHORT).show();
					activity.loadUserGroups();
				} else {
					lastResult = MyApp.getJsonString(lastResult, "ErrMsg");
					MyApp.getInstance().showMessage(Main_show.appContext, lastResult);
				}
			} else {
				MyApp.getInstance().showMessage(Main_show.appContext, lastResult);
			}
		}
			break;
			// Success moves the selection to group ID 0 and index 0 with ungroupedOpen false, then
			// reloads.
			case 37:
			{
				lastResult = msg.obj.toString();
				Main_show.logMessage("MESSAGE_update_group_info:" + lastResult);
				if (lastResult.equals("0")) {
					lastResult = activity.getString(R.string.main_network_err);
				}
				if (lastResult.equals("3")) {
					lastResult = activity.getString(R.string.main_sever_err);
				}
				if (lastResult.startsWith("{")) {
					if (MyApp.getJsonInt(lastResult, "Result") == 1) {
						activity.groupState.selectedGroupId = 0;
						activity.groupState.selectedIndex = 0;
						activity.groupState.ungroupedOpen = false;
						Toast.makeText(Main_show.appContext,
								activity.getString(R.string.main_control_success),
								Toast.LENGTH_SHORT).show();
						activity.loadUserGroups();
					} else {
						lastResult = MyApp.getJsonString(lastResult, "ErrMsg");
						MyApp.getInstance().showMessage(Main_show.appContext, lastResult);
					}
				} else {
					MyApp.getInstance().showMessage(Main_show.appContext, lastResult);
				}
			}
			break;
			// Runs requestRunnable on a new thread; StartupTask and case 2 fill pendingParams,
			// requestUrl and messageWhat before sending this code.
			case 8:
				new Thread(activity.requestRunnable).start();
				break;
			// Reply whose success text is main_user_reg_success: success is handled like a login
			// in case 1, then a UserLogin request with this device's PhoneID is queued through
			// code 8 with messageWhat 13.
			case 2:
				Main_show.logMessage("return_str:" + activity.returnStr);
				if (activity.returnStr.equals("0")) {
					activity.returnStr = activity.getString(R.string.main_network_err);
				}
				if (activity.returnStr.equals("3")) {
					activity.returnStr = activity.getString(R.string.main_sever_err);
				}
				if (activity.returnStr.startsWith("{")) {
					if (MyApp.getJsonInt(activity.returnStr, "Result") == 1) {
						MyApp.getInstance().userId = MyApp.getJsonInt(activity.returnStr, "Data");
						activity.prefsStore.put("save_ID", MyApp.getInstance().userId);
						activity.prefsStore.put("save_user", activity.loginUser);
						activity.prefsStore.put("save_pass", activity.loginPassword);
						activity.prefsStore.put("save_info", "");
						activity.returnStr = activity.getString(R.string.main_user_reg_success);
						MyApp.getInstance().loggedIn = true;
						activity.showPage(3);
						activity.loadUserGroups();
						if (MyApp.getInstance().loggedIn) {
							activity.pendingParams = new ArrayList<>();
							activity.pendingParams.add(new BasicNameValuePair("PhoneNo", MyApp.getInstance().phoneNo));
							activity.pendingParams.add(new BasicNameValuePair("Password", MyApp.getInstance().password));
							activity.pendingParams.add(new BasicNameValuePair("PhoneID", MyApp.getInstance().phoneId));
							activity.pendingParams.add(new BasicNameValuePair("Action", "UserLogin"));
							activity.messageWhat = 13;
							activity.requestUrl = MyApp.serverUrl;
							Message loginMessage = new Message();
							loginMessage.what = 8;
							activity.resultHandler.sendMessage(loginMessage);
						}
					} else {
						activity.returnStr = MyApp.getJsonString(activity.returnStr,"ErrMsg");
					}
				}
				activity.requesting = false;
				Toast.makeText(Main_show.appContext, activity.returnStr, Toast.LENGTH_LONG).show();
				break;
			// Reply handled under code 13, the code that StartupTask and case 2 store in
			// messageWhat with their UserLogin request. Success stores the user ID and leaves the
			// switch at once, without a toast or a page change.
			case 13:
				Main_show.logMessage("return_str:" + activity.returnStr);
				if (activity.returnStr.equals("0")) {
					activity.returnStr = activity.getString(R.string.main_network_err);
				}
				if (activity.returnStr.equals("3")) {
					activity.returnStr = activity.getString(R.string.main_sever_err);
				}
				if (activity.returnStr.startsWith("{")) {
					if (MyApp.getJsonInt(activity.returnStr, "Result") == 1) {
						MyApp.getInstance().userId = MyApp.getJsonInt(activity.returnStr, "Data");
						activity.prefsStore.put("save_ID", MyApp.getInstance().userId);
						MyApp.getInstance().loggedIn = true;
						break;
					} else {
						activity.returnStr = MyApp.getJsonString(activity.returnStr,"ErrMsg");
						activity.prefsStore.put("save_pass", "");
					}
				}
				// Reached for a JSON failure or any non-JSON reply: the session ends, page 1 is
				// shown and the error text is toasted, then case 15 clears requesting.
				MyApp.getInstance().loggedIn = false;
				activity.showPage(1);
				Toast.makeText(Main_show.appContext, activity.returnStr, Toast.LENGTH_LONG).show();
				// falls through
			case 15:
				activity.requesting = false;
				break;
			// Sent by PhoneIdCheckTask and PostStatusRunnable; leaves page 3 for page 1 once
			// loggedIn is false.
			case 39:
				if(activity.currentPage == 3){
					if( !MyApp.getInstance().loggedIn){
						activity.showPage(1);
					}
				}
				break;
			case 22:
				activity.requesting = false;
				activity.isSyncing = true;
				break;
			// Group list reply: Data is parsed with Gson into groupState.groupList and groupCount,
			// and loaded is set. The groups are re-rendered only when the Data text differs from
			// lastGroupsJson, and an unchanged list goes straight to loadBarns. Exceptions are
			// printed and stop the rest of this case.
			case 32:
				lastResult = msg.obj.toString();
				if (lastResult.equals("0")) {
					lastResult = activity.getString(R.string.main_network_err);
				}
				if (lastResult.equals("3")) {
					lastResult = activity.getString(R.string.main_sever_err);
				}
				if (lastResult.startsWith("{")) {
					if (MyApp.getJsonInt(lastResult, "Result") == 1) {
						try {
							// Data is turned back into JSON text so the same string can feed Gson
							// and be compared with the previous reply.
							String temp_data = new JsonParser().parse(lastResult).getAsJsonObject().get("Data").toString();
							Main_show.logMessage("temp_data:" + temp_data);
							Type listType = new GroupListType(this).getType();
							Gson gson = new Gson();
							activity.groupState.groupList = gson.fromJson(temp_data, listType);
							activity.groupState.groupCount = activity.groupState.groupList.size();
							Main_show.logMessage("sum_group_count:" + activity.groupState.groupList.size());
							activity.groupState.loaded = true;
							if (temp_data != null && !activity.lastGroupsJson.equals(temp_data)) {
								activity.lastGroupsJson = temp_data;
								activity.renderGroups(activity.groupState.groupList);
							} else {
								activity.loadBarns();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						lastResult = MyApp.getJsonString(lastResult, "ErrMsg");
					}
				}
				break;
			// Bran_info list reply from msg.obj: its size goes to branListSize and into the label
			// of the selected group, and the list is rendered only when its JSON text differs from
			// lastBarnsJson.
			case 33:
				lastResult = msg.obj.toString();
				if (lastResult.equals("0")) {
					lastResult = activity.getString(R.string.main_network_err);
				}
				if (lastResult.equals("3")) {
					lastResult = activity.getString(R.string.main_sever_err);
				}
				if (lastResult.startsWith("{")) {
					if (MyApp.getJsonInt(lastResult, "Result") == 1) {
						try {
							String temp_data = new JsonParser().parse(lastResult).getAsJsonObject().get("Data").toString();
							Type branListType = new BranListType(this).getType();
							Gson gson = new Gson();
							LinkedList<Bran_info> branList = gson.fromJson(temp_data, branListType);
							int branCount = branList.size();
							Main_show.logMessage("MESSAGE_update_group_info count:" + branCount);
							activity.groupState.branListSize = branCount;
							// groupNameViews is indexed in step with groupList; with
							// selectedGroupId 7 matching group "A" at index 2 and 4 entries, view
							// 2 reads "A(4)".
							if (activity.groupState.groupList != null && activity.groupState.groupList.size() > 0) {
								for (int i = 0; i < activity.groupState.groupList.size(); i++) {
									Group_info groupInfo = activity.groupState.groupList.get(i);
									if(activity.groupState.selectedGroupId ==groupInfo.GroupID){
										activity.groupNameViews[i].setText(groupInfo.GroupName + "(" + branCount + ")");
										break;
									}
								}
							}
							activity.groupState.branList = branList;

							if (!activity.lastBarnsJson.equals(temp_data)) {
								activity.lastBarnsJson = temp_data;
								activity.renderBarns(activity.groupState.branList);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// a successful result leaves the view as it is
						break;
					} else {
						lastResult = MyApp.getJsonString(lastResult, "ErrMsg");
					}
				}
				// Reached only for a failed or non-JSON reply, and just redraws devicePageLayout.
				activity.devicePageLayout.invalidate();
				break;
			// Re-renders the cached group list without a network call and redraws
			// devicePageLayout.
			case 34:
				activity.renderGroups(activity.groupState.groupList);
				activity.devicePageLayout.invalidate();
				break;
			// Success resets the selection to group ID 0 and index 0 and sets ungroupedOpen true
			// before reloading, unlike case 37, which sets it false.
			case 38:
			{
				lastResult = msg.obj.toString();
				Main_show.logMessage("MESSAGE_update_group_info:" + lastResult);
				if (lastResult.equals("0")) {
					lastResult = activity.getString(R.string.main_network_err);
				}
				if (lastResult.equals("3")) {
					lastResult = activity.getString(R.string.main_sever_err);
				}
				if (lastResult.startsWith("{")) {
					if (MyApp.getJsonInt(lastResult, "Result") == 1) {
						Toast.makeText(Main_show.appContext,
								activity.getString(R.string.main_control_success),
								Toast.LENGTH_SHORT).show();
						activity.groupState.selectedGroupId = 0;
						activity.groupState.selectedIndex = 0;
						activity.groupState.ungroupedOpen = true;
						activity.loadUserGroups();
					} else {
						lastResult = MyApp.getJsonString(lastResult, "ErrMsg");
						MyApp.getInstance().showMessage(Main_show.appContext, lastResult);
					}
				} else {
					MyApp.getInstance().showMessage(Main_show.appContext, lastResult);
				}
			}
			break;
			default:
				break;
		}
		}
}
