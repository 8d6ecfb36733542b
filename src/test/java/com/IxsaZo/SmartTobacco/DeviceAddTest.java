/*
 * Exercises Device_add in its three modes, each reached from a signed-in Main_show: adding your
 * own barn, following someone else's and editing one. It also covers the QR scan path through
 * MipcaActivityCapture. The helpers find rows in Main_show's list by child position, so they
 * depend on its layout: three rows per group in groupListTable, and barn rows at every other
 * position in each groupRowLayouts table. After Device_add closes, the test calls
 * Main_show.onResume itself, as the system would on return, and waits for the reloaded list to
 * show the change.
 */
package com.IxsaZo.SmartTobacco;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mining.app.zxing.a.c;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

/** Add, follow and edit a barn in Device_add, and scan the controller's QR code, started from Main_show. */
@RunWith(RobolectricTestRunner.class)
public class DeviceAddTest {
	@Rule
	public final ExternalResource server = TestSupport.server();

	/** The "+" icon of group row i of Main_show's list. */
	private static View plusOf(Main_show main, int group) {
		// Each group takes three rows, with its header at child 3g+1 and the plus icon in that
		// row's third cell; group 1 uses child 4.
		return ((TableRow) main.groupListTable.getChildAt(3 * group + 1)).getChildAt(2);
	}

	/** Picks the entry with this name in a spinner once the server's list is in it. */
	private static void pick(Spinner spinner, String name) {
		// Requires an index above 0, so a match in the first entry is never picked; the wait ends
		// once the server's list has loaded.
		assertTrue(name, TestSupport.waitFor(() -> position(spinner, name) > 0, 15000));
		spinner.setSelection(position(spinner, name));
		// The 100 ms pause lets the selection take effect before the next step, such as picking in
		// the next spinner.
		TestSupport.waitFor(() -> false, 100);
	}

	private static int position(Spinner spinner, String name) {
		for (int i = 0; i < spinner.getCount(); i++)
			if (name.equals(spinner.getItemAtPosition(i)))
				return i;
		return -1;
	}

	/** Each barn of group i of Main_show's list as its name, ID and place lines. */
	private static List<String> barnsIn(Main_show main, int group) {
		List<String> names = new ArrayList<>();
		ViewGroup table = main.groupRowLayouts[group];
		// Only TableRow children are counted, so any other children between barn rows are skipped.
		for (int i = 0; i < table.getChildCount(); i++)
			if (table.getChildAt(i) instanceof TableRow) {
				ViewGroup text = (ViewGroup) ((TableRow) table.getChildAt(i)).getChildAt(1);
				// Column 1 of a row holds three TextViews (name, ID and place), each trimmed and
				// joined with single spaces.
				names.add(((TextView) text.getChildAt(0)).getText().toString().trim() + " "
						+ ((TextView) text.getChildAt(1)).getText().toString().trim() + " "
						+ ((TextView) text.getChildAt(2)).getText().toString().trim());
			}
		return names;
	}

	/** The menu icon of barn row i in group g of Main_show's list. */
	private static View menuOf(Main_show main, int group, int barn) {
		// Barn rows sit at even positions, with barn b at child 2b; barn 1 is child 2.
		TableRow row = (TableRow) main.groupRowLayouts[group].getChildAt(2 * barn);
		// The menu icon is the second child of the fourth child of the row's column 1.
		return ((ViewGroup) ((ViewGroup) row.getChildAt(1)).getChildAt(3)).getChildAt(1);
	}

	/** Opens Device_add to edit barn i of group g through the barn's menu. */
	private static Device_add edit(Main_show main, int group, int barn) throws Exception {
		menuOf(main, group, barn).performClick();
		// The first item of the barn's menu dialog opens Device_add in edit mode.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		return TestSupport.launch(TestSupport.next(main, Device_add.class));
	}

	/** Taps save on a form that lacks a field: the toast names it. */
	private static void save(Device_add add, String message) {
		add.saveButton.performClick();
		// The check runs with no wait, so the missing-field toast must be set by the click itself.
		assertEquals(message, ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Taps scan and runs the capture screen that it starts, the system creating its preview surface:
	 * the camera stand-in's frame is decoded, the screen closes and Device_add is resumed.
	 */
	private static void scan(ActivityController<Device_add> add) throws Exception {
		add.get().scanButton.performClick();
		Intent intent = TestSupport.next(add.get(), MipcaActivityCapture.class);
		// Pausing Device_add before launching the capture screen follows the system's order when
		// one activity covers another.
		add.pause();
		MipcaActivityCapture capture = TestSupport.launch(intent);
		SurfaceView preview = (SurfaceView) capture.findViewById(R.id.preview_view);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
		// The surface is never created by Robolectric, so each registered callback is told
		// directly. Looping over a copy keeps callbacks that add or remove themselves from
		// disturbing the loop.
		for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks()))
			callback.surfaceCreated(holder);
		assertTrue("the capture screen decodes the frame and closes", TestSupport.waitFor(capture::isFinishing, 15000));
		// Resumes Device_add, as the system does once the capture screen is gone.
		add.resume();
	}

