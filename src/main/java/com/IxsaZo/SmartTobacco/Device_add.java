/*
 * Activity screen for adding or editing one device entry; the do_type extra picks the mode. With 1
 * the form is filled from intent extras and the ID field is locked. With any other value an add
 * form opens with a numbered default name, and 2 also posts PostCodeUpdater after 700 ms. onCreate
 * wires the widgets, seeds the three location spinners with a placeholder and starts a background
 * DeviceAddRequestTask for sub-city data. A QR scan leaves its text in MyApp.scanResult, which
 * onResume takes once and copies into the ID field. Save, close and scan actions go to listener
 * classes that receive this activity.
 */
package com.IxsaZo.SmartTobacco;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.IxsaZo.SetInfo.City_info;
import com.tasogo.comm.CommHelper;
import com.tasogo.comm.MyApp;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Device_add extends Activity
{
	 /**
	  * Static, so it holds the most recently created instance; onResume uses it as the context for
	  * the invalid-scan toast.
	  */
	 static Context appContext;
	 /**
	  * Backs districtSpinner through districtAdapter and starts with only the placeholder entry.
	  */
	 private List<String> districtOptions;
	 List<String> provinceNames;
	 List<String> cityNames;
	 List<String> districtNames;
	 ArrayAdapter<String> provinceAdapter;
	 ArrayAdapter<String> cityAdapter;
	 ArrayAdapter<String> districtAdapter;
	 ArrayAdapter<String> areaAdapter;
	 Spinner proSpinner;
	 Spinner citySpinner;
	 Spinner districtSpinner;
	 LinkedList<City_info> provinces;
	 LinkedList<City_info> cities;
	 LinkedList<City_info> districts;	
	 LinearLayout locationLayout;
	 LinearLayout nameLayout;
	 LinearLayout cityCodeLayout;
	 LinearLayout scanLayout;
	 LinearLayout machineLayout;
	 LinearLayout locationIdLayout;
	 EditText idEdit;
	 EditText locationEdit;
	 EditText nameEdit;
	 EditText machineIdEdit;
	 EditText locationIdEdit;
	 boolean cityLoaded=true;
	 /**
	  * Reset to false on every onResume.
	  */
	 boolean closing=false;
	 boolean provinceSelected=false;
	 boolean citySelected=false;
	 boolean districtSelected=false;
	 Button saveButton;
	 Button scanButton;
	 /**
	  * 1 opens the edit form, 2 shows the add form and also schedules PostCodeUpdater, and any
	  * other value, including the default 0, shows only the add form.
	  */
	 int doType=0;
	 /**
	  * Offset for the default name: addId 0 gives suffix 1, addId 4 gives suffix 5.
	  */
	 int addId=0;
	 String branId="";
	 String selectedPostCode="";
	 String cityName="";
	 String postCode="";
	 TextView titleView;
	 CommHelper commHelper;
	 List<NameValuePair> requestParams=null;
	 boolean loading=false;
	 /**
	  * Defaults to 1 when no extras arrive. Any other value makes the edit form read-only except
	  * the name, or cuts the add form down to the ID and scan rows.
	  */
	 int isMyGroup=1;
	 int groupId=0;
	 int groupIdArg=0;
	 int alertCount=0;
	 int selectionIndex=0;
	 String deviceLocation="";
	 String deviceMachineId="";
	 @Override
	   protected void onActivityResult(int  requestCode, int resultCode, Intent data) 
		{
				// Only logs the request code; the scanned text is picked up in onResume from
				// MyApp.scanResult, not from data here.
				super.onActivityResult(requestCode, resultCode, data);
				MyApp.log("requestCode:"+requestCode);
	   }
	 
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_add); 
		appContext=this;
		commHelper=new CommHelper(this);
		// 获取控件
		saveButton=(Button) findViewById(R.id.But_title_right);
		scanButton=(Button) findViewById(R.id.But_scan);
		titleView=(TextView) findViewById(R.id.Edit_title);
		nameEdit=(EditText) findViewById(R.id.Edit_name);
		machineIdEdit=(EditText) findViewById(R.id.Edit_machine_id);
		locationIdEdit=(EditText) findViewById(R.id.Edit_location_id);
		idEdit=(EditText) findViewById(R.id.Edit_id);
		locationEdit=(EditText) findViewById(R.id.Edit_location);
		// deviceIdWatcher is set by a field initializer, so it already exists here. Because it is
		// registered before the setText calls below, a prefilled or scanned ID also triggers it.
		idEdit.addTextChangedListener(deviceIdWatcher); 
		proSpinner=(Spinner) findViewById(R.id.spinner_pro);
		citySpinner=(Spinner) findViewById(R.id.spinner_city);
		districtSpinner=(Spinner) findViewById(R.id.spinner_dist);
		locationLayout=(LinearLayout) findViewById(R.id.Layout_device_location);
		nameLayout=(LinearLayout) findViewById(R.id.Layout_device_name);
		cityCodeLayout=(LinearLayout) findViewById(R.id.Layout_device_citycode);
		scanLayout=(LinearLayout) findViewById(R.id.Layout_show_scan);
		machineLayout=(LinearLayout) findViewById(R.id.Layout_device_machine);
		locationIdLayout=(LinearLayout) findViewById(R.id.Layout_device_location_id);
		//处理intent传递的参数
		Intent intent = getIntent();
		// Only do_type is checked. When it is present, is_my_group, group_id and add_id must also
		// be numeric strings, or Integer.valueOf throws NumberFormatException and onCreate fails.
		// Without do_type all four keep their defaults, giving the own-group add form.
		if(!TextUtils.isEmpty(intent.getStringExtra("do_type"))){
			doType=Integer.valueOf(intent.getStringExtra("do_type"));
			isMyGroup=Integer.valueOf(intent.getStringExtra("is_my_group"));
			groupIdArg=Integer.valueOf(intent.getStringExtra("group_id"));
			addId=Integer.valueOf(intent.getStringExtra("add_id"));
		}
		if(doType==1){
			// Edit mode: the ID identifies the existing device, so it is disabled and greyed, and
			// the scan row is hidden.
			idEdit.setEnabled(false);
			idEdit.setBackgroundResource(R.drawable.but_bank);
			nameEdit.setText(intent.getStringExtra("device_name"));
			idEdit.setText(intent.getStringExtra("device_id"));
			locationEdit.setText(intent.getStringExtra("device_location"));
			machineIdEdit.setText(intent.getStringExtra("device_machine_id"));
			locationIdEdit.setText(intent.getStringExtra("device_location_id"));
			scanLayout.setVisibility(View.GONE);
			// getStringExtra returns null for a missing key, so cityName and postCode may be null
			// here and in the log below.
			cityName=intent.getStringExtra("device_cityname");
			postCode=intent.getStringExtra("device_postcode");
			branId=intent.getStringExtra("bran_id");
			titleView.setText("我的烤房信息");
			// Puts the cursor after the prefilled name.
			nameEdit.setSelection(nameEdit.getText().length());
			// Other groups' entries: every location field and spinner is disabled, leaving only
			// the name editable.
			if(isMyGroup!=1){
				titleView.setText("关注的烤房信息");
				machineIdEdit.setEnabled(false);
				machineIdEdit.setBackgroundResource(R.drawable.but_bank);
				locationIdEdit.setEnabled(false);//设备区位
				locationIdEdit.setBackgroundResource(R.drawable.but_bank);
				locationEdit.setEnabled(false);
				locationEdit.setBackgroundResource(R.drawable.but_bank);
				proSpinner.setEnabled(false);
				proSpinner.setBackgroundResource(R.drawable.but_bank);
				citySpinner.setEnabled(false);
				citySpinner.setBackgroundResource(R.drawable.but_bank);
				districtSpinner.setEnabled(false);
				districtSpinner.setBackgroundResource(R.drawable.but_bank);
			}
		}else{
			if(isMyGroup==1){
				// For example, addId 2 with own group gives the name 我的烤房3.
				nameEdit.setText("我的烤房"+(addId+1));
				titleView.setText("添加我的烤房");
			}else{
				nameEdit.setText("关注的烤房"+(addId+1));
				titleView.setText("添加关注的烤房");
				// For other groups, the name, location, city code, location ID and machine rows
				// are hidden, so the user sees only the ID and scan rows.
				locationLayout.setVisibility(View.GONE);
				cityCodeLayout.setVisibility(View.GONE);
				nameLayout.setVisibility(View.GONE);
				locationIdLayout.setVisibility(View.GONE);
				machineLayout.setVisibility(View.GONE);
			}
		}
		MyApp.getInstance().addActivity(this);
		
		// Each list starts with the placeholder 请选择 at index 0, so every spinner shows a prompt
		// before any location data arrives.
		districtOptions = new ArrayList<String>();
		districtOptions.add("请选择");
		provinceNames=new ArrayList<String>();
		provinceNames.add("请选择");
		cityNames=new ArrayList<String>();
		cityNames.add("请选择");
		districtNames=new ArrayList<String>();
		districtNames.add("请选择");
		
	    // Asks for the entries below root code 000000. The task runs on its own thread, so
	    // onCreate continues without waiting for it.
	    List<NameValuePair> cityParams = new ArrayList<NameValuePair>();
	    cityParams.add(new BasicNameValuePair("PostCode", "000000"));
	    cityParams.add(new BasicNameValuePair("Action", "GetSubCityList"));
		DeviceAddRequestTask territoryRequestHandler=new DeviceAddRequestTask(this,cityParams,7); // 获取下级城市列表
		new Thread(territoryRequestHandler).start();
		
		// Each ArrayAdapter wraps the list object itself, so later changes to these lists appear
		// once the adapter is notified.
		districtAdapter = new ArrayAdapter<String>(this,
				R.layout.spiner_text_item, districtOptions);
		districtAdapter.setDropDownViewResource(R.layout.spinner_dropdown);
		
		provinceAdapter= new ArrayAdapter<String>(this,
				R.layout.spiner_text_item, provinceNames);
		provinceAdapter.setDropDownViewResource(R.layout.spinner_dropdown);
		cityAdapter= new ArrayAdapter<String>(this,
				R.layout.spiner_text_item, cityNames);
		cityAdapter.setDropDownViewResource(R.layout.spinner_dropdown);
		areaAdapter= new ArrayAdapter<String>(this,
				R.layout.spiner_text_item, districtNames);
		areaAdapter.setDropDownViewResource(R.layout.spinner_dropdown);

		// Listeners are attached before the adapters, so the selection Android reports for
		// position 0 after layout also reaches them.
		proSpinner.setOnItemSelectedListener(new ProvinceSelectedListener(this));
		citySpinner.setOnItemSelectedListener(new CitySelectedListener(this));
		districtSpinner.setOnItemSelectedListener(new DistrictSelectedListener(this));
		
		// Bindings: proSpinner shows provinceNames, citySpinner cityNames, and districtSpinner
		// districtOptions.
		proSpinner.setAdapter(provinceAdapter);
		proSpinner.setSelection(0);
		citySpinner.setAdapter(cityAdapter);
		districtSpinner.setAdapter(districtAdapter);
		
		MyApp.log("save_cityname:"+cityName+",code:"+postCode);
		
		//返回
		((ImageView) findViewById(R.id.imageView_title_back)).setOnClickListener(new DeviceAddCloseClickListener(this));
		//扫码
		scanButton.setOnClickListener(new ScanQrClickListener(this));
		//保存
		saveButton.setOnClickListener(new DeviceAddSubmitListener(this));
		
		
		// Only do_type 2 gets this 700 ms delayed PostCodeUpdater on delayHandler.
		if(doType==2){
			//延时处理
			delayHandler.postDelayed(new PostCodeUpdater(this), 700);
		}
	}
	
	@Override
	protected void onResume()
	{
		closing=false;
		// A scan elsewhere leaves its text in the shared MyApp.scanResult; a null or empty value
		// means nothing new.
		if(MyApp.getInstance().scanResult!=null && (!MyApp.getInstance().scanResult.equals("")))
		{
			String res=MyApp.getInstance().scanResult;
			// Cleared before validation, so the same scan is applied at most once, even if it is
			// rejected.
			MyApp.getInstance().scanResult="";
			//判断二维码是否有效
			if(res==null ||  res.equals("") || res.length()<=3){
				MyApp.getInstance().showToast(appContext, "无效的二维码,请重新扫描!");
			}else{
				idEdit.setText(res);
			}
		}
		super.onResume();
	}
	
	/**
	 * Built at construction and bound to the Looper of the thread creating the activity, so posted
	 * runnables run on that thread.
	 */
	Handler delayHandler=new Handler();

	// 设备编号输入监听
	private TextWatcher deviceIdWatcher = new DeviceAddTextWatcher(this);
	/**
	 * Field initializer runs at construction, so the handler exists before onCreate starts any
	 * background task.
	 */
	Handler responseHandler = new DeviceAddHandler(this);
	
	/**
	 * JSON array of objects, each with Name and Code keys.
	 */
	private String provinceListJson="[{\"Name\":\"北京\",\"Code\":\"110000\"},{\"Name\":\"天津\",\"Code\":\"120000\"},{\"Name\":\"河北省\",\"Code\":\"130000\"},{\"Name\":\"山西省\",\"Code\":\"140000\"},{\"Name\":\"内蒙古自治区\",\"Code\":\"150000\"},{\"Name\":\"辽宁省\",\"Code\":\"210000\"},{\"Name\":\"吉林省\",\"Code\":\"220000\"},{\"Name\":\"黑龙江省\",\"Code\":\"230000\"},{\"Name\":\"上海\",\"Code\":\"310000\"},{\"Name\":\"江苏省\",\"Code\":\"320000\"},{\"Name\":\"浙江省\",\"Code\":\"330000\"},{\"Name\":\"安徽省\",\"Code\":\"340000\"},{\"Name\":\"福建省\",\"Code\":\"350000\"},{\"Name\":\"江西省\",\"Code\":\"360000\"},{\"Name\":\"山东省\",\"Code\":\"370000\"},{\"Name\":\"河南省\",\"Code\":\"410000\"},{\"Name\":\"湖北省\",\"Code\":\"420000\"},{\"Name\":\"湖南省\",\"Code\":\"430000\"},{\"Name\":\"广东省\",\"Code\":\"440000\"},{\"Name\":\"广西壮族自治区\",\"Code\":\"450000\"},{\"Name\":\"海南省\",\"Code\":\"460000\"},{\"Name\":\"重庆\",\"Code\":\"500000\"},{\"Name\":\"四川省\",\"Code\":\"510000\"},{\"Name\":\"贵州省\",\"Code\":\"520000\"},{\"Name\":\"云南省\",\"Code\":\"530000\"},{\"Name\":\"西藏自治区\",\"Code\":\"540000\"},{\"Name\":\"陕西省\",\"Code\":\"610000\"},{\"Name\":\"甘肃省\",\"Code\":\"620000\"},{\"Name\":\"青海省\",\"Code\":\"630000\"},{\"Name\":\"宁夏回族自治区\",\"Code\":\"640000\"},{\"Name\":\"新疆维吾尔自治区\",\"Code\":\"650000\"},{\"Name\":\"台湾\",\"Code\":\"710000\"},{\"Name\":\"香港特别行政区\",\"Code\":\"810000\"},{\"Name\":\"澳门特别行政区\",\"Code\":\"820000\"},{\"Name\":\"钓鱼岛\",\"Code\":\"900000\"}]";
	private String cityListJson      ="[{\"Name\":\"长沙市\",\"Code\":\"430100\"},{\"Name\":\"株洲市\",\"Code\":\"430200\"},{\"Name\":\"湘潭市\",\"Code\":\"430300\"},{\"Name\":\"衡阳市\",\"Code\":\"430400\"},{\"Name\":\"邵阳市\",\"Code\":\"430500\"},{\"Name\":\"岳阳市\",\"Code\":\"430600\"},{\"Name\":\"常德市\",\"Code\":\"430700\"},{\"Name\":\"张家界市\",\"Code\":\"430800\"},{\"Name\":\"益阳市\",\"Code\":\"430900\"},{\"Name\":\"郴州市\",\"Code\":\"431000\"},{\"Name\":\"永州市\",\"Code\":\"431100\"},{\"Name\":\"怀化市\",\"Code\":\"431200\"},{\"Name\":\"娄底地区\",\"Code\":\"432500\"},{\"Name\":\"湘西自治州\",\"Code\":\"433100\"}]";
	
}
