/*
 * Checks a barn's live screens, all reached by tapping a row in a signed-in Main_show:
 * Device_detail's status and targets, the air-energy and burner screens, the history chart and the
 * records screen. barnIntent finds the row by its text, expanding the group first when needed, and
 * returns the intent that starts Device_detail; TestSupport.launch then runs it. Values are
 * compared as displayed text or as drawable resource IDs, and waitFor absorbs server replies and
 * blink timers. The last test checks that each polling screen ends its java.util.Timer threads
 * when destroyed.
 */
package com.IxsaZo.SmartTobacco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.data.LineDataSet;

import com.tasogo.comm.HttpHelper;
import com.tasogo.comm.MyApp;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** A barn's live screens: Device_detail, its targets, Device_air, Device_burner, Device_history, Device_rec. */
@RunWith(RobolectricTestRunner.class)
public class DeviceLiveTest {
	@Rule
	public final ExternalResource server = TestSupport.server();

	@Test
	public void liveStatusShowsTheBarnAndBlinksItsAlarm() throws Exception {
		Main_show main = TestSupport.signIn("13800000001", "123456");
		// A barn the server reports as offline shows placeholders for its status, total time and
		// temperatures.
		Device_detail off = openBarn(main, "未分组", "5号烤房");
		assertTrue(TestSupport.waitFor(() -> text(off.onlineView).equals("联网状态:离线"), 15000));
		assertEquals("烘烤状态:未知 总时间:未知 --- 未知", text(off.curStatusView) + " " + text(off.stageView) + " "
				+ text(off.curDryTempView) + " " + text(off.statusText4));

		Device_detail d = openBarn(main, "东坡烤房", "2号烤房");
		assertTrue(TestSupport.waitFor(() -> text(d.curStatusView).equals("烘烤状态:运行 恒温"), 15000));
		assertEquals("2号烤房", text(d.titleView));
		assertEquals("设备编号:100200000002", text(d.idView));
		assertEquals("联网状态:在线", text(d.onlineView));
		assertEquals("总时间:33.0h", text(d.stageView));
		assertEquals("更新时间:2024-08-04 12:04:00", text(d.timeView));
		assertEquals("系统电压:220V", text(d.voltageView));
		assertEquals("45.5 37.5 42.0 37.5 5.0 10.0", text(d.curDryTempView) + " " + text(d.curWetTempView) + " "
				+ text(d.targetDryTempView) + " " + text(d.targetWetTempView) + " " + text(d.curSetTimeView) + " "
				+ text(d.targetSetTimeView));
		assertEquals("烘烤模式:下部叶", text(d.curTypeView));
		assertEquals("上棚 偏温告警 助燃开 排湿关 风速低", text(d.statusText0) + " " + text(d.statusText1) + " "
				+ text(d.statusText2) + " " + text(d.statusText3) + " " + text(d.statusText4));
		assertEquals("偏温告警", text(d.warningMsgView).trim());
		// The alarm line blinks by changing text colour; any change from the first colour within
		// 2.5 s passes.
		int first = d.warningMsgView.getCurrentTextColor();
		assertTrue("the alarm line blinks", TestSupport.waitFor(() -> d.warningMsgView.getCurrentTextColor() != first, 2500));

		// the 5 s poll shows a change made on the server
		TestSupport.post("EditBarnPara", "UserID", "1", "BarnID", "2", "NewValue", "44", "TagPara", "TagDryTemp");
		// The 21 s limit leaves room for several polls after the post.
		assertTrue(TestSupport.waitFor(() -> text(d.targetDryTempView).equals("44.0"), 21000));
	}