	/** Device_add closed: the system resumes Main_show, which reloads its groups and barns. */
	private static void backTo(Main_show main) {
		main.onResume();
	}

	@Test
	public void addMyBarn() throws Exception {
		Main_show main = TestSupport.signIn("13800000001", "123456");
		plusOf(main, 1).performClick();
		Device_add add = TestSupport.launch(TestSupport.next(main, Device_add.class));
		assertEquals("添加我的烤房", add.titleView.getText().toString());
		assertEquals("我的烤房3", add.nameEdit.getText().toString());
		save(add, "设备编号不能为空");
		// Typing the ID with a dash and spaces leaves only its digits in the field.
		add.idEdit.setText("86-1002 0000 00099");
		assertEquals("861002000000099", add.idEdit.getText().toString());
		// Validation runs in a fixed order and each toast names the first missing field: device
		// ID, machine ID, local number, region, town and village, then name.
		save(add, "烟基编号不能为空");
		add.machineIdEdit.setText("YJ0009");
		save(add, "本地烤房编号不能为空");
		add.locationIdEdit.setText("09");
		save(add, "请选择烤房所在行政区域");
		pick(add.proSpinner, "湖南省");
		pick(add.citySpinner, "郴州市");
		// Province and city without a district still fail the region check.
		save(add, "请选择烤房所在行政区域");
		pick(add.districtSpinner, "桂阳县");
		save(add, "请填写所在乡镇和村");
		add.locationEdit.setText("樟市镇新村");
		add.nameEdit.setText("");
		save(add, "烤房名称不能为空");
		add.nameEdit.setText("我的烤房3");
		add.saveButton.performClick();
		// Saving drops the leading 86 from the ID, so 861002000000099 becomes 1002000000099.
		assertEquals("1002000000099", add.idEdit.getText().toString());
		assertTrue("closes after AddMyBarn", TestSupport.waitFor(add::isFinishing, 15000));

		backTo(main);
		// The barn appears in group 1, with its place built from province, city and district.
		assertTrue(TestSupport.waitFor(() -> barnsIn(main, 1).contains("我的烤房3 编号:1002000000099 位置:湖南省郴州市桂阳县"), 15000));
	}

