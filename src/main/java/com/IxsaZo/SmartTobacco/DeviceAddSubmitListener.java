/*
 * Handles the save click on the device-add form. It reads the five text fields, normalizes the
 * device ID, hides the keyboard and validates the fields. It then posts one of three actions on a
 * worker thread through DeviceAddRequestTask, and the reply comes back to responseHandler as
 * message 4. isMyGroup decides how much must be filled in, and doType decides whether an existing
 * barn is edited.
 */
package com.IxsaZo.SmartTobacco;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.tasogo.comm.MyApp;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

final class DeviceAddSubmitListener implements View.OnClickListener {

	DeviceAddSubmitListener(Device_add activity) {
		this.activity = activity;
	}

	final Device_add activity;

	@Override
	public final void onClick(View view) {
		String deviceId = activity.idEdit.getText().toString();
		String barnName = activity.nameEdit.getText().toString();
		String location = activity.locationEdit.getText().toString();
		String machineId = activity.machineIdEdit.getText().toString();
		String localNo = activity.locationIdEdit.getText().toString();

		// 编号以“86”开头且总长度为15时，去掉前2位并回显
		if (deviceId.length() == 15
				&& deviceId.startsWith("86")) {
			// Example: 861234567890123 (15 characters) becomes 1234567890123 and is written back
			// to idEdit. A 15-character ID not starting with 86 is left unchanged.
			deviceId = deviceId.substring(2);
			activity.idEdit.setText(deviceId);
		}

		InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
		// Hides the keyboard only when the input method is active and some view has focus, using
		// that view's window token.
		if (inputMethodManager.isActive())
			if (null != activity.getCurrentFocus())
				inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		
		// Checks stop at the first missing field, show a toast and send nothing. Only the device
		// ID is required in every mode. Barn name, machine ID, local number, region and location
		// are required only when isMyGroup is 1; otherwise they are sent as they are, possibly
		// empty.
		if (TextUtils.isEmpty(barnName) && activity.isMyGroup == 1) {
			MyApp.getInstance().showToast(Device_add.appContext, "烤房名称不能为空");
		} else if (TextUtils.isEmpty(deviceId)) {
			MyApp.getInstance().showToast(Device_add.appContext, "设备编号不能为空");
		} else {
			if (activity.isMyGroup == 1) {
				if (TextUtils.isEmpty(machineId)) {
					MyApp.getInstance().showToast(Device_add.appContext, "烟基编号不能为空");
					return;
				}
				if (TextUtils.isEmpty(localNo)) {
					MyApp.getInstance().showToast(Device_add.appContext, "本地烤房编号不能为空");
					return;
				}

				// selectedPostCode is the region code that PostCodeUpdater fills in. It is sent
				// as PostCode.
				if (TextUtils.isEmpty(activity.selectedPostCode)) {
					MyApp.getInstance().showToast(Device_add.appContext, "请选择烤房所在行政区域");
					return;
				}

				if (TextUtils.isEmpty(location)) {
					MyApp.getInstance().showToast(Device_add.appContext, "请填写所在乡镇和村");
					return;
				}
			}

			if (MyApp.getInstance().isNetworkAvailable(Device_add.appContext, true)) {
				// The button is disabled before the request starts, and this listener never
				// enables it again.
				activity.saveButton.setEnabled(false);

				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("UserID", String
						.valueOf(MyApp.getInstance().userId)));
				params.add(new BasicNameValuePair("GroupID",
						String.valueOf(activity.groupIdArg)));
				params.add(new BasicNameValuePair("DeviceID", deviceId));
				params.add(new BasicNameValuePair("MachineID", machineId));
				params.add(new BasicNameValuePair("LocalNo", localNo));
				params.add(new BasicNameValuePair("BarnName", barnName));
				params.add(new BasicNameValuePair("Location", location));
				params.add(new BasicNameValuePair("PostCode", activity.selectedPostCode));

				// The task keeps a reference to params, so the BarnID and Action entries added
				// after it is built are still sent, because they are added before the thread
				// starts.
				DeviceAddRequestTask task = new DeviceAddRequestTask(activity,
						params, 4);
				// Edit mode (doType 1) takes priority over isMyGroup. The reply arrives on
				// responseHandler as message 4.
				if (activity.doType == 1) {
					params.add(new BasicNameValuePair("BarnID", activity.branId));
					params.add(new BasicNameValuePair("Action","EditBarn"));
				} else if (activity.isMyGroup == 1) {
					params.add(new BasicNameValuePair("Action","AddMyBarn"));
				} else {
					params.add(new BasicNameValuePair("Action","AddConcernBarn"));
				}

				new Thread(task).start();
			}
		}
	}

}
