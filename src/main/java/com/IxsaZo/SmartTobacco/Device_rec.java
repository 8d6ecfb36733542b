/*
 * Lists the records of one barn and lets the user open, edit, delete or add them. Each time the
 * activity resumes, loadRecords posts UserID, BarnID and Action "BarnRecList" on a background
 * thread through PostRequestTask. showRecords rebuilds the table with one row per Record_info: a
 * thumbnail, the formatted time, the first 12 characters of the description, and edit and delete
 * icons. Every view in a row is tagged with the record's list index, so one listener instance of
 * each kind can serve all rows. Thumbnails load on separate threads into the thumbnailBitmaps and
 * thumbnailViews slots at that same index.
 */
package com.IxsaZo.SmartTobacco;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.IxsaZo.SetInfo.Record_info;
import com.tasogo.comm.MyApp;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Device_rec extends Activity {
	/**
	 * Static, and set in onCreate; loadRecords passes it to the network check, so it must be set
	 * before the first onResume.
	 */
	static Context appContext;
	Button rightButton;
	com.tasogo.comm.PrefsStore preferences;
	boolean autoLoad = true;
	boolean closing = false;
	int doType = 0;
	String deviceName = "";
	int recordCount =0;
	String lastRecordsJson = "";
	String branId = "";
	String deviceId = "";
	String selectedDeviceId = "";
	String selectedDeviceName = "";
	Record_info selectedRecord;
	/**
	 * Parallel arrays, sized in showRecords to the current list, so valid indexes run from 0 to
	 * size-1 and match the row tags.
	 */
	Bitmap[] thumbnailBitmaps;
	ImageView[] thumbnailViews;

	String deviceLocation = "";
	Boolean unusedBool = true;
	int unusedInt2 = 0;
	Boolean isSearch = false;
	TableLayout deviceTable;
	LinkedList<Record_info> records;
	TextView titleView;
	ScrollView scrollView;
	ImageView bigImage;
	List<NameValuePair> requestParams = null;
	boolean resumedRefresh = false;
	int isMyGroup = 1;

	/**
	 * Adds 0.5 before the int cast, so the result rounds to the nearest pixel. At density 1.5, 1
	 * dp gives 1.5 + 0.5 = 2.0, so 2 px, and 30 dp gives 45.5, so 45 px.
	 */
	private static int dpToPx(Context context, int dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * Each of these listener instances is shared by every row; the clicked view's Integer tag is
	 * the record's index in the list shown.
	 */
	private View.OnClickListener editClickListener = new RecordEditClickListener(this);
	private View.OnClickListener deleteClickListener = new RecordDeleteClick(this);

	private View.OnClickListener rowClickListener = new RecordRowClickListener(this);

	Handler recordsHandler = new ResponseHandler(this);

	/**
	 * Blocking network call, so it runs off the main thread. A malformed URL returns null before
	 * connecting, and an IOException is printed and also gives null. Only the connect step has a
	 * 6000 ms limit; reading the stream has none. The result is null if BitmapFactory cannot
	 * decode the bytes.
	 */
	public static Bitmap downloadBitmap(String url) {
		Bitmap bitmap = null;
		URL bitmap_url = null;
		try {
			bitmap_url = new URL(url);
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		}
		if (bitmap_url == null) {
			return null;
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) bitmap_url
					.openConnection();
			conn.setDoInput(true);
			conn.setConnectTimeout(6000);
			conn.setUseCaches(false);
			conn.connect();
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Does nothing when MyApp.getInstance().isNetworkAvailable(appContext, false) returns false. Otherwise the list request
	 * for branId runs on a new thread.
	 */
	final void loadRecords() {
		if (!MyApp.getInstance().isNetworkAvailable(appContext, false))
			return;

		// The user id from MyApp and the barn id read in onCreate form the request body; branId is
		// "" unless doType was 1.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("UserID", String
				.valueOf(MyApp.getInstance().userId)));
		params.add(new BasicNameValuePair("BarnID", branId));
		params.add(new BasicNameValuePair("Action", "BarnRecList"));
		Runnable r = new PostRequestTask(this, params, 3);
		new Thread(r).start();
	}

	final void showRecords(LinkedList<Record_info> lstData) {
		// The old rows are cleared before the empty check, so a null or empty list leaves an empty
		// table, and the visibility changes at the end of this method are skipped.
		deviceTable.removeAllViews();

		Record_info record;
		String textUrl;
		TableRow newRow;
		TableLayout.LayoutParams rowLp;
		TableRow.LayoutParams containerLp, descContainerLp, infoLp,
				btnLp, imgLp;
		LinearLayout containerLayout, btnContainerLayout;
		TextView timeView, descView;
		ImageView editButton, delButton, imageView;
		View divider;

		if (lstData == null || lstData.size() == 0)
			return;

		Iterator<Record_info> ite = lstData.iterator();

		int index = 0;

		// Fresh arrays on each call replace those of the previous list, so a thumbnail load still
		// running from an older call refers to an index in the new arrays.
		thumbnailBitmaps = new Bitmap[lstData.size()];
		thumbnailViews = new ImageView[lstData.size()];

		// These layout params are built once and shared by every row, so changing one changes all
		// rows.
		rowLp = new TableLayout.LayoutParams();
		rowLp.width = TableLayout.LayoutParams.MATCH_PARENT;
		rowLp.height = TableLayout.LayoutParams.WRAP_CONTENT;

		TableLayout.LayoutParams dividerlayoutparams = new TableLayout.LayoutParams();
		dividerlayoutparams.width = TableLayout.LayoutParams.MATCH_PARENT;
		dividerlayoutparams.height = dpToPx(this, 1);

		infoLp = new TableRow.LayoutParams();
		infoLp.width = dpToPx(this, 180);
		infoLp.height = TableRow.LayoutParams.WRAP_CONTENT;
		infoLp.gravity = Gravity.CENTER_VERTICAL;

		descContainerLp = new TableRow.LayoutParams();
		descContainerLp.width = dpToPx(this, 180);
		descContainerLp.height = TableRow.LayoutParams.WRAP_CONTENT;
		descContainerLp.gravity = Gravity.CENTER_VERTICAL;

		containerLp = new TableRow.LayoutParams();
		containerLp.width = dpToPx(this, 180);
		containerLp.height = TableRow.LayoutParams.WRAP_CONTENT;
		containerLp.gravity = Gravity.CENTER_VERTICAL;

		btnLp = new TableRow.LayoutParams();
		btnLp.width = dpToPx(this, 30);
		btnLp.height = dpToPx(this, 30);
		btnLp.leftMargin = dpToPx(this, 30);
		btnLp.gravity = Gravity.CENTER_VERTICAL;

		imgLp = new TableRow.LayoutParams();
		imgLp.width = dpToPx(this, 140);
		imgLp.height = dpToPx(this, 80);
		imgLp.gravity = Gravity.CENTER_VERTICAL;

		while (ite.hasNext()) {
			record = ite.next();
			newRow = new TableRow(this);
			timeView = new TextView(this);
			descView = new TextView(this);
			containerLayout = new LinearLayout(this);
			btnContainerLayout = new LinearLayout(this);
			editButton = new ImageView(this);
			delButton = new ImageView(this);
			imageView = new ImageView(this);

			newRow.setLayoutParams(rowLp);

			// Text longer than 12 characters is cut to its first 12. For example, a 20-character
			// description shows characters 0 to 11.
			textUrl = record.RecTxt;
			if (textUrl != null && textUrl.length() > 12) {
				textUrl = textUrl.substring(0, 12);
			}
			timeView.setText("时间" + ":" + MyApp.formatDateTime(record.RecDate));

			timeView.setLayoutParams(infoLp);
			timeView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			timeView.setTextAppearance(this, R.style.record_info_item);

			descView.setText("说明:" + textUrl);

			descView.setLayoutParams(descContainerLp);
			descView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			descView.setTextAppearance(this, R.style.record_info_item);

			editButton.setImageResource(R.drawable.ico_edit);
			editButton.setLayoutParams(btnLp);

			delButton.setImageResource(R.drawable.device_delete);
			delButton.setLayoutParams(btnLp);

			imageView.setImageResource(R.drawable.but_bank);
			imageView.setLayoutParams(imgLp);

			btnContainerLayout.setOrientation(LinearLayout.HORIZONTAL);
			btnContainerLayout.setPadding(dpToPx(this, 5), dpToPx(this, 5), 0,
					dpToPx(this, 5));
			btnContainerLayout.addView(editButton);
			btnContainerLayout.addView(delButton);

			containerLayout.setOrientation(LinearLayout.VERTICAL);
			containerLayout.setPadding(dpToPx(this, 5), dpToPx(this, 5), 0,
					dpToPx(this, 5));
			containerLayout.addView(timeView);
			containerLayout.addView(descView);
			containerLayout.addView(btnContainerLayout);

			// The same index goes on the row, the time view, both buttons and the image, so any of
			// them resolves to the same record.
			timeView.setTag(index);
			delButton.setTag(index);
			editButton.setTag(index);
			imageView.setTag(index);
			newRow.setTag(index);

			// The view is stored before its thread starts, so the loader can find the target
			// ImageView by index. One thread is started per record.
			thumbnailViews[index] = imageView;
			Runnable r = new BitmapLoadTask(this, record.PicSrc, index);
			new Thread(r).start();

			editButton.setOnClickListener(editClickListener);
			delButton.setOnClickListener(deleteClickListener);
			newRow.setOnClickListener(rowClickListener);
			newRow.addView(imageView);
			newRow.addView(containerLayout);
			// Each record adds two children, the row and then a 1 dp grey divider, so the row for
			// index i is child 2*i of the table.
			deviceTable.addView(newRow, new TableRow.LayoutParams());
			divider = new View(this);
			divider.setLayoutParams(dividerlayoutparams);
			divider.setBackgroundColor(Color.rgb(0xcc, 0xcc, 0xcc));
			deviceTable.addView(divider, dividerlayoutparams);
			index++;
		}

		deviceTable.invalidate();
		scrollView.invalidate();
		// The list is shown and the full-size image view is hidden whenever rows are built.
		deviceTable.setVisibility(View.VISIBLE);
		bigImage.setVisibility(View.GONE);
		scrollView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_rec);

		appContext = this;
		preferences = new com.tasogo.comm.PrefsStore(this);
		rightButton = (Button) findViewById(R.id.But_title_right);
		titleView = (TextView) findViewById(R.id.Edit_title);

		deviceTable = (TableLayout) findViewById(R.id.table_device_list);
		bigImage = (ImageView) findViewById(R.id.imageView_big);
		scrollView = (ScrollView) findViewById(R.id.scrollView_main);

		Intent intent = getIntent();
		// is_my_group is parsed only when do_type is present, and both must then be numeric
		// strings, because Integer.valueOf throws NumberFormatException otherwise.
		if (!TextUtils.isEmpty(intent.getStringExtra("do_type"))) {
			doType = Integer.valueOf(intent.getStringExtra("do_type"));
			isMyGroup = Integer.valueOf(intent.getStringExtra("is_my_group"));
		}

		// Only doType 1 reads the barn and device extras. For other values branId stays "" and
		// the list request sends an empty BarnID.
		if (doType == 1) {
			branId = intent.getStringExtra("bran_id");
			deviceLocation = intent.getStringExtra("device_location");
			deviceName = intent.getStringExtra("device_name");
			deviceId = intent.getStringExtra("device_id");
		}

		// The title reads the device_name extra directly, for every doType, not only when doType
		// is 1.
		String infoTitle = MyApp.getDisplayName(intent.getStringExtra("device_name"))
				+ "-采集";
		titleView.setText(infoTitle);

		rightButton.setOnClickListener(new AddRecordClickListener(this));

		bigImage.setOnClickListener(new HideImageClickListener(this));

		MyApp.getInstance().addActivity(this);

		ImageView imageView = (ImageView) findViewById(R.id.imageView_title_back);
		imageView.setOnClickListener(new CloseClickListener(this));

	}

	@Override
	protected void onResume() {
		// The list is requested again on every resume, so it also refreshes after returning from
		// another screen. There is nothing to load without network.
		closing = false;
		loadRecords();
		super.onResume();
	}
}
