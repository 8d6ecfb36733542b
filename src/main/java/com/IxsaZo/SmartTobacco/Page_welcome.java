/*
 * Main menu screen with four function buttons and a greeting. Button 0 opens the main display
 * through OpenMainShowClickListener, and buttons 1 to 3 share one WelcomeUnavailableClickListener.
 * Each resume rereads the saved user name and password and shows the greeting only when both are
 * non-empty and the network is available. The version label comes from the package info, with
 * "1.0" used when the package cannot be found. Back must be pressed twice to exit: the first press
 * shows a hint and sets exitPending.
 */
package com.IxsaZo.SmartTobacco;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tasogo.comm.MyApp;

import java.util.List;
import java.util.Timer;

import org.apache.http.NameValuePair;

public class Page_welcome extends Activity {
	com.tasogo.comm.PrefsStore preferences;
	TextView welcome_msg, goto_modify_password, goto_logout, textView_version;;
	LinearLayout layout_welcome;
	/**
	 * Slots 0 to 3 are bound in order to But_fun0 to But_fun3 in onCreate.
	 */
	private Button BtnFun[] = new Button[4];
	String userName;
	String userPSW;
	Context context;
	
	String versionName, Ver_ScanQR, Ver_ImgDownload,
			Ver_ImgUpload;
	List<NameValuePair> requestParams = null;
	boolean bEMCheckRequired = false;
	int funId = 0;
	String returnStr;
	boolean requesting = false;
	String requestUrl;
	int messageWhat;
	String password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		preferences = new com.tasogo.comm.PrefsStore(this);// 初始化
		setContentView(R.layout.page_welcome);
		context = this;

		BtnFun[0] = (Button) findViewById(R.id.But_fun0);
		BtnFun[1] = (Button) findViewById(R.id.But_fun1);
		BtnFun[2] = (Button) findViewById(R.id.But_fun2);
		BtnFun[3] = (Button) findViewById(R.id.But_fun3);

		layout_welcome = (LinearLayout) findViewById(R.id.layout_main_welcome_msg);
		welcome_msg = (TextView) findViewById(R.id.textView_welcome_msg);
		goto_modify_password = (TextView) findViewById(R.id.textView_goto_modify_password);
		goto_logout = (TextView) findViewById(R.id.textView_goto_logout);
		textView_version = (TextView) findViewById(R.id.textView_version);

		goto_modify_password.setOnClickListener(new OpenUserSettingClickListener(this));
		goto_logout.setOnClickListener(new LogoutClickListener(this));

		MyApp.getInstance().init(this, true, false);
		BtnFun[0].setOnClickListener(new OpenMainShowClickListener(this));

		BtnFun[1].setOnClickListener(funClickListener);
		BtnFun[2].setOnClickListener(funClickListener);
		BtnFun[3].setOnClickListener(funClickListener);

		PackageManager packageManager = getPackageManager();
		try {

			// The version name is read from this app's own package.
			versionName = packageManager.getPackageInfo(getPackageName(), 0).versionName;

		} catch (PackageManager.NameNotFoundException e) {
			versionName = "1.0";
		}

		textView_version.setText("当前软件版本 V" + versionName);
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * exitKey becomes true only just before MyApp.getInstance().exit() is called.
	 */
	boolean exitKey = false;
	boolean exitPending = false;
	
	/**
	 * The first back press shows a hint and schedules ExitHintResetTask after 2000 ms. A back
	 * press while exitPending is still true calls MyApp.getInstance().exit().
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bHandled = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!exitPending) {
				Toast.makeText(this, getString(R.string.main_exit_msg),
						Toast.LENGTH_SHORT).show();
				exitPending = true;
				Timer timer = new Timer();
				timer.schedule(new ExitHintResetTask(this), 2000);
			} else {
				exitKey = true;
				MyApp.getInstance().exit();
			}
		} else {
			// Keys other than back go to the default handling, and its return value is passed
			// through.
			bHandled = super.onKeyDown(keyCode, event);
		}

		return bHandled;
	}


	/**
	 * One instance serves buttons 1, 2 and 3.
	 */
	private View.OnClickListener funClickListener = new WelcomeUnavailableClickListener(this);

	Runnable requestRunnable = new WelcomeLoginTask(this);

	@Override
	protected void onResume() {
		super.onResume();


			// Runs on every resume, so credentials saved on another screen show up here when the
			// user comes back.
			userName = preferences.getString("save_user");
			userPSW = preferences.getString("save_pass");
			if (userName.equals("") || userPSW.equals("")
					|| !MyApp.getInstance().isNetworkAvailable(context, false)) {
				layout_welcome.setVisibility(View.GONE);
			} else { 
				// The greeting is the fixed prefix followed by the saved user name, with a space
				// on each side.
				String welcomeString = "欢迎" + " " + userName + " ";
				welcome_msg.setText(welcomeString);
				layout_welcome.setVisibility(View.VISIBLE);
			}

	}

	Handler handler = new WelcomeHandler(this);
}
