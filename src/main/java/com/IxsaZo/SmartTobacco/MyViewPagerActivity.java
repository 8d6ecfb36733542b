/*
 * Shows a full-screen start page and then moves on after a fixed delay. If the activity is not the
 * root of its task it finishes at once, leaving the content view unset. Otherwise it stores
 * "isFirst" as "NO", builds one ViewPager page from the guider drawable, and schedules
 * ToWelcomeTask 1500 ms later on a Timer thread. onDestroy walks the page container and clears
 * background callbacks and child views.
 */
package com.IxsaZo.SmartTobacco;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class MyViewPagerActivity extends Activity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {

	private ViewPager viewPager;
	private LinearLayout pagesLayout;
	private ImageView[] indicatorImags; // 表示页数
	/** 总的页数 */
	private int count = 4;
	private int currentItem = 0, type_id = 0; // 当前页

	com.tasogo.comm.PrefsStore preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Launching the app again while a task is already open puts this activity on top of that
		// task, and it then closes at once.
		if (!MyViewPagerActivity.this.isTaskRoot()) {
			finish();
		} else {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			
			setContentView(R.layout.viewpaper);
			pagesLayout = (LinearLayout) findViewById(R.id.pagesLayout);
			viewPager = (ViewPager) findViewById(R.id.viewpaper);
			// Sized while count is still 4; count becomes 1 further down.
			indicatorImags = new ImageView[count];
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.gravity = Gravity.BOTTOM;
			layoutParams.bottomMargin = 20;
			preferences = new com.tasogo.comm.PrefsStore(MyViewPagerActivity.this);
			Intent intent = getIntent();
			type_id = intent.getIntExtra("type_id", 0);
			preferences.putString("isFirst", "NO");
			// imageIdArray has a single entry, so count must stay at 1 or initPages would read
			// past the end of the array.
			count = 1;
			initPages();
			Timer timer = new Timer();
			// ToWelcomeTask runs after 1500 ms on the Timer's own thread, not on the UI thread.
			timer.schedule(new ToWelcomeTask(this), 1500);
		}

	}

	private void initPages() {
		final Resources resources = this.getResources();

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;

		BitmapFactory.Options options = new BitmapFactory.Options();
		// On screens narrower than 480 px the image is decoded at half width and half height, a
		// quarter of the pixels.
		options.inSampleSize = 1;
		if (width < 480)
			options.inSampleSize = 2;

		/** 引导图片资源 */
		Bitmap bitmap;
		ArrayList<View> pageViews = new ArrayList<View>();
		/** 源文件ID */
		int[] imageIdArray;
		// 初始化引导图片列表
		imageIdArray = new int[] { R.drawable.guider};

		for (int i = 0; i < count; i++) {
			LinearLayout linearLayout = new LinearLayout(this);
			bitmap = BitmapFactory.decodeResource(resources, imageIdArray[i],
					options);
			linearLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));
			pageViews.add(linearLayout);
		}

		GuidePagerAdapter guidePagerAdapter = new GuidePagerAdapter(this,
				pageViews);
		viewPager.setAdapter(guidePagerAdapter);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		for (int i = 0; i < count; i++) {
			indicatorImags[i].setImageDrawable(getResources().getDrawable(
					R.drawable.page));
		}
		indicatorImags[arg0].setImageDrawable(getResources().getDrawable(
				R.drawable.page_now));
		// 设置图片滚动指示

		Animation animation = null;
		// The offset is 30 px per page. Moving from page 2 to page 1 means currentItem 2 equals
		// arg0 + 1, giving a translation from 60 to 30.
		if (currentItem == arg0 + 1) {
			animation = new TranslateAnimation((arg0 + 1) * 30, arg0 * 30, 0, 0);
		}
		if (currentItem == arg0 - 1) {
			animation = new TranslateAnimation((arg0 - 1) * 30, arg0 * 30, 0, 0);
		}
		currentItem = arg0;
		animation.setFillAfter(true);
		animation.setDuration(300);
	}

	@Override
	public void onClick(View v) {

	}



	/**
	 * Depth-first: children are cleared before their parent. Setting each background's callback to
	 * null stops the drawable from holding on to its view.
	 */
	private void recycleViews(View v) {
		if (v == null)
			return;

		if (v.getBackground() != null) {
			v.getBackground().setCallback(null);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				recycleViews(((ViewGroup) v).getChildAt(i));
			}
			((ViewGroup) v).removeAllViews();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// When onCreate finished early, no layout was set, so this finds null and recycleViews
		// returns at once.
		View view = findViewById(R.id.pagesLayout);
		recycleViews(view);
		System.gc();
	}

}
