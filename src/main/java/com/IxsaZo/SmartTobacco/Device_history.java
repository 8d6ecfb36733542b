/*
 * Plots a device's recorded dry-bulb and wet-bulb temperatures on a line chart. onCreate binds the
 * title, caption, curve toggle buttons and chart, reads the launch Intent, and styles the legend
 * and axes, fixing both Y axes at 0–80. It then schedules DeviceHistoryPollTask on the activity's
 * timer after 100 ms and every 30 s. The static drawHistory receives the activity and a list of
 * History_info records, rebuilds both series, writes a caption, and either reuses the chart's data
 * sets or creates them on the first call. onDestroy cancels the timer.
 */
package com.IxsaZo.SmartTobacco;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.IxsaZo.SetInfo.History_info;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.Legend.LegendForm;
import com.github.mikephil.charting.components.Legend.LegendHorizontalAlignment;
import com.github.mikephil.charting.components.Legend.LegendOrientation;
import com.github.mikephil.charting.components.Legend.LegendVerticalAlignment;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.components.YAxis.AxisDependency;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.tasogo.comm.CommHelper;
import com.tasogo.comm.MyApp;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;

import org.apache.http.NameValuePair;

public class Device_history extends Activity implements OnChartValueSelectedListener {

int dryColor;
int wetColor;
int axisColor;
int lineColor;
boolean firstLoad = true;
boolean skipRefresh = false;
/**
 * These flags are applied to the data sets on every redraw, so a hidden curve stays hidden when
 * new data arrive.
 */
boolean dryVisible=true;
boolean wetVisible=true;

int doType=0;
int lastMode=0;
String branId = "";

String lastHistoryJson="  ";
String deviceIdText="";
String deviceName="";
String cityName="";
String location="";
Boolean flagT=true;
int rowCount=0;
Boolean flagV=false;
List<NameValuePair> params=null;
boolean flagY=false;
int isMyGroup=1; 	//是否是我的分组，1=是
int stage=0;
int groupId=0;
String startTime="";
String endTime="";
TextView titleView;
TextView showPsView;
LinkedList<History_info> historyList;
//消息处理器
Handler uiHandler = new DeviceHistoryHandler(this);
// Runs the history poll; onDestroy cancels it.
Timer timer = new Timer();

