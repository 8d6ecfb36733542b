/*
 * Activity that shows the live state of one device's air-energy unit and keeps refreshing it while
 * open. onCreate reads the do_type, is_my_group, bran_id and device_name extras, builds the title
 * and schedules AirPollTask and AirBlinkTask on one Timer. AirHandler in dataHandler receives
 * asynchronous messages. The views and state flags are package-private fields that helper classes
 * in this package, given this activity, can reach. formatTemp divides a numeric string by ten and
 * formats it with one decimal and ℃.
 */
package com.IxsaZo.SmartTobacco;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tasogo.comm.CommHelper;
import com.tasogo.comm.MyApp;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Timer;

import org.apache.http.NameValuePair;

public class Device_air extends Activity
{
	/**
	 * Static, so it refers to the most recently created instance.
	 */
	static Context appContext;
	CommHelper commHelper;
	Button titleRightButton;
	 TextView titleView;
	 TextView status0View;
	 TextView status1View;
	 TextView status2View;
	 TextView status3View;
	
	 ImageView airMeter1;
	 ImageView airMeter2;
	 ImageView airMeter3;
	 ImageView airMeter4;
	 ImageView airCompressor1;	
	 ImageView airCompressor2;
	 ImageView airHeating1;
	 ImageView airHeating2;
	 ImageView airMotorCool1;
	 ImageView airMotorCool2;
	 ImageView airMotorRepeat1;

	boolean resumed=true;
	boolean closing=false;
	int doType=0;
	String branId="";
	String lastDetailJson="  ";
	String statusText="";
	String deviceName="";
	String stageText="";
	Boolean online=false;
	Boolean compressor1On=false;
	Boolean compressor2On=false;
	Boolean fanOn=false;
	Boolean locked=false;
	Boolean enabled=false;
	boolean blinkOn=false;
	List<NameValuePair> requestParams=null;
	boolean loading=false;
	int isMyGroup=1;
	int groupId=0;
	int groupIdArg=0;
	String deviceLocation="";
	String deviceMachineId="";
	/**
	 * Schedules AirPollTask after 100 ms, then every 1200 ms, and AirBlinkTask after 2000 ms,
	 * then every 500 ms. TimerTasks run on the Timer's thread, not the UI thread; onDestroy cancels
	 * them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_air);
		appContext=this;
		commHelper=new CommHelper(this);
		MyApp.getInstance().addActivity(this);
		//获取控件
		titleRightButton=(Button) findViewById(R.id.But_title_right);
		titleView=(TextView) findViewById(R.id.Edit_title);
		status0View=(TextView) findViewById(R.id.textView_status0);
		status1View=(TextView) findViewById(R.id.textView_status1);
		status2View=(TextView) findViewById(R.id.textView_status2);
		status3View=(TextView) findViewById(R.id.textView_status3);
		airMeter1=(ImageView) findViewById(R.id.imageView_air_meter1);
		airMeter2=(ImageView) findViewById(R.id.imageView_air_meter2);
		airMeter3=(ImageView) findViewById(R.id.imageView_air_meter3);
		airMeter4=(ImageView) findViewById(R.id.imageView_air_meter4);
		airCompressor1=(ImageView) findViewById(R.id.imageView_air_compressor1);
		airCompressor2=(ImageView) findViewById(R.id.imageView_air_compressor2);
		airHeating1=(ImageView) findViewById(R.id.imageView_air_heating1);
		airHeating2=(ImageView) findViewById(R.id.imageView_air_heating2);
		airMotorCool1=(ImageView) findViewById(R.id.imageView_air_motor_cool1);
		airMotorCool2=(ImageView) findViewById(R.id.imageView_air_motor_cool2);
		airMotorRepeat1=(ImageView) findViewById(R.id.imageView_air_motor_repeat1);
		//处理intent传递的参数
		Intent intent = getIntent();
		// Only do_type is checked; if it is present, is_my_group must also be numeric, or
		// Integer.valueOf throws NumberFormatException.
		if(!TextUtils.isEmpty(intent.getStringExtra("do_type"))){
			doType=Integer.valueOf(intent.getStringExtra("do_type"));
			isMyGroup=Integer.valueOf(intent.getStringExtra("is_my_group"));
		}
		// Only do_type 1 supplies branId and deviceName; otherwise deviceName keeps its initial
		// value for the title.
		if(doType==1){
			branId=intent.getStringExtra("bran_id");
			deviceName=intent.getStringExtra("device_name");
			// A missing or empty name is shown as 加载中 in the title.
			if(deviceName==null || deviceName.length()==0){
				deviceName="加载中";
			}
		}
		titleView.setText(MyApp.getDisplayName(deviceName)+"-空气能源");
		//返回
		((ImageView) findViewById(R.id.imageView_title_back)).setOnClickListener(new AirCloseListener(this));
		//右上角按钮 
		titleRightButton.setOnClickListener(new AirNoopListener(this));
		//定时任务
		timer.schedule(new AirPollTask(this), 100, 1200);
		//定时任务
		timer.schedule(new AirBlinkTask(this), 2000, 500);
	}
	// 显示温度数值
	static String formatTemp(String temp)
	{
		MyApp.log("MESSAGE_show_view_Format_show_temp:"+temp);
		if(temp==null || temp.equals("")){
			temp="0";
		}
		
		// Trace: "253" gives 25.3℃, null or "" gives 0.0℃, and a non-numeric string makes
		// Float.valueOf throw NumberFormatException.
		float T1 = Float.valueOf(temp);
		T1 /= 10;
		DecimalFormat df = new DecimalFormat("0.0");
		return df.format(T1) + "℃";
	}
	@Override
	protected void onResume()
	{
		// Cleared on every resume: the screen shows again and is not closing.
		this.closing=false;
		super.onResume();
	}
	@Override
	protected void onDestroy()
	{
		// Stops both scheduled tasks and the Timer thread; without it they keep running after the
		// activity is gone.
		timer.cancel();
		super.onDestroy();
	}
	
	/**
	 * Created at construction, bound to the Looper of the thread creating the activity, so
	 * messages sent from the Timer thread are handled there.
	 */
	Handler dataHandler=new AirHandler(this); //用于接收异步消息
	/**
	 * One Timer thread runs both tasks in turn, so a slow poll delays the blink task.
	 */
	Timer timer = new Timer();
}
