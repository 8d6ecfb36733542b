/*
 * Activity that shows one device's biomass-burner status and refreshes it while open. onCreate
 * reads the intent extras, sets the title from the device name and starts BurnerPollTask and
 * BurnerBlinkTask on one Timer. BurnerHandler in dataHandler receives asynchronous messages. The
 * status views, burnerImage and state flags are package-private fields that those helper classes
 * can update, and onDestroy cancels the Timer.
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

import java.util.List;
import java.util.Timer;

import org.apache.http.NameValuePair;

public class Device_burner extends Activity
{
	static Context appContext;
	Button titleRightButton;
	 TextView titleView;
	 TextView status0View;
	 TextView status1View;
	 TextView status2View;
	 TextView status3View;
	 ImageView burnerImage;
	 CommHelper commHelper;

	boolean burnerRunning;
	boolean resumed=true;
	boolean closing=false;
	boolean blinkOn=false;
	int doType=0;
	String branId="";
	String lastDetailJson="  ";
	String statusText="";
	String deviceName="";
	String stageText="";
	Boolean online=false;
	List<NameValuePair> requestParams=null;
	boolean loading=false;
	int isMyGroup=1;
	int groupId=0;
	int groupIdArg=0;
	String deviceLocation="";
	String deviceMachineId="";
	
	/**
	 * Starts BurnerPollTask after 100 ms, then every 1200 ms, and BurnerBlinkTask after 2000
	 * ms, then every 500 ms, both on the Timer's thread; onDestroy cancels them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_burner);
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
		burnerImage=(ImageView) findViewById(R.id.imageView_burner_main);
		//处理intent传递的参数
		Intent intent = getIntent();
		// If do_type is present, is_my_group must also be numeric, or Integer.valueOf throws
		// NumberFormatException.
		if(!TextUtils.isEmpty(intent.getStringExtra("do_type"))){
			doType=Integer.valueOf(intent.getStringExtra("do_type"));
			isMyGroup=Integer.valueOf(intent.getStringExtra("is_my_group"));
		}
		if(doType==1){
			branId=intent.getStringExtra("bran_id");
			deviceName=intent.getStringExtra("device_name");
			// A missing or empty name is shown as 加载中 until real data replaces it.
			if(deviceName==null || deviceName.length()==0){
				deviceName="加载中";
			}
		}
		titleView.setText(MyApp.getDisplayName(deviceName)+"-生物质炉");
		//返回
		((ImageView) findViewById(R.id.imageView_title_back)).setOnClickListener(new BurnerCloseListener(this));
		//右上角按钮 
		titleRightButton.setOnClickListener(new BurnerNoopListener(this));
		//定时任务
		timer.schedule(new BurnerPollTask(this), 100, 1200);
		//定时任务
		timer.schedule(new BurnerBlinkTask(this), 2000, 500);
	}
	@Override
	protected void onResume()
	{
		// Cleared on every resume, as the screen is showing again.
		this.closing=false;
		super.onResume();
	}
	@Override
	protected void onDestroy()
	{
		// Stops both tasks; the Timer cannot be reused afterwards, and each activity instance
		// creates its own.
		timer.cancel();
		super.onDestroy();
	}
	Handler dataHandler=new BurnerHandler(this); //用于接收异步消息
	/**
	 * A single Timer thread runs the poll and blink tasks one after another.
	 */
	Timer timer = new Timer();
}