	@Test
	public void followBarn() throws Exception {
		Main_show main = TestSupport.signIn("13800000001", "123456");
		main.myConcernButton.performClick();
		assertTrue(TestSupport.waitFor(() -> main.groupNameViews.length == 2 && main.groupNameViews[1].getText().toString().startsWith("亲戚的烤房"), 15000));
		plusOf(main, 1).performClick();
		Device_add add = TestSupport.launch(TestSupport.next(main, Device_add.class));
		assertEquals("添加关注的烤房", add.titleView.getText().toString());
		// Following needs only the device ID, so the name, machine, local number, region and place
		// rows are hidden while scanning stays available.
		for (View row : new View[] { add.nameLayout, add.machineLayout, add.locationIdLayout, add.cityCodeLayout, add.locationLayout })
			assertEquals(View.GONE, row.getVisibility());
		assertEquals(View.VISIBLE, add.scanLayout.getVisibility());
		add.idEdit.setText("100200000001");
		add.saveButton.performClick();
		// The save button is enabled again once the server has replied; following your own barn is
		// refused with a dialog.
		assertTrue(TestSupport.waitFor(() -> add.saveButton.isEnabled(), 15000));
		assertEquals("不能关注自己的烤房", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		add.idEdit.setText("100200000004");
		add.saveButton.performClick();
		assertTrue("closes after AddConcernBarn", TestSupport.waitFor(add::isFinishing, 15000));

		backTo(main);
		assertTrue(TestSupport.waitFor(() -> barnsIn(main, 1).contains("自家烤房 编号:100200000004 位置:云南省昆明市五华区"), 15000));
	}

	@Test
	public void editBarn() throws Exception {
		Main_show main = TestSupport.signIn("13800000001", "123456");
		// Two barns in group 0 show that the list has loaded before the first barn's menu is used.
		assertTrue(TestSupport.waitFor(() -> barnsIn(main, 0).size() == 2, 15000));
		Device_add add = edit(main, 0, 0);
		assertEquals("我的烤房信息", add.titleView.getText().toString());
		assertEquals("生物质烤房", add.nameEdit.getText().toString());
		assertEquals("100900000001", add.idEdit.getText().toString());
		// An existing barn's ID cannot be edited.
		assertFalse(add.idEdit.isEnabled());
		assertEquals("YJ0002", add.machineIdEdit.getText().toString());
		assertEquals("04", add.locationIdEdit.getText().toString());
		assertEquals("长沙县黄花镇", add.locationEdit.getText().toString());
		// The district spinner is set only after its list loads, so the test waits for it before
		// reading the province and city.
		assertTrue(TestSupport.waitFor(() -> "长沙县".equals(add.districtSpinner.getSelectedItem()), 15000));
		assertEquals("湖南省", add.proSpinner.getSelectedItem());
		assertEquals("长沙市", add.citySpinner.getSelectedItem());
		add.nameEdit.setText("黄花烤房");
		add.saveButton.performClick();
		assertTrue("closes after EditBarn", TestSupport.waitFor(add::isFinishing, 15000));

		backTo(main);
		assertTrue(TestSupport.waitFor(() -> barnsIn(main, 0).contains("黄花烤房 编号:100900000001 位置:湖南省长沙市长沙县"), 15000));
	}

	@Test
	public void editFollowedBarnName() throws Exception {
		Main_show main = TestSupport.signIn("13800000002", "123456");
		main.myConcernButton.performClick();
		assertTrue(TestSupport.waitFor(() -> main.groupNameViews.length == 2 && main.groupNameViews[1].getText().toString().startsWith("邻居的烤房"), 15000));
		// Clicking the group's header expands it, so its single barn is listed.
		main.groupNameViews[1].performClick();
		assertTrue(TestSupport.waitFor(() -> barnsIn(main, 1).size() == 1, 15000));
		Device_add add = edit(main, 1, 0);
		assertEquals("关注的烤房信息", add.titleView.getText().toString());
		assertTrue(add.nameEdit.isEnabled());
		// For a followed barn only the name can be edited; the ID, location fields and all three
		// spinners are disabled.
		for (View locked : new View[] { add.idEdit, add.machineIdEdit, add.locationIdEdit, add.locationEdit, add.proSpinner, add.citySpinner, add.districtSpinner })
			assertFalse(locked.isEnabled());
		assertTrue(TestSupport.waitFor(() -> "桂阳县".equals(add.districtSpinner.getSelectedItem()), 15000));
		add.nameEdit.setText("邻居家烤房");
		add.saveButton.performClick();
		assertTrue("closes after EditBarn", TestSupport.waitFor(add::isFinishing, 15000));

		backTo(main);
		assertTrue(TestSupport.waitFor(() -> barnsIn(main, 1).contains("邻居家烤房 编号:100200000001 位置:湖南省郴州市桂阳县"), 15000));
	}

	@Test
	public void scanQrCode() throws Exception {
		// Gives every source an empty MediaInfo, so Robolectric's MediaPlayer accepts any data
		// source the capture screen sets.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		Main_show main = TestSupport.signIn("13800000001", "123456");
		plusOf(main, 0).performClick();
		ActivityController<Device_add> add = Robolectric.buildActivity(Device_add.class, TestSupport.next(main, Device_add.class)).setup();

		File shortCode = File.createTempFile("frame", ".png");
		// Encodes the text 123 as a 200 by 200 QR code, with dark modules black and the rest
		// white.
		BitMatrix matrix = new QRCodeWriter().encode("123", BarcodeFormat.QR_CODE, 200, 200);
		BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 200; x++)
			for (int y = 0; y < 200; y++)
				image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xFFFFFF);
		ImageIO.write(image, "png", shortCode);
		shortCode.deleteOnExit();
		// The property points at the PNG only while the first scan runs; finally clears it so the
		// second scan runs without it.
		System.setProperty(c.FRAME_PROPERTY, shortCode.getPath());
		try {
			scan(add);
		} finally {
			System.clearProperty(c.FRAME_PROPERTY);
		}
		// The short code is refused with a toast and the ID stays empty.
		assertEquals("无效的二维码,请重新扫描!", ShadowToast.getTextOfLatestToast());
		assertEquals("", add.get().idEdit.getText().toString());

		scan(add);
		// Without the property, the scan fills the ID with 300201230001.
		assertEquals("300201230001", add.get().idEdit.getText().toString());
	}
}
