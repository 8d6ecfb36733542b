/*
 * Screen with three text fields whose ids name an old, a new and a repeated password. It also has
 * a message view, a back icon and two buttons. onCreate wires the back icon to
 * UserSettingCloseClickListener, the find button to PasswordChangeClickListener and the right
 * title button to EmptyClickListener. Results are meant to come back through the changeH handler.
 * The static context is set to the live instance, and onResume clears Is_busy.
 */
package com.IxsaZo.SmartTobacco;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tasogo.comm.PrefsStore;
import com.tasogo.comm.MyApp;

import java.util.List;

import org.apache.http.NameValuePair;

public class User_setting extends Activity {
	PrefsStore tp; 
	Button But_title_right;
	Button But_find;
	TextView Edit_title;
	TextView textView_show_msg;
	EditText editTextOldPassword;
	EditText editTextPassword;
	EditText editTextrePassword;
	
	//这项数据用来控制是否屏蔽按钮
	boolean enabled=true;
	boolean Is_busy=false;
	int Find_type=0;
	int find_step=0;
	
	String str_credential="";
	String str_account="";

	List<NameValuePair> requestParams=null;
	boolean Is_net_error=false;
	int net_step=1;//指示处理第1步
	int Msg_cmd_type=0;
	int return_err=0;
	String str_return_account="";
	String str_return_id="";
	
	
	String oldPassword;
	String savedPhone;
	String savedPassword;
	String password;
	String newPassword;
	
	//更新界面需要用的数据
	Handler changeH=new PasswordChangeHandler(this);	
	
	/**
	 * Replaced by the newest instance in each onCreate.
	 */
	static Context context;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_setting);
		
		context=this;
		tp=new PrefsStore(this);

		But_title_right=(Button)findViewById(R.id.But_title_right);
		But_find=(Button)findViewById(R.id.but_find);	
		Edit_title=(TextView)findViewById(R.id.Edit_title);
		textView_show_msg=(TextView)findViewById(R.id.textView_show_msg);	
		editTextOldPassword=(EditText)findViewById(R.id.editTextOldPassword);
		editTextPassword=(EditText)findViewById(R.id.editTextPassword);
		editTextrePassword=(EditText)findViewById(R.id.editTextrePassword);
		
		// Registers with MyApp as Record_add does, so MyApp holds this screen along with the
		// others.
		MyApp.getInstance().addActivity(this);

		//设置页面点击返回按钮时的动作
	    ImageView title_back=(ImageView)findViewById(R.id.imageView_title_back);
	    title_back.setOnClickListener(new UserSettingCloseClickListener(this));
	    But_find.setOnClickListener(new PasswordChangeClickListener(this));
	    But_title_right.setOnClickListener(new EmptyClickListener(this));
	}
	
    /**
     * Clears Is_busy each time the screen returns to the front, so its buttons can act again.
     */
    @Override
    protected void onResume() 
    {
    	Is_busy=false;
    	super.onResume();
    }
}
