/*
 * Shows one device's detail screen. onCreate inflates one of two layouts chosen by newLayout,
 * binds the views, copies the launch Intent's extras into fields and fills placeholder texts. It
 * then attaches click listeners and starts two repeating tasks on the shared timer: one after 200
 * ms and every 5 s, the other after 1 s and every 1 s. Those tasks and the handler in uiHandler
 * are all given this activity, so they can reach its fields and views. onDestroy cancels the timer
 * so neither task keeps running, and showEditDialog opens an input dialog for one target value.
 */
package com.IxsaZo.SmartTobacco;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tasogo.comm.CommHelper;
import com.tasogo.comm.MyApp;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Timer;

import org.apache.http.NameValuePair;

public class Device_detail extends Activity{

boolean firstLoad = true;
boolean skipRefresh = false;
boolean isBurnerDevice=false;
boolean isAirDevice=false;

/**
 * Stays false unless changed elsewhere, so device_detail_old is inflated and the three
 * water-loss-rate members are never looked up; they remain null.
 */
boolean newLayout=false;
/**
 * Parsed from the "do_type" extra; only the value 1 makes onCreate read the device's id, name,
 * location and city extras.
 */
int doType=0;
int addId=0;
String branId = "";
String bindPhoneNo = "";
String status = "";
String deviceId = "";
String deviceName = "";
String deviceLocation = "";
String warningText = "";
Boolean warningBlinkOn=true;

int stage=0;
Boolean isOnline=false;
Boolean isRunning=false;
List<NameValuePair> params=null;
boolean flagAb=false;
int isMyGroup=1; 	//是否是我的分组，1=是
int flagAd=0;
int groupId=0;
String startTime="";
String endTime="";

TextView idView;
TextView locationView;
TextView onlineView;
TextView stageView;
TextView voltageView;
TextView timeView;
TextView curDryTempView;
TextView curWetTempView;
TextView curSetTimeView;
TextView curTypeView;
TextView curStatusView;
TextView curLoseRateView;
TextView targetLoseRateView;
TextView targetDryTempView;
TextView targetWetTempView;
TextView targetSetTimeView;
TextView warningMsgView;
TextView titleView;

TextView statusText0;
TextView statusText1;
TextView statusText2;
TextView statusText3;
TextView statusText4;
ImageView onlineIcon;
ImageView statusIcon0;
ImageView statusIcon1;
ImageView statusIcon2;
ImageView statusIcon3;
ImageView statusIcon4;
Button titleRightButton;
Button manageRecButton;
Button historyButton;
Button editDryButton;
Button editWetButton;
Button editTimeButton;
Button editLoseRateButton;
RelativeLayout statusListLayout;
RelativeLayout bank1Layout;
/**
 * Static so the static helpers and dialogs can reach it; onCreate overwrites it with the newest
 * instance.
 */
static Context context;
CommHelper commClient;
String cityName="";
// Runs the polls of this screen; onDestroy cancels them.
Timer timer = new Timer();
//消息处理器
Handler uiHandler = new DeviceDetailHandler(this);

/**
 * Null or empty input counts as "0". Under the old protocol the value is divided by 60 before it
 * is formatted to one decimal, so "90" gives "1.5"; under the new protocol "90" gives "90.0".
 * Non-numeric text makes Float.valueOf throw NumberFormatException.
 */
static String formatHours(String str){
	if(str==null||str.isEmpty())
		str="0";
	float hour = (Float.valueOf(str));
	if(!MyApp.isNewProtocol())
		hour=(hour)/60;
	DecimalFormat df = new DecimalFormat("0.0");
    return df.format(hour);
}
/**
 * Returns the input text rather than the parsed float, so "25.5" stays "25.5". A value without a
 * point gains ".0" and is zero-padded on the left to four characters, so "5" becomes "05.0". Zero
 * becomes "---", which the padding loop skips because temp is 0.
 */
static String formatTemp(String str){
	if(str==null||str.isEmpty())
		str="0";
	float temp = Float.valueOf(str);
	if(temp==0)
		str="---";
	else{
		if(str!=null&&str.contains(".")==false){
			str=str+".0";
		}
	}
	while(str.length()<4&&temp!=0){
		str="0"+str;
	}
	return str;
}
/**
 * Treats the raw value as tenths. "255" becomes "25.5", "50" becomes 5.0 and is padded to "05.0",
 * and zero becomes "---".
 */
static String formatTenths(String str){
	if(str==null||str.isEmpty())
		str="0";
	float time = Float.valueOf(str)/10;
	if(time==0)
		str="---";
	else{
		str=String.valueOf(time);
		if(str!=null&&str.contains(".")==false){
			str=str+".0";
		}
	}
	while(str.length()<4&&time!=0){
		str="0"+str;
	}
	return str;
}
/**
 * Unlike the other helpers it has no null or empty fallback, so an empty string throws
 * NumberFormatException. Zero shows as "00.0" instead of "---", and "3" becomes "03.0".
 */
static String formatTargetTime(String str){
	float temp = Float.valueOf(str);
	if(temp==0)
		str="00.0";
	else{
		if(str!=null&&str.contains(".")==false){
			str=str+".0";
		}
	}
	while(str.length()<4&&temp!=0){
		str="0"+str;
	}
	return str;
}
/**
 * editMode 0 edits the dry temperature, 1 the wet temperature and 2 the stage time. Any other
 * value edits the water-loss rate. The field is prefilled from the matching target view.
 */
protected final void showEditDialog(final int editMode) {
		// Each call builds a new view and dialog; the confirm listener receives this dialog's own
		// EditText, message view and mode.
		LayoutInflater inflater = LayoutInflater.from(Device_detail.this);
		final View entryview = inflater.inflate(R.layout.dialog_group_info,null);
		final EditText editText = (EditText) entryview
				.findViewById(R.id.editTextName);
		final TextView txtMsg = (TextView) entryview
				.findViewById(R.id.textView_show_msg);
		final TextView txtName = (TextView) entryview.findViewById(R.id.textView_text);
		AlertDialog.Builder builder = new AlertDialog.Builder(Device_detail.this);
		txtMsg.setText("");
		String title="";
		if (editMode ==0) {
			txtName.setText("目标干温:");
			editText.setText(targetDryTempView.getText().toString());
			title="修改目标干温";
		} else if(editMode ==1){
			txtName.setText("目标湿温:");
			editText.setText(targetWetTempView.getText().toString());
			title="修改目标湿温";
		}else if(editMode ==2){
			txtName.setText("阶段时间:");
			editText.setText(targetSetTimeView.getText().toString());
			title="修改阶段时间";
		}else{
			txtName.setText("目标失水率:");
			editText.setText(targetLoseRateView.getText().toString());
			title="修改目标失水率";
		}
		
			// A prefill holding "-", such as the "---" placeholder, is cleared. Modes 0 and 2
			// reparse the target text and keep only the integer part, so "65.5" is prefilled as
			// "65". Modes 1 and 3 keep the shown text unchanged.
			if (editText.getText().toString().contains("-")) 
				editText.setText("");
			else if(editMode !=1&&editMode !=3){
				try {
					float prefillValue = 0;
					if (editMode ==0) {
						prefillValue=Float.valueOf(targetDryTempView.getText().toString());
					}
					if (editMode == 2) {
						prefillValue=Float.valueOf(targetSetTimeView.getText().toString());						
					}
					// Casting through long truncates toward zero; if parsing fails, the catch
					// below leaves the field empty instead.
					editText.setText(String.valueOf((int)(long)prefillValue));
				} catch (Exception e) {
					editText.setText("");
					e.printStackTrace();
				}
			}

		// 将光标移到末尾，方便用户修改
		editText.setSelection(editText.getText().length());
		builder.setTitle(title);
		builder.setView(entryview);
		builder.setPositiveButton(getString(R.string.dialog_confirm), new EditParaConfirmListener(this,editText,txtMsg, editMode) );
		builder.setNegativeButton(getString(R.string.dialog_concel),
				new DialogDismissListener(this));
		AlertDialog dialog = builder.show();
		MyApp.getInstance();
		// Uses the static context, which is the activity set by the most recent onCreate.
		MyApp.styleDialog(context, dialog);
	}
@Override
public void onCreate(Bundle savedInstanceState) {

	super.onCreate(savedInstanceState);
	// The layout must be set before the findViewById calls below, or every lookup returns null.
	if(newLayout){
	setContentView(R.layout.device_detail);
	}else{
	setContentView(R.layout.device_detail_old);
	}
	context=this;
	commClient = new CommHelper(this);
    titleRightButton = (Button) this.findViewById(R.id.But_title_right);
    historyButton=(Button) this.findViewById(R.id.but_get_history);
    manageRecButton=(Button) this.findViewById(R.id.but_manage_rec);
    editDryButton=(Button) this.findViewById(R.id.but_edit_dry);
    editWetButton=(Button) this.findViewById(R.id.but_edit_wet);
    editTimeButton=(Button) this.findViewById(R.id.but_edit_time);
    
	statusListLayout=(RelativeLayout) this.findViewById(R.id.Layout_show_status_list);
	bank1Layout=(RelativeLayout) this.findViewById(R.id.Layout_show_bank1);
	
	idView=(TextView) this.findViewById(R.id.textView_id);
	locationView=(TextView) this.findViewById(R.id.textView_location);
	onlineView=(TextView) this.findViewById(R.id.textView_online);
	stageView=(TextView) this.findViewById(R.id.textView_stage);
	voltageView=(TextView) this.findViewById(R.id.textView_voltage);
	timeView=(TextView) this.findViewById(R.id.textView_time);
	curSetTimeView=(TextView) this.findViewById(R.id.textView_cur_set_time);
	targetSetTimeView=(TextView) this.findViewById(R.id.textView_tar_set_time);
	curTypeView=(TextView) this.findViewById(R.id.textView_cur_type);
	curStatusView=(TextView) this.findViewById(R.id.textView_cur_status);
	warningMsgView=(TextView) this.findViewById(R.id.textView_warning_msg);
	curDryTempView=(TextView) this.findViewById(R.id.textView_cur_dry_temp);
	targetDryTempView=(TextView) this.findViewById(R.id.textView_tra_dry_temp);
	curWetTempView=(TextView) this.findViewById(R.id.textView_cur_wet_temp);
	targetWetTempView=(TextView) this.findViewById(R.id.textView_tra_wet_temp);
	// These ids are looked up only for the new layout; with the old layout the fields stay null.
	if(newLayout){
		curLoseRateView=(TextView) this.findViewById(R.id.textView_cur_loserate);
		targetLoseRateView=(TextView) this.findViewById(R.id.textView_tar_loserate);
		editLoseRateButton=(Button) this.findViewById(R.id.but_edit_loserate);
	}
	statusText0=(TextView) this.findViewById(R.id.textView_status_list0);
	statusText1=(TextView) this.findViewById(R.id.textView_status_list1);
	statusText2=(TextView) this.findViewById(R.id.textView_status_list2);
	statusText3=(TextView) this.findViewById(R.id.textView_status_list3);
	statusText4=(TextView) this.findViewById(R.id.textView_status_list4);
	onlineIcon=(ImageView) this.findViewById(R.id.imageView_status_online);
	statusIcon0=(ImageView) this.findViewById(R.id.imageView_status_list0);
	statusIcon1=(ImageView) this.findViewById(R.id.imageView_status_list1);
	statusIcon2=(ImageView) this.findViewById(R.id.imageView_status_list2);
	statusIcon3=(ImageView) this.findViewById(R.id.imageView_status_list3);
	statusIcon4=(ImageView) this.findViewById(R.id.imageView_status_list4);
	titleView=(TextView) this.findViewById(R.id.Edit_title);

	
	Intent intent=getIntent();
	// The numeric extras are read only when "do_type" is present. In that case "is_my_group",
	// "group_id", "stage" and "add_id" must all be integer strings, or Integer.valueOf throws
	// NumberFormatException and onCreate aborts.
	if(TextUtils.isEmpty(intent.getStringExtra("do_type"))==false){
 		
		doType=Integer.valueOf(intent.getStringExtra("do_type"));
		isMyGroup=Integer.valueOf(intent.getStringExtra("is_my_group"));
		groupId=Integer.valueOf(intent.getStringExtra("group_id"));
		stage=Integer.valueOf(intent.getStringExtra("stage"));
		addId=Integer.valueOf(intent.getStringExtra("add_id"));
		
	}
	// For any other doType the device strings keep their "" defaults, so the id and location lines
	// below show empty values.
	if(doType==1){
			
		branId=intent.getStringExtra("bran_id");
		deviceLocation=intent.getStringExtra("device_location");
		deviceName=intent.getStringExtra("device_name");
		deviceId=intent.getStringExtra("device_id");
		cityName=intent.getStringExtra("device_cityname");
		// An empty name is replaced by a loading placeholder before it is used in the title.
		if(deviceName==null||deviceName.length()==0){
			deviceName="加载中";
		}
		
	}
	// For the user's own group the right title button is hidden. Otherwise the title gets the
	// "我的关注-" prefix and the button is shown with CallPhoneListener attached.
	if(isMyGroup==1){
		titleRightButton.setVisibility(View.GONE);
		titleView.setText(MyApp.getDisplayName(deviceName));
	}else{
		titleView.setText("我的关注-"+MyApp.getDisplayName(deviceName));
		titleRightButton.setVisibility(View.VISIBLE);
	}
	
	MyApp.getInstance().addActivity(this);

	// The header starts as offline with unknown values.
	idView.setText("设备编号:"+deviceId);
	locationView.setText("烤房位置:"+cityName);
	onlineView.setText("当前状态:"+"离线");
	stageView.setText("总时间:未知");
	timeView.setText("更新时间:未知");
	voltageView.setText("系统电压:未知");
	curTypeView.setText("烘烤模式:未知");
	curStatusView.setText("烘烤状态:未知");
	ImageView backView=(ImageView) this.findViewById(R.id.imageView_title_back);
	backView.setOnClickListener(new ExitClickListener(this));
	manageRecButton.setOnClickListener(new OpenRecordListener(this));
	historyButton.setOnClickListener(new OpenHistoryListener(this));
	statusIcon2.setOnClickListener(new OpenDeviceListener(this));
	statusText2.setOnClickListener(new OpenBurnerListener(this));
	editDryButton.setOnClickListener(new DryTempEditListener(this));
	editWetButton.setOnClickListener(new WetTempEditListener(this));
	editTimeButton.setOnClickListener(new StageTimeEditListener(this));
	// Guarded because editLoseRateButton is only looked up in the new layout; without the check
	// this line would throw NullPointerException.
	if(newLayout){
	editLoseRateButton.setOnClickListener(new WaterLossRateEditListener(this));
	}
	titleRightButton.setOnClickListener(new CallPhoneListener(this));
	
	// Both tasks run on the timer's own background thread, not on the UI thread.
	timer.schedule(new DeviceDetailFetchTask(this), 200, 5000);//延时200毫秒，之后每5000毫秒执行一次
	
	timer.schedule(new WarningBlinkTask(this), 1000,1000);//延时1000毫秒，之后每1000毫秒执行一次
	
	
}

@Override
protected void onResume() {
	// Cleared on every return to the foreground, including the first start.
	skipRefresh=false;
	super.onResume();
}

@Override
protected void onDestroy() {
	// A cancelled Timer cannot schedule again, so this instance never restarts its polls.
	timer.cancel();
	super.onDestroy();
}
}
