/*
 * Runs the app's single screen, which switches between a login, register, find-password and
 * device-list page, and builds the device list in code from group and barn lists. loadUserGroups
 * and loadBarns each start a background thread with a parameter list; renderGroups and renderBarns
 * then turn the parsed lists into nested TableLayouts. renderGroups must run before renderBarns,
 * because it creates the per-group tables that renderBarns fills, and it requests the barns itself
 * once those tables exist. groupState, showMyItems and the three per-group view arrays are the
 * state shared by loading, rendering and the click listeners. onCreate wires every listener and
 * starts the timer tasks, and onResume re-shows the current page and reloads groups when logged
 * in.
 */
package com.IxsaZo.SmartTobacco;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.IxsaZo.SetInfo.Bran_info;
import com.IxsaZo.SetInfo.Group_info;
import com.tasogo.comm.CommHelper;
import com.tasogo.comm.MyApp;
import com.tasogo.comm.PrefsStore;
import com.tasogo.comm.UpdateHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.UUID;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Main_show extends Activity{
	/**
	 * Set to this activity at the start of onCreate; the rendering methods read colours through it
	 * and showGroupEditDialog styles its dialog with it, so none of them may run before onCreate.
	 */
	static Context appContext;
	public static boolean requesting=false;		
	String savedUser,savedPass;
	PrefsStore prefsStore;
	CommHelper commHelper;
	UpdateHelper updateHelper;
	
	TableLayout groupListTable;
	/**
	 * These three arrays are parallel and indexed by a group's position in the list; renderGroups
	 * replaces them on every call, sizing them by groupState.groupCount.
	 */
	TableLayout[] groupRowLayouts;
	ImageView[] groupArrowImages;
	TextView[] groupNameViews;
	// 页面控件声明
	LinearLayout devicePageLayout; // 设备列表页面
	LinearLayout loginPageLayout; // 用户登录页
	RelativeLayout loginMoreLayout; // 登陆扩展按钮 区域
	LinearLayout findCheckCodeLayout;

	Button myBranButton;
	Button myConcernButton;
	Button titleRightButton;
	Button loginButton; // 登录按钮
	Button registerButton; // 注册按钮
	Button findButton;
	Button checkCodeButton; // 获取验证码

	ImageView backImage; // 页面返回
	TextView titleView;			//标题文字
	TextView messageView; // 提示信息 TextView
	View tappedView;
	TextView gotoRegisterView; // 快速注册文字
	TextView gotoFindView; // 找回密码文字

	EditText nameEdit;
	EditText passwordEdit;
	EditText rePasswordEdit;
	EditText checkCodeEdit;
	public static String pendingMessage = "";
	public static String noticeTitleCn = "智慧烟草温馨提示";
	public static String noticeTitleEn = "SmartTobacco Notice";
	String noticeTitle = noticeTitleCn;
	int pollCount = 0;
	int retryCount = 0;
	private String versionName = "1.0";
	boolean isActive = true;
	String pendingUser = "";
	String pendingPass = "";
	String lastGroupsJson = "";
	String lastBarnsJson = "";
	boolean isChinese = true;
	boolean isNetworkReady = true;
	
	boolean isSyncing = false;

	boolean isPaused = false;
	boolean exitPending = false;

	boolean isFirstRun = false; // 是否首次运行
	boolean isSelectingGroup = false;
	boolean isRefreshing = false;
	String sentCheckCode = "";

	/**
	 * Three selection states are created in onCreate; groupState is the one that the loading,
	 * rendering and dialog code here reads for the selected group, its index and the group count.
	 */
	GroupBranState groupState; // 分组选择状态
	GroupBranState concernState;
	GroupBranState myBranState;
	String phoneNumber = "";	//当前手机号码
	/**
	 * Page ids used by showPage: 1 login, 2 register, 3 device list, 4 find password. Starting at
	 * 3 makes the first onResume try the device list, which showPage turns into the login page
	 * when no credentials are saved.
	 */
	int currentPage = 3;	// 当前显示页
	
	String loginUser;
	String returnStr;
	String loginPassword;
	String requestUrl;
	String updatePageText;
	String lastMessage = "";

	List<NameValuePair> pendingParams = null;
	String cachedSession = "";
	
	boolean findCodeSent = false;
	boolean registerCodeSent = false;
	int countdownSeconds = 60;
	
	boolean isLoading = false;
	int messageWhat = 0;
	int loadCount = 0;
	String gIDTag = "";

	int refreshCount = 0;
	int errorCount = 0;
	int alertCount = 0;
	int tickCount = 0;
	int updateCount = 0;

	/**
	 * Decides whether requests ask for the user's own items ("1") or followed items ("0"), and
	 * picks the add/edit dialog titles.
	 */
	boolean showMyItems = true; // 展示我的设备
	
	Handler uiHandler = new Handler(); // UI处理程序

	Runnable requestRunnable = new NetworkRequestTask(this);
	Runnable updateCheckRunnable = new UpdateCheckTask(this);
	private Runnable retryRunnable = new DeleteDataTask(this);

	private View.OnClickListener groupClickListener = new GroupToggleListener(this);
	private View.OnClickListener addDeviceClickListener = new GroupAddDeviceListener(this);
	private View.OnLongClickListener groupLongClickListener = new GroupLongClickListener(this);
	private View.OnClickListener branMenuClickListener = new BarnMenuListener(this);
	private View.OnClickListener branRowClickListener = new BarnDetailClickListener(this);

	Handler resultHandler = new ResultHandler(this);
	// Runs the start-up, refresh and heartbeat tasks; onDestroy cancels them.
	Timer timer = new Timer();
	private BroadcastReceiver networkReceiver = new CommandReceiver(this);

	/**
	 * Request code passed with the storage permission request, so the permission result can be
	 * matched to this request.
	 */
	private static final int REQUEST_EXTERNAL_STORAGE = 102;
	
	/**
	 * Static, so it can be called without a Main_show instance; it only forwards the text to
	 * MyApp.log.
	 */
	public static void logMessage(String m) {
		MyApp.getInstance();
		MyApp.log(m);
	}

	/**
	 * 请求用户分组列表
	 */
	final void loadUserGroups() {
		List<NameValuePair> pendingHeaderParams = new ArrayList<NameValuePair>();
		// UserID comes from MyApp, which showPage(3) fills from the stored "save_ID" value, so
		// this reads 0 after the register page has reset it.
		pendingHeaderParams.add(new BasicNameValuePair("UserID", String.valueOf(MyApp.getInstance().userId)));
		pendingHeaderParams.add(new BasicNameValuePair("IsMyGroup", (showMyItems ? "1" : "0")));	//选择我的分组||我关注的分组
		pendingHeaderParams.add(new BasicNameValuePair("Action", "UserGroupList"));
		
		// The request runs on a fresh plain Thread, so the network call stays off the UI thread;
		// loadBarns passes 33 in the same position.
		HttpRequestRunnable task = new HttpRequestRunnable(this, pendingHeaderParams, 32);
		new Thread(task).start();
	}
	
	// 请求组内烟仓数据
	final void loadBarns() {
		ArrayList<NameValuePair> pendingParameters = new ArrayList<NameValuePair>();
		pendingParameters.add(new BasicNameValuePair("UserID", String.valueOf(MyApp.getInstance().userId)));
		// Reads groupState.selectedGroupId, so the selection must be set before calling;
		// renderBarns later draws the reply into the table at groupState.selectedIndex, and the
		// two must refer to the same group.
		pendingParameters.add(new BasicNameValuePair("GroupID",String.valueOf(groupState.selectedGroupId)));
		pendingParameters.add(new BasicNameValuePair("IsMyBarn", (showMyItems ? "1" : "0")));	//选择我的烟仓||我关注的烟仓
		pendingParameters.add(new BasicNameValuePair("Action", "BarnList"));

		HttpRequestRunnable task = new HttpRequestRunnable(this, pendingParameters, 33);
		new Thread(task).start();
	}
	
	// 显示分组内烟仓列表
	final void renderBarns(LinkedList<Bran_info> BList) {
		// A null list changes nothing, so any barn rows already shown stay on screen.
		if (BList != null) {
			Iterator<Bran_info> it = BList.iterator();

			// Returns silently when renderGroups has not built the group tables yet, or when the
			// selected index lies beyond the current group count, for example index 5 after a
			// reload that returned only 3 groups.
			if (groupRowLayouts == null) {
				return; // 未正常加载
			}
			if (groupState.selectedIndex >= groupRowLayouts.length) {
				return; // 记录不存在
			}

			// Only the selected group's inner table is cleared and rebuilt; the tables of the
			// other groups keep their rows.
			TableLayout currentRow = groupRowLayouts[groupState.selectedIndex];
			// 清空子项
			currentRow.removeAllViews();

			TableRow barnRow = null;
			View splide = null; // 分隔线

			// 定义行对象参数
			TableLayout.LayoutParams bran_showLayParams = new TableLayout.LayoutParams();
			bran_showLayParams.width = LayoutParams.MATCH_PARENT;
			bran_showLayParams.height = dpToPx(Main_show.this, 115); // 设置高度

			TableLayout.LayoutParams splideLayParams = new TableLayout.LayoutParams();
			splideLayParams.width = LayoutParams.MATCH_PARENT;
			splideLayParams.height = dpToPx(Main_show.this, 1); // 分隔高度 1dp

			TableRow.LayoutParams textParams = new TableRow.LayoutParams();
			textParams.width = dpToPx(Main_show.this, 200); // 200dp
			textParams.height = LayoutParams.WRAP_CONTENT;
			textParams.gravity = Gravity.CENTER_VERTICAL;

			TableRow.LayoutParams gprsParams = new TableRow.LayoutParams();
			gprsParams.width = dpToPx(Main_show.this, 250); // 存放位置信息
															// 列表
			gprsParams.height = dpToPx(Main_show.this, 30); // 30dp
			gprsParams.gravity = Gravity.CENTER_VERTICAL;

			TableRow.LayoutParams alertParams = new TableRow.LayoutParams();
			alertParams.width = dpToPx(Main_show.this, 170);// 此处为状态 宽度
			alertParams.height = LayoutParams.WRAP_CONTENT;
			alertParams.gravity = Gravity.CENTER_VERTICAL;

			TableRow.LayoutParams menuParams = new TableRow.LayoutParams();
			menuParams.width = dpToPx(Main_show.this, 30);
			menuParams.height = dpToPx(Main_show.this, 30);
			menuParams.leftMargin = dpToPx(Main_show.this, 20);
			menuParams.gravity = Gravity.CENTER_VERTICAL;

			TableRow.LayoutParams ImagParams = new TableRow.LayoutParams();
			ImagParams.width = dpToPx(Main_show.this, 80); // 图标
															// 宽度
			ImagParams.height = dpToPx(Main_show.this, 80); // 图标
															// 高度
			ImagParams.gravity = Gravity.CENTER_VERTICAL;

			TextView showName;
			TextView showCity;
			TextView showDID;
			TextView showAlert;
			LinearLayout layoutTxt; // txt布局
			LinearLayout layoutAlert;
			ImageView img_menu;
			ImageView img_showStyle; // 设备显示样式 在线状态
			String showTxt;
			String alertTxt;
			// i is the barn's position in BList; it is stored as the tag of the name, the menu
			// icon and the row so the shared listeners can map a click back to the entry.
			int i = 0;

			while (it.hasNext()) {
				Bran_info curItem = it.next();
				barnRow = new TableRow(this);
				showName = new TextView(this);
				showCity = new TextView(this);
				showDID = new TextView(this);
				showAlert = new TextView(this);
				layoutTxt = new LinearLayout(this);
				layoutAlert = new LinearLayout(this);
				img_menu = new ImageView(this);
				img_showStyle = new ImageView(this);
				barnRow.setLayoutParams(bran_showLayParams);

				showTxt = curItem.BarnName;

				if (showTxt != null) {
					// Barn names longer than 10 characters are cut to their first 10, so
					// "ABCDEFGHIJKL" is shown as "  ABCDEFGHIJ".
					if (showTxt.length() > 10) {
						showTxt = showTxt.substring(0, 10);
					}
				}

				showName.setText("  " + showTxt);
				showName.setLayoutParams(textParams);
				showName.setGravity(Gravity.LEFT
						| Gravity.CENTER_VERTICAL); // 文字居左垂直居中
				showName.setTextAppearance(this, R.style.bran_name_item);

				showCity.setText("  " + "位置:" + curItem.CityName);
				showCity.setLayoutParams(gprsParams);
				showCity.setGravity(Gravity.LEFT
						| Gravity.CENTER_VERTICAL); // 文字居左垂直居中
				showCity.setTextAppearance(this, R.style.bran_info_item);

				showDID.setText("  编号:"
						+ curItem.DeviceID);
				showDID.setLayoutParams(gprsParams);
				showDID.setGravity(Gravity.LEFT
						| Gravity.CENTER_VERTICAL); // 文字居左垂直居中
				showDID.setTextAppearance(this, R.style.bran_info_item);

				img_showStyle.setLayoutParams(ImagParams);

				showAlert.setLayoutParams(alertParams);
				showAlert.setGravity(Gravity.LEFT
						| Gravity.CENTER_VERTICAL); // 文字居左垂直居中
				showAlert.setTextAppearance(this, R.style.bran_info_item);


				// 设备在线 且 运行中/ 停止中
				if (curItem.Online
						&& curItem.Running) {
					// Only an online, running barn can show an alert: a non-empty Alert switches
					// to the warning style and ico_bran3. Online but stopped gets ico_bran4, and
					// every other combination, including a running flag on an offline barn, is
					// shown as offline with ico_bran0.
					if (curItem.Alert != null && !curItem.Alert.equals("")) // 报警
					{
						showAlert.setTextAppearance(this,
								R.style.bran_info_warning);
						alertTxt = curItem.Alert;

						showAlert.setText("  状态:在线 " + "运行 " + alertTxt);

						img_showStyle
								.setImageResource(R.drawable.ico_bran3);
					} else {
						showAlert.setText("  状态:在线 " + "运行 ");
						img_showStyle
								.setImageResource(R.drawable.ico_bran1);
					}

				}else if (!curItem.Running
							&& curItem.Online) {

					showAlert.setText("  状态:在线 停止");

					img_showStyle
							.setImageResource(R.drawable.ico_bran4);
	
				}else {
					showAlert.setText("  状态:离线");
					img_showStyle
							.setImageResource(R.drawable.ico_bran0);
				}

				// menu
				img_menu.setImageResource(R.drawable.con_menu);
				img_menu.setLayoutParams(menuParams);

				layoutAlert.setOrientation(LinearLayout.HORIZONTAL);
				layoutAlert.addView(showAlert);
				layoutAlert.addView(img_menu);

				layoutTxt.setOrientation(LinearLayout.VERTICAL);
				layoutTxt.setPadding(dpToPx(Main_show.this, 5), 0, 0, 0);
				layoutTxt.addView(showName);
				layoutTxt.addView(showDID);
				layoutTxt.addView(showCity);
				layoutTxt.addView(layoutAlert);

				// Same index on the name, the menu and the row, so the menu listener and the row
				// listener resolve the same barn.
				showName.setTag(i);
				img_menu.setTag(i);
				barnRow.setTag(i);
				img_menu.setOnClickListener(branMenuClickListener);
				barnRow.setOnClickListener(branRowClickListener);

				barnRow.addView(img_showStyle);							//小图标
				barnRow.addView(layoutTxt);								//文字显示内容
			
				currentRow.addView(barnRow,new TableRow.LayoutParams());// 建立表格
				i++;
				// Separators go only between rows: with 3 barns, a line follows the first and
				// second rows but not the third.
				if (i < BList.size()) {
					// 添加分隔行
					splide = new View(this);
					splide.setLayoutParams(splideLayParams);
					splide.setBackgroundColor(appContext.getResources().getColor(R.color.color_bran_line));
					currentRow.addView(splide, splideLayParams); // 分割栏目
				}
			}
		}
	}
	
	/**
	 * Adds 0.5 before truncating to int so the result rounds to the nearest pixel, e.g. 30dp at
	 * density 0.75 gives 22.5 + 0.5 = 23 px, and 1dp at 1.5 gives 2 px.
	 */
	private static int dpToPx(Context context, int dp) {
		DisplayMetrics displayMetrics = context.getResources()
				.getDisplayMetrics();
		return (int) (dp * displayMetrics.density + 0.5f);
	}
	
	/**
	 * 展示用户分组
	 * 
	 * @param GList
	 */
	final void renderGroups(LinkedList<Group_info> GList) {
		// 分组表格
		groupListTable.removeAllViews();// 清空

		// 分组列表项
		TableLayout.LayoutParams groupLayParams = new TableLayout.LayoutParams();
		groupLayParams.width = LayoutParams.MATCH_PARENT;
		groupLayParams.height = dpToPx(this, 50);
		groupLayParams.leftMargin = dpToPx(this, 15);
		groupLayParams.rightMargin = dpToPx(this, 15);

		// 分隔栏
		TableLayout.LayoutParams splideLayParams = new TableLayout.LayoutParams();
		splideLayParams.width = LayoutParams.MATCH_PARENT;
		splideLayParams.height = dpToPx(this, 1); // 分隔高度 1dp

		// 分组名称
		TableRow.LayoutParams nameLayParams = new TableRow.LayoutParams();
		nameLayParams.width = LayoutParams.WRAP_CONTENT;
		nameLayParams.height = dpToPx(Main_show.this, 50);
		nameLayParams.leftMargin = dpToPx(Main_show.this, 5);

		nameLayParams.gravity = Gravity.CENTER_VERTICAL;

		// 报警信息
		TableRow.LayoutParams alertLayParams = new TableRow.LayoutParams();
		alertLayParams.width = LayoutParams.MATCH_PARENT;
		alertLayParams.height = dpToPx(Main_show.this, 50);
		alertLayParams.leftMargin = dpToPx(Main_show.this, 5);
		alertLayParams.gravity = Gravity.CENTER_VERTICAL;

		// txt内容部分
		TableRow.LayoutParams mtxtParams = new TableRow.LayoutParams();
		mtxtParams.width = dpToPx(Main_show.this, 200); // 200dp
		mtxtParams.height = dpToPx(Main_show.this, 50);
		mtxtParams.gravity = Gravity.CENTER_VERTICAL;

		// 展开/收起图标
		TableRow.LayoutParams statusLayParams = new TableRow.LayoutParams();
		statusLayParams.width = dpToPx(Main_show.this, 30);
		statusLayParams.height = dpToPx(Main_show.this, 30);
		statusLayParams.leftMargin = dpToPx(Main_show.this, 10);
		statusLayParams.rightMargin = dpToPx(Main_show.this, 5);
		statusLayParams.gravity = Gravity.CENTER_VERTICAL;

		// 添加分组图标
		TableRow.LayoutParams menuLayParams = new TableRow.LayoutParams();
		menuLayParams.width = dpToPx(Main_show.this, 30); // 30dp
		menuLayParams.height = dpToPx(Main_show.this, 30); // 30dp
		menuLayParams.leftMargin = dpToPx(Main_show.this, 5);
		menuLayParams.rightMargin = dpToPx(Main_show.this, 10);
		menuLayParams.gravity = Gravity.CENTER_VERTICAL;
		
		// 高度由子项内容决定
		TableRow.LayoutParams listParams = new TableRow.LayoutParams();
		listParams.width = LayoutParams.MATCH_PARENT;
		listParams.height = LayoutParams.WRAP_CONTENT;
		listParams.gravity = Gravity.LEFT;

		// 创建分组列表项目
		int groupItemCount = groupState.groupCount;
		groupRowLayouts = new TableLayout[groupItemCount];
		groupArrowImages = new ImageView[groupItemCount];
		groupNameViews = new TextView[groupItemCount];

		if (GList != null)// 数据是否正常加载
		{
			int id;
			String name;
			Iterator<Group_info> it = GList.iterator();
			TableRow groupRowItem_name = null;
			TextView groupName_txt = null;
			TextView groupName_alertTxt = null;
			ImageView groupArrowView = null;
			ImageView groupImgStatus = null;
			TableLayout innerTable = null;
			LinearLayout layoutTxt = null;
			View splide = null; // 分隔线
			
			int i = 0;
			Group_info curGroup;
			MyApp.getInstance();
			MyApp.log("cur_group_id:" + groupState.selectedGroupId);
			
			while (it.hasNext()) {
				curGroup = it.next();
				id = curGroup.GroupID;
				name = curGroup.GroupName;
				
				// Group names are cut to 8 characters before the barn count is appended, e.g.
				// "ABCDEFGHIJ" with 4 barns is shown as "ABCDEFGH(4)".
				if(name != null)
				{
					if (name.length() > 8) {
						name = name.substring(0, 8);
					}
				}
				
				// 表格行
				groupRowItem_name = new TableRow(this); // 创建表格 首行
				groupName_txt = new TextView(this);
				groupName_alertTxt = new TextView(this);
				groupArrowView = new ImageView(this);
				groupImgStatus = new ImageView(this);
				layoutTxt = new LinearLayout(this);  // 包裹名称与报警文字

				// 设置数据时包含设备总数
				groupRowItem_name.setLayoutParams(groupLayParams); // 设置行
				groupName_txt.setText(name + "(" + Integer.toString(curGroup.BarnNum) + ")");
				// The alert text appears only when AlertNum is positive; otherwise it is cleared
				// so the row shows just the name.
				if(curGroup.AlertNum > 0)
				{
					groupName_alertTxt.setText("您有"+Integer.toString(curGroup.AlertNum)+"条报警信息");
				}else{
					groupName_alertTxt.setText("");
				}
				
				groupName_txt.setClickable(true);
				
				groupArrowView.setImageResource(R.drawable.menu_close);
				groupArrowView.setLayoutParams(statusLayParams);

				groupImgStatus.setImageResource(R.drawable.menu_add);
				groupImgStatus.setLayoutParams(menuLayParams);

				groupName_txt.setLayoutParams(nameLayParams);
				groupName_txt.setGravity(Gravity.LEFT
						| Gravity.CENTER_VERTICAL);				//文字居左垂直居中
				groupName_alertTxt.setLayoutParams(alertLayParams);
				groupName_alertTxt.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				

				groupName_txt.setTextAppearance(Main_show.this,R.style.group_list_item);
				groupName_alertTxt.setTextAppearance(Main_show.this,R.style.group_list_item_warning);

				// Every clickable part of a group row carries the group's index, the same index
				// used for groupRowLayouts, groupArrowImages and groupNameViews, so the shared
				// listeners can find the matching table and arrow.
				groupName_txt.setTag(i);
				groupName_alertTxt.setTag(i);
				groupImgStatus.setTag(i);
				groupArrowView.setTag(i);

				
				
				groupArrowView.setOnClickListener(groupClickListener);
				groupName_txt.setOnClickListener(groupClickListener);
				groupName_alertTxt.setOnClickListener(groupClickListener);

				// 未分组也挂长按: GroupLongClickListener 对它只提示不可修改删除
				{
					groupName_txt.setOnLongClickListener(groupLongClickListener);
					groupName_alertTxt.setOnLongClickListener(groupLongClickListener);
					groupName_txt.setLongClickable(true);
					groupName_alertTxt.setLongClickable(true);
				}
				// The add icon has its own listener, separate from the toggle listener on the
				// arrow, name and alert text.
				groupImgStatus.setOnClickListener(addDeviceClickListener);		//增加按钮事件

				
				//将text与报警信息包起，形成左右排列
				layoutTxt.setOrientation(LinearLayout.HORIZONTAL);
				layoutTxt.setLayoutParams(mtxtParams);
				layoutTxt.addView(groupName_txt);
				layoutTxt.addView(groupName_alertTxt);
				
				// 创建表格
				groupRowItem_name.addView(groupArrowView);
				groupRowItem_name.addView(layoutTxt);
				groupRowItem_name.addView(groupImgStatus);

				groupArrowImages[i] = groupArrowView;
				groupNameViews[i] = groupName_txt;

				// 分隔线
				splide = new View(this);
				splide.setLayoutParams(splideLayParams);
				splide.setBackgroundColor(appContext.getResources().getColor(R.color.color_main_line));
				groupListTable.addView(splide, splideLayParams); // 分割栏目
				groupListTable.addView(groupRowItem_name,new TableRow.LayoutParams()); // 建立表格
				
				// 分组内烟仓列表
				innerTable = new TableLayout(this);
				innerTable.setPadding(dpToPx(this, 20), 0, dpToPx(this, 20),
						0);
				innerTable.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				innerTable.setBackgroundColor(appContext.getResources().getColor(R.color.color_main_line));
				groupListTable.addView(innerTable, listParams);
				groupRowLayouts[i] = innerTable;

				// 分组分别现实处理
				if (i == 0) {
					// 设备列表可视处理
					if (groupState.selectedGroupId == 0
							&& groupState.ungroupedOpen) {
						// The first entry opens only when selectedGroupId is 0 and ungroupedOpen is set.
						// It shows the open arrow so the icon matches the visibility.
						groupRowLayouts[i].setVisibility(View.VISIBLE);
						groupArrowImages[i]
								.setImageResource(R.drawable.menu_open);
					} else {
						groupRowLayouts[i].setVisibility(View.GONE);
						groupArrowImages[i].setImageResource(R.drawable.menu_close);
					}
				} else {
					// 设备列表可视处理
					if (groupState.selectedGroupId == id) {
						// Entries after the first open when their GroupID equals selectedGroupId,
						// e.g. with selection 12 only the row whose GroupID is 12 is expanded. The
						// first entry ignores its own id and depends on 0 plus ungroupedOpen.
						groupRowLayouts[i].setVisibility(View.VISIBLE);
						groupArrowImages[i].setImageResource(R.drawable.menu_open);
					} else {
						groupRowLayouts[i].setVisibility(View.GONE);
						groupArrowImages[i] 	.setImageResource(R.drawable.menu_close);
					}
				}

				// Matches the last element by list size, so the closing line is added exactly
				// once.
				if(i==GList.size()-1){
					// 分隔线
					splide = new View(this);
					splide.setLayoutParams(splideLayParams);
					splide.setBackgroundColor(appContext.getResources().getColor(R.color.color_main_line));
					groupListTable.addView(splide, splideLayParams); // 分割栏目
				}
				
				i++;
			}
			
			// Barns are requested only after the group rows exist, because renderBarns drops its
			// data while groupRowLayouts is null. Nothing is requested when GList is null.
			// The new barn tables are empty, so the cached barn list must not stop their redraw.
			lastBarnsJson = "";
			loadBarns();		//满载完即实现选中烟仓刷新
		}
	}

	// 页面显示处理
	// 隐藏登录页面(显示设备内容界面)
	final void showPage(int pageId) {
		// Saved credentials are re-read from preferences on every call and written back into the
		// name and password fields.
		savedUser = prefsStore.getString("save_user");
		savedPass = prefsStore.getString("save_pass");

		nameEdit.setText(savedUser);
		passwordEdit.setText(savedPass);

		// Without both a saved user and a saved password, a request for page 3 is turned into the
		// login page; requests for pages 1, 2 and 4 are not changed.
		if ((savedUser.equals(""))||(savedPass.equals(""))) {
			if (pageId == 3)
				pageId = 1;
		}
		// The register and find-password pages prefill the name with phoneNumber only when it has
		// at least 11 characters; phoneNumber starts empty, so nothing is filled until it is set.
		if (pageId == 4 || pageId == 2)// 找回密码、注册， 未获取号码自动填充
		{
			if (phoneNumber != null) {
				if (phoneNumber.length() >= 11) {
					nameEdit.setText(phoneNumber);
				}
			}
		}

		// Stored before the switch, so onResume later re-shows the page actually chosen here,
		// including the page-3-to-1 redirect.
		currentPage = pageId; // 当前显示页号，判断返回、重载
		hideKeyboard(); // 每次显示启动默认隐藏键盘
		switch (pageId) {
		case 1: // 显示登录页面
			loginPageLayout.setVisibility(View.VISIBLE);
			devicePageLayout.setVisibility(View.GONE);
			titleRightButton.setVisibility(View.GONE);
			findButton.setVisibility(View.GONE);
			registerButton.setVisibility(View.GONE);
			loginButton.setVisibility(View.VISIBLE);
			rePasswordEdit.setVisibility(View.GONE);
			findCheckCodeLayout.setVisibility(View.GONE);
			loginMoreLayout.setVisibility(View.VISIBLE);

			nameEdit.setText(savedUser);
			passwordEdit.setText(savedPass);
			rePasswordEdit.setText("");
			messageView.setText("");

			titleView.setText(getString(R.string.user_title_login));

			// Clearing loggedIn here also makes the block after the switch blank MyApp's phone
			// number and password.
			MyApp.getInstance().loggedIn = false;
			nameEdit.requestFocus();
			break;
		case 2: // 注册页面
			loginPageLayout.setVisibility(View.VISIBLE);
			devicePageLayout.setVisibility(View.GONE);
			titleRightButton.setVisibility(View.GONE);
			loginButton.setVisibility(View.GONE);

			registerButton.setVisibility(View.VISIBLE);
			loginButton.setVisibility(View.GONE);
			findButton.setVisibility(View.GONE);
			rePasswordEdit.setVisibility(View.VISIBLE);
			findCheckCodeLayout.setVisibility(View.VISIBLE);
			loginMoreLayout.setVisibility(View.GONE);
			passwordEdit.setText("");
			rePasswordEdit.setText("");
			messageView.setText("");
			checkCodeEdit.setText("");

			titleView.setText(getString(R.string.user_title_regedit));
			MyApp.getInstance().loggedIn = false;
			// Besides logging out, the register page resets userId to 0 and clears the phone
			// number and password kept in MyApp.
			MyApp.getInstance().userId = 0;
			MyApp.getInstance().phoneNo = "";
			MyApp.getInstance().password = "";
			nameEdit.requestFocus();
			break;
		case 3: // 显示设备分组内容
			loginPageLayout.setVisibility(View.GONE);
			devicePageLayout.setVisibility(View.VISIBLE);
			titleRightButton.setVisibility(View.VISIBLE);

			titleView.setText(getString(R.string.main_title_device));

			// Page 3 restores the session from preferences: the login flag, userId from "save_ID",
			// and the saved user and password.
			MyApp.getInstance().loggedIn = true;
			MyApp.getInstance().userId = prefsStore.getInt("save_ID");
			MyApp.getInstance().phoneNo = savedUser;
			MyApp.getInstance().password = savedPass;
			break;
		case 4: // 找回密码
			loginPageLayout.setVisibility(View.VISIBLE);
			devicePageLayout.setVisibility(View.GONE);
			titleRightButton.setVisibility(View.GONE);

			loginButton.setVisibility(View.GONE);
			findButton.setVisibility(View.VISIBLE);
			registerButton.setVisibility(View.GONE);
			rePasswordEdit.setVisibility(View.VISIBLE);
			findCheckCodeLayout.setVisibility(View.VISIBLE);
			loginMoreLayout.setVisibility(View.GONE);
			passwordEdit.setText("");
			rePasswordEdit.setText("");
			messageView.setText("");
			checkCodeEdit.setText("");

			titleView.setText(getString(R.string.user_title_find));
			MyApp.getInstance().loggedIn = false;
			nameEdit.requestFocus();
			break;
		default:
			break;
		}
		
		// For an unknown page id MyApp.loggedIn keeps its previous value, so this follows whichever page
		// set it last.
		if (MyApp.getInstance().loggedIn) // 登录成功，记录用户信息
		{
			MyApp.getInstance().phoneNo = savedUser;
			MyApp.getInstance().password = savedPass;
		} else {
			MyApp.getInstance().phoneNo = "";
			MyApp.getInstance().password = "";
		}
	}
	
    //隐藏键盘
    public final void hideKeyboard() {  
        // The keyboard is hidden only when the input method is active and some view holds focus,
        // using that view's window token; otherwise nothing happens.
        InputMethodManager imm = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);  
        if (imm.isActive()) {  
        	if(this.getCurrentFocus()!=null)
        	{
                imm.hideSoftInputFromWindow(this.getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        	}
        }
    }  
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appContext = Main_show.this;
		setContentView(R.layout.main_layout);
		Locale locale = Locale.getDefault();
		String lang = locale.getLanguage().toString();

		// Only the language code "zh" counts as Chinese; the flag is copied into MyApp and chooses
		// the notice title below.
		if (lang.equals("zh")) {
			isChinese = true;
		}	else {
			isChinese = false;
		}	

		titleView = (TextView) findViewById(R.id.Edit_title);			//头部提示文字

		groupState = new GroupBranState();
		concernState = new GroupBranState();
		myBranState = new GroupBranState();
		prefsStore = new PrefsStore(this);

		MyApp.getInstance().init(this, false, false);
		MyApp.getInstance().isChinese = isChinese;

		MyApp app = MyApp.getInstance();

		// A device id is made once and then persisted: the first run stores "auuid" plus the 32
		// hex digits of a random UUID with its four hyphens removed, and later runs reuse the
		// stored value.
		String localUuid = prefsStore.getString("save_uuid");
		if (TextUtils.isEmpty(localUuid)) {
			UUID uuid = UUID.randomUUID();
			localUuid = "auuid" + uuid.toString().replace("-", "");
			prefsStore.putString("save_uuid", localUuid);
		}
		
		MyApp.getInstance();
		MyApp.log("my_uuid : " + localUuid);
		app.phoneId = localUuid;

		if (isChinese) {
			MyApp.getInstance().noticeTitle = noticeTitleCn;
		} else {
			MyApp.getInstance().noticeTitle = noticeTitleEn;
		}
		
		// When the package lookup fails, versionName keeps the fallback "1.0".
		PackageManager manager = this.getPackageManager();
		try {
			PackageInfo info;
			info = manager.getPackageInfo(this.getPackageName(), 0);
			this.versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			versionName = "1.0";
		}

		// 分组列表表格加载
		groupListTable = (TableLayout) findViewById(R.id.table_group_list);
		
		devicePageLayout = (LinearLayout) findViewById(R.id.show_page_list);// 内容页面
		loginPageLayout = (LinearLayout) findViewById(R.id.show_page_user);// 用户登录页面
		titleRightButton = (Button) findViewById(R.id.But_title_right);
		findCheckCodeLayout = (LinearLayout) findViewById(R.id.layout_find_check_code);
		loginMoreLayout = (RelativeLayout) findViewById(R.id.layout_login_more_but);

		nameEdit = (EditText) findViewById(R.id.editTextName);
		passwordEdit = (EditText) findViewById(R.id.editTextPassword);
		rePasswordEdit = (EditText) findViewById(R.id.editTextrePassword);
		checkCodeEdit = (EditText) findViewById(R.id.editText_check_code);

		messageView = (TextView) findViewById(R.id.textView_show_msg);
		gotoRegisterView = (TextView) findViewById(R.id.textView_goto_reg_msg);// 去注册
		gotoFindView = (TextView) findViewById(R.id.textView_goto_find_msg);// 忘记密码

		loginButton = (Button) findViewById(R.id.but_login);
		registerButton = (Button) findViewById(R.id.but_reg);
		findButton = (Button) findViewById(R.id.but_find);
		
		// 我的烟仓、关注
		myBranButton = (Button) findViewById(R.id.but_my_bran);
		myConcernButton = (Button) findViewById(R.id.but_my_Concern);
		
		// Every listener is given this activity, so they act on its fields and methods directly.
		myBranButton.setOnClickListener(new MyBranClickListener(this));
		
		myConcernButton.setOnClickListener(new MyConcernClickListener(this));
		
		checkCodeButton = (Button) findViewById(R.id.but_check_code);

		backImage = (ImageView) findViewById(R.id.imageView_title_back);

		backImage.setOnClickListener(new BackClickListener(this));
		
		titleRightButton.setOnClickListener(new TitleRightClickListener(this));
		
		gotoRegisterView.setOnClickListener(new GotoRegisterClickListener(this));
		
		gotoFindView.setOnClickListener(new GotoFindClickListener(this));

		registerButton.setOnClickListener(new RegisterClickListener(this));

		loginButton.setOnClickListener(new LoginClickListener(this));

		checkCodeButton.setOnClickListener(new SendCodeClickListener(this));

		findButton.setOnClickListener(new FindClickListener(this));

		// 程序启动处理
		isFirstRun = !prefsStore.getString("isFirst").equals("NO");
		logMessage("Main APP Start!");

		// MyApp is started before the timer tasks are scheduled.
		MyApp.getInstance().start(appContext, true);
		
		// All three tasks run on the timer's background thread: StartupTask once after 1.3 s,
		// PeriodicRefreshTask from 1 s then every 60 s, and PhoneIdCheckTask from 7 s then every
		// 49 s. The single shared timer lets onDestroy cancel all of them at once.
		timer.schedule(new StartupTask(this), 1300);	//一次性处理过程
		// 每60秒执行一次
		timer.schedule(new PeriodicRefreshTask(this), 1000, 60000);
		// 每49秒执行一次
		timer.schedule(new PhoneIdCheckTask(this), 7000, 49000);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true with no items added leaves the options menu empty.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return true;
	}

	@Override
	protected void onStart() {
		// isPaused is cleared in onStart, onResume and onRestart and set in onStop, onPause and on
		// exit from the back key, so it is true whenever the screen is not in the foreground.
		isPaused = false;
		super.onStart();
	}

	@Override
	protected void onStop() {
		isPaused = true;
		super.onStop();
	}

	@Override
	protected void onResume() {
		isPaused = false;
		
		// showPage must run first, because it sets MyApp.loggedIn, which decides whether the group
		// list is requested.
		showPage(this.currentPage);
		
		if (MyApp.getInstance().loggedIn) {
			// 载入用户分组数据
			loadUserGroups();
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		isPaused = true;
		super.onPause();
	}

	@Override
	protected void onRestart() {
		isPaused = false;
		super.onRestart();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// A first back press shows a toast and arms exitPending, and a separate Timer clears
			// it after 2 s through ExitResetTask. A second press inside that window calls
			// MyApp.exit. Both branches consume the key.
			if (!exitPending) {
				String msg = getString(R.string.main_exit_msg);
				Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
				exitPending = true;
				new Timer().schedule(new ExitResetTask(this), 2000);
				result = true;
			} else {
				isPaused = true;
				MyApp.getInstance().exit();
			}

			result = true;
			break;
		default:
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	@Override
	protected void onDestroy() {
		// Cancelled first so no timer task starts against an activity that is being destroyed.
		timer.cancel();
		// 释放视图树对象占用的资源
		super.onDestroy();

		// After super.onDestroy the whole view tree under RootView is walked to drop drawable
		// callbacks and detach children.
		View view = findViewById(R.id.RootView);

		releaseViewTree(view);

		// 主动释放内存
		System.gc();
	}

	/**
	 * Recurses into children before calling removeAllViews, because the loop still reads
	 * getChildAt; clearing each background's callback stops the drawable from keeping a reference
	 * to its view.
	 */
	private void releaseViewTree(View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				releaseViewTree(((ViewGroup) view).getChildAt(i));
			}
			((ViewGroup) view).removeAllViews();
		}
	}
	
	/** 分组添加/修改对话框 **/
    protected final void showGroupEditDialog(boolean flag) {      
        LayoutInflater factory = LayoutInflater.from(this);  
        final View textEntryView = factory.inflate(R.layout.dialog_group_info, null);  
          
        final EditText etName = (EditText) textEntryView.findViewById(R.id.editTextName); 
        final TextView txt_msg = (TextView) textEntryView.findViewById(R.id.textView_show_msg); 
        
        AlertDialog.Builder builder =  new AlertDialog.Builder(this);  
        final String title, groupName;  
        
        txt_msg.setText("");
        // True means add: the suggested name is the prefix plus groupCount + 1, e.g. "我的分组4" with
        // 3 groups. False means edit and pre-fills groupState.currentGroup's name, so currentGroup
        // must be set before calling with false.
        if (flag) {
        	if(showMyItems){
        		title = "添加我的分组"; 
                groupName = "我的分组"+String.valueOf(groupState.groupCount + 1);  
        	}else{
        		title = "添加关注分组"; 
                groupName = "关注的分组"+String.valueOf(groupState.groupCount + 1);  
        	}            
        } else {
        	if(showMyItems){
        		title = "修改我的分组"; 
        	}else{
        		title = "修改关注分组";
        	}
            groupName = groupState.currentGroup.GroupName;  
        }  
  
        builder.setTitle(title);  
        builder.setView(textEntryView);  
        etName.setText(groupName); 
        
        etName.setSelection(etName.getText().length()); // 光标移到末尾
        // The confirm listener gets the name field, the message view and the flag, so it can tell
        // add from edit and report errors inside the dialog.
        builder.setPositiveButton(getString(R.string.dialog_confirm), new GroupNameConfirmListener(this, etName, txt_msg, flag));    
        builder.setNegativeButton(getString(R.string.dialog_concel), new GroupNameCancelListener(this));  
   	 
	    // builder.show creates and displays the dialog, and the returned dialog is then passed to
	    // MyApp.styleDialog.
	    AlertDialog dialog = builder.show();
        MyApp.getInstance();
        MyApp.styleDialog(appContext, dialog);
    }

	public final void requestStoragePermission() {
        // Runtime permissions exist only from API 23, so nothing is requested on older systems.
        // The method returns early when both read and write are granted and otherwise asks for
        // both together.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            int hasWritePermission = ContextCompat.checkSelfPermission(appContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int hasReadPermission = ContextCompat.checkSelfPermission(appContext, Manifest.permission.READ_EXTERNAL_STORAGE);
            if(hasWritePermission == PackageManager.PERMISSION_GRANTED && hasReadPermission == PackageManager.PERMISSION_GRANTED){
            	return;
            }
            // 没有读写文件的权限，去申请读写文件的权限，系统会弹出权限许可对话框
            ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_EXTERNAL_STORAGE);
        } 
    }
}