	@Test
	public void setTargetsOfMyBarn() throws Exception {
		Device_detail d = openBarn(TestSupport.signIn("13800000001", "123456"), "东坡烤房", "1号烤房");
		assertTrue(TestSupport.waitFor(() -> text(d.targetDryTempView).equals("68.0"), 15000));
		AlertDialog dialog = edit(d.editDryButton, "120");
		// 120 is outside 1 to 99, so the message appears inside the dialog and the dialog stays
		// open.
		assertEquals("数值必须在1-99之间!", text((TextView) dialog.findViewById(R.id.textView_show_msg)));
		assertTrue(dialog.isShowing());
		// A valid value is sent and then shown with one decimal place: 70 as 70.0, 40.5 as 40.5.
		edit(d.editDryButton, "70");
		assertTrue(TestSupport.waitFor(() -> text(d.targetDryTempView).equals("70.0"), 9000));
		assertEquals(d.getString(R.string.main_control_success), ShadowToast.getTextOfLatestToast());
		edit(d.editWetButton, "40.5");
		assertTrue(TestSupport.waitFor(() -> text(d.targetWetTempView).equals("40.5"), 9000));
		edit(d.editTimeButton, "20");
		assertTrue(TestSupport.waitFor(() -> text(d.targetSetTimeView).equals("20.0"), 9000));
	}

