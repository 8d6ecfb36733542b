/*
 * Confirm handler for the parameter edit dialog: it keeps the dialog open while the input is
 * invalid, checks and rounds the typed value by mode, sends an EditBarnPara request on a new
 * thread, then closes the dialog. Modes 0, 1 and 2 select TagDryTemp, TagWetTemp and
 * TagPeriodTime, and any other mode selects TagWaterLossRate. Errors are written to errorView and
 * leave the dialog showing so the user can retry.
 */
package com.IxsaZo.SmartTobacco;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import com.tasogo.comm.MyApp;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

final class EditParaConfirmListener implements DialogInterface.OnClickListener {
	final Device_detail activity;
	
	private final EditText input;
	private final TextView errorView;
	private final int mode;
	
	EditParaConfirmListener(Device_detail activity, EditText input, TextView errorView, int mode) {
		this.activity = activity;
		this.input = input;
		this.errorView = errorView;
		this.mode = mode;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		//点击对话框按钮不会自动关闭，而是需要手动关闭，用于未满足条件时不关闭对话框
		try {
			// Marking the dialog as not showing first means each early return below leaves it open
			// with its error text.
			Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing" );
			  field.setAccessible(true);
			  //将mShowing变量设为false，表示对话框已关闭
			  field.set(dialog, false);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		
		String newValue = input.getText().toString();
		if (newValue == null || newValue.equals("")) {
			errorView.setText("值不能为空!");
			return;
		}
		
		//检查范围
		float newTemp;
		try{
			newTemp = Float.valueOf(newValue);
			// Modes 0 and 1 accept 1 to 99, higher modes 0 to 99; text such as abc fails
			// Float.valueOf and lands in the catch.
			if (mode <= 1) {
				if (newTemp < 1 || newTemp > 99) {
					errorView.setText("数值必须在1-99之间!");
					return;
				}
			} else {
				if (newTemp < 0 || newTemp > 99) {
					errorView.setText("数值必须在0-99之间!");
					return;
				}
			}
		}catch(Exception e) {
			errorView.setText("必须为数字!");
			return;
		}
		
		//处理上传的值
		float tranTemp = newTemp;
		// The cast truncates toward zero, so newTemp minus intTemp is the fractional part of these
		// non-negative values.
		int intTemp = (int) newTemp;
		// Wet bulb keeps an exact half: 35.5 is sent as 35.5, 35.7 as 36.0 and 35.2 as 35.0, as
		// float text.
		if (mode == 1) { // 湿球
			if (newTemp - intTemp > 0.5) {
				tranTemp = intTemp + 1;
			} else {
				if (newTemp - intTemp < 0.5) {
					tranTemp = intTemp;
				} else {
					tranTemp = newTemp;
				}
			}
		} else { // 干球 与 其他参数
			if (newTemp - intTemp >= 0.5) { // 0.5 ~ 0.9 进位
				tranTemp = intTemp + 1;
			} else { // 0.0 ~ 0.4 退位
				tranTemp = intTemp;
			}
		}
		// Integer form sent for modes 0 and 2, for example 40.5 gives 41 and 40.4 gives 40.
		int sendTemp = (int) tranTemp;
		
		//前台修改
		List<NameValuePair> data = new ArrayList<NameValuePair>();  
		data.add(new BasicNameValuePair("UserID", String.valueOf(MyApp.getInstance().userId)));   
		data.add(new BasicNameValuePair("BarnID", activity.branId)); 
		data.add(new BasicNameValuePair("Action", "EditBarnPara"));  
		if (mode == 3) { //失水率
			// The water-loss rate skips rounding and sends the typed value as float text, so 12.3
			// stays 12.3.
			data.add(new BasicNameValuePair("NewValue", String.valueOf(newTemp)));
			MyApp.getInstance();
			MyApp.log("NewValue :" + String.valueOf(newTemp));
		} else {
			if (mode == 1) {
				data.add(new BasicNameValuePair("NewValue", String.valueOf(tranTemp)));
				MyApp.getInstance();
				MyApp.log("NewValue :" + String.valueOf(tranTemp));
			} else {
				data.add(new BasicNameValuePair("NewValue", String.valueOf(sendTemp)));
				MyApp.getInstance();
				MyApp.log("NewValue :" + String.valueOf(sendTemp));
			}
		}
		if (mode == 0) {
			data.add(new BasicNameValuePair("TagPara", "TagDryTemp"));
		} else if (mode == 1) {
			data.add(new BasicNameValuePair("TagPara", "TagWetTemp"));
		} else if (mode == 2) {
			data.add(new BasicNameValuePair("TagPara", "TagPeriodTime"));
		} else {
			data.add(new BasicNameValuePair("TagPara", "TagWaterLossRate")); 
		}
		
		// Code 4 is the number DeviceDetailHandler handles as an edit result.
		DeviceDetailRequest request = new DeviceDetailRequest(activity, data, 4);
		
		Thread t = new Thread(request);
		t.start();
		
		//通过反射，将mShowing变量设为true，使对话框可以关闭  
          try {
                // Reached only after a valid value has been sent; reflection failures here are
                // ignored.
                Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");  
                field.setAccessible(true);  
                field.set(dialog, true);  
                dialog.dismiss();	//当执行完上述操作，关闭对话框 
                
           } catch (Exception e) {  
        	   
           }
	}
}