    // 用历史记录刷新干球、湿球温度曲线
    static void drawHistory(Device_history history, LinkedList list) {
    	history.chart.setVisibility(View.VISIBLE);
    	history.selectButtonLayout.setVisibility(View.VISIBLE);
    	ArrayList<Entry> dryValues = new ArrayList<Entry>();
    	ArrayList<Entry> wetValues = new ArrayList<Entry>();
    	ArrayList<Entry> upperValues = new ArrayList<Entry>();
    	ArrayList<Entry> lowerValues = new ArrayList<Entry>();
    	String recEndTime = "";
    	int step = 0;
    	String recStartTime = "";
    	for (int index = 0; index < list.size(); index++) {
    		History_info info = (History_info) list.get(index);
    		int hour;
    		// The new protocol reads minute and raw temperatures; the old one reads MinCount and
    		// divides temperatures by 10, so 255 plots as 25.5. Minutes are rounded to the nearest
    		// hour: 90 gives (int)(1.5+0.5)=2, while 89 gives 1.
    		if (MyApp.isNewProtocol()) {
    			step = info.Step;
    			hour = (int) (info.minute / 60.0 + 0.5);
    			dryValues.add(new Entry(hour, info.DryTemp));
    			wetValues.add(new Entry(hour, info.WetTemp));
    		} else {
    			step = info.StepNo;
    			hour = (int) (info.MinCount / 60.0 + 0.5);
    			dryValues.add(new Entry(hour, info.DryTemp / 10f));
    			wetValues.add(new Entry(hour, info.WetTemp / 10f));
    		}
    		upperValues.add(new Entry(hour, 48f));
    		lowerValues.add(new Entry(hour, 43f));
    		// The start time comes from the first element and the end time from the last. step is
    		// overwritten on each pass, so the caption shows the last record's step.
    		if (index == 0) {
    			recStartTime = info.RecTime;
    		}
    		recEndTime = index == list.size() - 1 ? info.RecTime : recEndTime;
    	}
    	String text = "X轴:已烤时间(小时)  Y轴:温度(摄氏度)  \n"
    			+ "当前为第" + step
    			+ "烤次 \n记录开始时间:" + MyApp.formatDateTime(recStartTime)
    			+ "\n记录结束时间:" + MyApp.formatDateTime(recEndTime);
    	history.showPsView.setText(text);
    	// On later calls the first two data sets are reused, so their colours and widths survive.
    	// Index 0 must be the dry series and index 1 the wet one, which matches the order they are
    	// created in below.
    	if (history.chart.getData() != null && history.chart.getData().getDataSetCount() > 0) {
    		LineDataSet drySet = (LineDataSet) history.chart.getData().getDataSetByIndex(0);
    		LineDataSet wetSet = (LineDataSet) history.chart.getData().getDataSetByIndex(1);
    		drySet.setValues(dryValues);
    		wetSet.setValues(wetValues);
    		drySet.setVisible(history.dryVisible);
    		wetSet.setVisible(history.wetVisible);
    		// Old values are cleared before the same two sets are wrapped in a new LineData and
    		// both data and chart are notified, so the chart redraws with the new points.
    		history.chart.clearValues();
    		LineData data = new LineData(drySet, wetSet);
    		history.chart.setData(data);
    		history.chart.getData().notifyDataChanged();
    		history.chart.notifyDataSetChanged();
    	} else {
    		// Runs on the first draw. Both series hang on the right axis, and the labels on each
    		// point are turned off.
    		LineDataSet drySet = new LineDataSet(dryValues, "干球温度");
    		drySet.setAxisDependency(AxisDependency.RIGHT);
    		drySet.setColor(history.dryColor);
    		drySet.setCircleColor(history.dryColor);
    		drySet.setLineWidth(3f);
    		drySet.setCircleRadius(1f);
    		drySet.setFillAlpha(65);
    		drySet.setFillColor(history.dryColor);
    		drySet.setDrawCircleHole(false);
    		drySet.setHighLightColor(Color.rgb(244, 117, 117));
    		drySet.setDrawValues(false);
    		LineDataSet wetSet = new LineDataSet(wetValues, "湿球温度");
    		wetSet.setAxisDependency(AxisDependency.RIGHT);
    		wetSet.setColor(history.wetColor);
    		wetSet.setCircleColor(history.wetColor);
    		wetSet.setLineWidth(3f);
    		wetSet.setCircleRadius(1f);
    		wetSet.setFillAlpha(65);
    		wetSet.setFillColor(history.wetColor);
    		wetSet.setDrawCircleHole(false);
    		wetSet.setHighLightColor(Color.rgb(244, 117, 117));
    		wetSet.setDrawValues(false);
    		drySet.setVisible(history.dryVisible);
    		wetSet.setVisible(history.wetVisible);
    		LineData data = new LineData(drySet, wetSet);
    		data.setValueTextColor(history.legendColor);
    		// Text size 0 together with setDrawValues(false) keeps numeric labels off the curves.
    		data.setValueTextSize(0f);
    		history.chart.setData(data);
    		history.chart.getData().notifyDataChanged();
    		history.chart.notifyDataSetChanged();
    	}
    }
   
    @Override
    protected void onResume() {
    	skipRefresh=false;
    	super.onResume();
    }   