	@Test
	public void followedBarnCallsItsOwnerAndRefusesEdits() throws Exception {
		Main_show main = TestSupport.signIn("13800000002", "123456");
		main.myConcernButton.performClick();
		Intent opened = barnIntent(main, "邻居的烤房", "1号烤房");
		TestSupport.stopServer(); // no reply yet: no number to call
		Device_detail d = TestSupport.launch(opened);
		// For a followed barn the title puts a label in front of the barn's name.
		assertEquals("我的关注-1号烤房", text(d.titleView));
		d.titleRightButton.performClick();
		assertEquals("暂无联系电话", ShadowToast.getTextOfLatestToast());
		// Once the server is back, a reply brings the owner's number and the call button starts an
		// ACTION_CALL to it.
		TestSupport.startServer();
		assertTrue(TestSupport.waitFor(() -> text(d.onlineView).equals("联网状态:在线"), 15000));
		d.titleRightButton.performClick();
		Intent call = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800000001", call.getDataString());

		// None of the three target buttons lets a follower edit; each one answers with the
		// no-permission dialog.
		for (View button : new View[] { d.editDryButton, d.editWetButton, d.editTimeButton }) {
			button.performClick();
			assertEquals("对不起,您没有修改权限,请联系烤房负责人",
					shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		}
	}

	@Test
	public void airEnergyUnitShowsTemperaturesAndBlinks() throws Exception {
		Device_detail d = openBarn(TestSupport.signIn("13800000001", "123456"), "西坡烤房", "空气能烤房");
		assertTrue(TestSupport.waitFor(() -> text(d.statusText2).equals("空气能源"), 15000));
		// An air-energy barn hides the voltage line.
		assertEquals(View.GONE, d.voltageView.getVisibility());
		d.statusIcon2.performClick();
		Device_air air = TestSupport.launch(TestSupport.next(d, Device_air.class));
		assertTrue(TestSupport.waitFor(() -> text(air.status0View).equals("蒸发器1#温度:12.5℃"), 15000));
		assertEquals("蒸发器2#温度:11.8℃ 冷凝器1#温度:45.2℃ 冷凝器2#温度:44.7℃",
				text(air.status1View) + " " + text(air.status2View) + " " + text(air.status3View));
		// Compressor1 33: running, meter 1; Compressor2 34: running, meter 4; heat pump 1: no heating
		assertEquals(R.drawable.air_meter1, image(air.airMeter1));
		assertEquals(R.drawable.air_meter0, image(air.airMeter2));
		assertEquals(R.drawable.air_meter0, image(air.airMeter3));
		assertEquals(R.drawable.air_meter1, image(air.airMeter4));
		assertEquals(R.drawable.air_heating0, image(air.airHeating1));
		// Blinking is checked as both running images appearing and then both idle images
		// appearing, each within 9 s.
		assertTrue(TestSupport.waitFor(() -> image(air.airCompressor1) == R.drawable.air_compressor1
				&& image(air.airMotorCool1) == R.drawable.air_motor_cool1, 9000));
		assertTrue("blinks", TestSupport.waitFor(() -> image(air.airCompressor1) == R.drawable.air_compressor0
				&& image(air.airMotorCool1) == R.drawable.air_motor_cool0, 9000));
	}

	@Test
	public void burnerShowsItsStatusAndBlinksTheFlame() throws Exception {
		Device_detail d = openBarn(TestSupport.signIn("13800000001", "123456"), "未分组", "生物质烤房");
		assertTrue(TestSupport.waitFor(() -> text(d.statusText2).equals("生物质炉"), 15000));
		// Here the burner screen opens from the status text itself.
		d.statusText2.performClick();
		Device_burner burner = TestSupport.launch(TestSupport.next(d, Device_burner.class));
		assertTrue(TestSupport.waitFor(() -> text(burner.status0View).equals("设备状态:运行"), 15000));
		assertEquals("工作状态:自动", text(burner.status1View));
		assertEquals("火力档位:3", text(burner.status3View));
		// The flame must show its lit image and then its unlit one.
		assertTrue(TestSupport.waitFor(() -> image(burner.burnerImage) == R.drawable.main_burner1, 9000));
		assertTrue("the flame blinks", TestSupport.waitFor(() -> image(burner.burnerImage) == R.drawable.main_burner0, 9000));
	}

	@Test
	public void historyDrawsBothCurvesEachCanBeHidden() throws Exception {
		Main_show main = TestSupport.signIn("13800000001", "123456");
		Device_detail d = openBarn(main, "东坡烤房", "1号烤房");
		d.historyButton.performClick();
		Device_history h = TestSupport.launch(TestSupport.next(d, Device_history.class));
		// getData stays null until the history reply has been drawn.
		assertTrue(TestSupport.waitFor(() -> h.chart.getData() != null, 15000));
		List<LineDataSet> sets = h.chart.getData().getDataSets();
		assertEquals("干球温度 湿球温度", sets.get(0).getLabel() + " " + sets.get(1).getLabel());
		// Each curve has 20 points, ending at 66 for dry and 41.5 for wet.
		assertEquals(20, sets.get(0).getEntryCount());
		assertEquals(20, sets.get(1).getEntryCount());
		assertEquals(66f, sets.get(0).getEntryForIndex(19).getY(), 0.01);
		assertEquals(41.5f, sets.get(1).getEntryForIndex(19).getY(), 0.01);
		assertEquals(5f, sets.get(0).getEntryForIndex(1).getX(), 0.01); // 280 min: 4.67 h, rounded
		// The note gives the axes, the bake number and the record's start and end times, separated
		// by newlines.
		assertEquals("X轴:已烤时间(小时)  Y轴:温度(摄氏度)  \n当前为第3烤次 \n记录开始时间:2024-08-01 08:00:00"
				+ "\n记录结束时间:2024-08-04 12:00:00", text(h.showPsView));

		// One tap on each button hides its curve and changes its label to the show text.
		h.selectDryButton.performClick();
		h.selectWetButton.performClick();
		assertEquals("显示干球曲线 显示湿球曲线", h.selectDryButton.getText() + " " + h.selectWetButton.getText());
		assertFalse(curve(h, 0).isVisible() || curve(h, 1).isVisible());
		// Advancing the main looper releases the lock, so both buttons accept taps again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the buttons' 100 ms lock
		assertTrue("both buttons come back", h.selectDryButton.isEnabled() && h.selectWetButton.isEnabled());
		h.selectDryButton.performClick();
		h.selectWetButton.performClick();
		assertTrue(curve(h, 0).isVisible() && curve(h, 1).isVisible());
		assertEquals("隐藏干球曲线 隐藏湿球曲线", h.selectDryButton.getText() + " " + h.selectWetButton.getText());

		// A barn with no history brings up an alert, and its positive button finishes
		// Device_history.
		Device_detail d2 = openBarn(main, "东坡烤房", "2号烤房");
		d2.historyButton.performClick();
		Device_history none = TestSupport.launch(TestSupport.next(d2, Device_history.class));
		assertTrue(TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing(), 15000));
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("对不起,没有找到此烤房的历史数据!", shadowOf(alert).getMessage().toString());
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The 100 ms pause lets the finish take effect before it is checked.
		TestSupport.waitFor(() -> false, 100);
		assertTrue(none.isFinishing());
	}

	@Test
	public void recordsButtonOpensTheBarnsRecords() throws Exception {
		Device_detail d = openBarn(TestSupport.signIn("13800000001", "123456"), "东坡烤房", "1号烤房");
		d.manageRecButton.performClick();
		Intent intent = TestSupport.next(d, Device_rec.class);
		// Device_rec receives the barn ID, the own-group flag, the name and the device ID as
		// string extras.
		assertEquals("1 1 1号烤房 100200000001", intent.getStringExtra("bran_id") + " " + intent.getStringExtra("is_my_group")
				+ " " + intent.getStringExtra("device_name") + " " + intent.getStringExtra("device_id"));
		Device_rec rec = TestSupport.launch(intent);
		assertEquals("1", rec.branId);
		assertFalse(rec.isFinishing());
	}

	@Test
	public void closedScreensStopTheirPolls() throws Exception {
		for (Class<? extends Activity> screen : List.of(Main_show.class, Device_detail.class, Device_air.class,
				Device_burner.class, Device_history.class)) {
			// Counts are compared with the number before setup, because threads from earlier
			// screens may still be running.
			long before = timerThreads();
			// Built without an intent, so each screen must start its poll with no extras.
			ActivityController<? extends Activity> shown = Robolectric.buildActivity(screen).setup();
			assertTrue(timerThreads() > before);
			shown.pause().stop().destroy();
			assertTrue(screen.getSimpleName(), TestSupport.waitFor(() -> timerThreads() <= before, 3000));
		}
	}

	private static long timerThreads() {
		// java.util.Timer names its thread Timer- followed by a number when no name is given.
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
	}

	private static LineDataSet curve(Device_history h, int index) {
		return h.chart.getData().getDataSetByIndex(index);
	}

	private static int image(ImageView view) {
		// Reads the resource ID the drawable was created from, which identifies the image shown.
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	/** Taps an edit button, types the value into the dialog and confirms it. */
	private static AlertDialog edit(View button, String value) {
		button.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.editTextName)).setText(value);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The 50 ms pause lets the click's result settle; the dialog is returned so its message
		// can be checked.
		TestSupport.waitFor(() -> false, 50);
		return dialog;
	}

	private static String text(TextView view) {
		return view.getText().toString();
	}

	/** Taps the barn's row on Main_show's device page and starts the Device_detail it fires. */
	private static Device_detail openBarn(Main_show main, String group, String barn) throws Exception {
		return TestSupport.launch(barnIntent(main, group, barn));
	}

	private static Intent barnIntent(Main_show main, String group, String barn) {
		View[] row = new View[1];
		// row is a one-element array so the lambda can store the view it finds; the short 300 ms
		// try covers groups that are already open.
		if (!TestSupport.waitFor(() -> (row[0] = find(main.groupListTable, "  " + barn)) != null && row[0].isShown(), 300)) {
			// A group header starts with the group name and an opening bracket, and clicking it
			// expands the group.
			find(main.groupListTable, group + "(").performClick();
			assertTrue("barn row " + barn, TestSupport.waitFor(() -> (row[0] = find(main.groupListTable, "  " + barn)) != null && row[0].isShown(), 15000));
		}
		View clickable = row[0];
		// Climbs from the text view to the nearest ancestor with a click listener, which is the
		// row's handler.
		while (!clickable.hasOnClickListeners())
			clickable = (View) clickable.getParent();
		clickable.performClick();
		return TestSupport.next(main, Device_detail.class);
	}

	/** The first TextView under root whose text starts with prefix. */
	private static TextView find(View root, String prefix) {
		// The search is depth-first, so the first match in child order wins; barn row text starts
		// with two spaces before the name.
		if (root instanceof TextView && ((TextView) root).getText().toString().startsWith(prefix))
			return (TextView) root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView found = find(((ViewGroup) root).getChildAt(i), prefix);
				if (found != null)
					return found;
			}
		return null;
	}
}