    @Override
    protected void onDestroy() {
    	timer.cancel();
    	super.onDestroy();
    }
float axisTextSize=11f;
float legendTextSize=12f;
int legendColor=0;
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_history);
		// The static context is overwritten by each new instance.
		context=this;
		commClient = new CommHelper(this);
		MyApp.getInstance().addActivity(this);
	    titleRightButton = (Button) this.findViewById(R.id.But_title_right);
	    selectDryButton=(Button) this.findViewById(R.id.but_select_dry);
	    selectWetButton=(Button) this.findViewById(R.id.but_select_wet);
	    selectButtonLayout=(LinearLayout) this.findViewById(R.id.Layout_select_but);
		titleView=(TextView) this.findViewById(R.id.Edit_title);
		showPsView=(TextView) this.findViewById(R.id.textView_show_ps);
		Intent intent=getIntent();
		// As in the detail screen, a present "do_type" requires "is_my_group" to be an integer
		// string, or Integer.valueOf throws NumberFormatException.
		if(TextUtils.isEmpty(intent.getStringExtra("do_type"))==false){
	 		
			doType=Integer.valueOf(intent.getStringExtra("do_type"));
			isMyGroup=Integer.valueOf(intent.getStringExtra("is_my_group"));
			
		}
		if(doType==1){
				
			branId=intent.getStringExtra("bran_id");
			deviceName=intent.getStringExtra("device_name");
			
		}
		// The title reads the "device_name" extra directly, so it is set even when doType is not
		// 1.
		titleView.setText(MyApp.getDisplayName(intent.getStringExtra("device_name"))+"-曲线");

		ImageView backView=(ImageView) this.findViewById(R.id.imageView_title_back);
		backView.setOnClickListener(new HistoryBackClick(this));
		titleRightButton.setOnClickListener(new HistoryNoOpClick(this));
		selectDryButton.setOnClickListener(new HistoryDryCurveToggle(this));
		selectWetButton.setOnClickListener(new HistoryWetCurveToggle(this));
		// legendColor must be set before the legend and axes below use it for their text colour.
		legendColor=context.getResources().getColor(R.color.color_main_text);
		dryColor=Color.RED;
		wetColor=Color.BLUE;
		axisColor=Color.BLACK;
		lineColor=Color.BLUE;
		
		chart = (LineChart) findViewById(R.id.chart1);
        chart.setOnChartValueSelectedListener(this);

        chart.getDescription().setEnabled(false);

        // enable touch gestures
        chart.setTouchEnabled(true);
        

        // enable scaling and dragging
        chart.setDragDecelerationFrictionCoef(0.9f);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);
        chart.setDrawGridBackground(false);
        chart.setHighlightPerDragEnabled(true);
        chart.setPinchZoom(true);

        // set an alternative background color
        chart.setBackgroundColor(Color.WHITE);
        
        // The entry animation lasts 2500 ms and plays once when the chart is set up.
        chart.animateX(2500);
        
        // get the legend
        Legend legend = chart.getLegend();


        legend.setForm(LegendForm.LINE);
        legend.setTextSize(legendTextSize);
    	legend.setTextColor(legendColor);

        legend.setVerticalAlignment(LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(LegendHorizontalAlignment.LEFT);
        legend.setOrientation(LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);

        XAxis xAxis=chart.getXAxis();
        xAxis.setTextSize(axisTextSize);
        xAxis.setTextColor(legendColor);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setTextSize(axisTextSize);
        leftAxis.setTextColor(legendColor);
        // With fixed 0–80 bounds on both axes, readings outside that range are drawn off the
        // visible area.
        leftAxis.setAxisMaximum(80f);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGranularityEnabled(true);

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setTextSize(axisTextSize);
        rightAxis.setTextColor(legendColor);
        rightAxis.setAxisMaximum(80f);
        rightAxis.setAxisMinimum(0f);
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawZeroLine(false);
        rightAxis.setGranularityEnabled(false);
        // The poll runs on the timer thread; uiHandler is available for handing results to the UI
        // thread.
        timer.schedule(new DeviceHistoryPollTask(this), 100,30000);//延时100毫秒，之后每30000毫秒执行一次
		
	}
	LineChart chart;
	static Context context;
	View tappedView;
	Button titleRightButton;
	Button selectDryButton;
	Button selectWetButton;
	LinearLayout selectButtonLayout;
	CommHelper commClient;
	@Override
	public void onValueSelected(Entry e, Highlight h) {
		Log.i("Entry selected", e.toString());	}

	@Override
	public void onNothingSelected() {
	Log.i("Nothing selected", "Nothing selected.");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	// Returns true for every item, so each menu selection counts as handled without any action.
	return true;
	}
}
