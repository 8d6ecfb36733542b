/*
 * Exercises Main_show's device page under Robolectric against the stub server that the rule
 * starts, covering group headers, barn rows and what taps, long presses and menus do. Each test
 * signs in through signInWithBarns, drives the page's public view fields, and then polls with
 * TestSupport.waitFor, because server answers reach the page asynchronously. The private helpers
 * read the view tree by position: groupRow takes three children of groupListTable per group with
 * the header at 3*i+1, and groupRowLayouts[i] holds barn TableRows mixed with separator views.
 * TestSupport.post changes server data directly, standing for another phone of the same account.
 */
package com.IxsaZo.SmartTobacco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.tasogo.comm.HttpHelper;
import com.tasogo.comm.MyApp;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The device page of Main_show: groups and barns, mine and followed. */
@RunWith(RobolectricTestRunner.class)
public class DevicePageTest {
	@Rule
	public final ExternalResource server = TestSupport.server();

	@Test
	public void listShowsGroupsBarnsAndStatesMineAndFollowed() throws Exception {
		// another phone of this account adds a long-named group and follows user 2's stopped barn 6
		TestSupport.post("AddGroup", "UserID", "1", "GroupID", "0", "GroupName", "一二三四五六七八九十", "IsMyGroup", "1");
		TestSupport.post("AddConcernBarn", "UserID", "1", "GroupID", "13", "DeviceID", "100200000004");
		// Both posts run before sign-in, so the first group list the page loads already contains
		// the long-named group.
		Main_show main = signInWithBarns();
		// A header reads as the name followed by its barn count in brackets. The ten-character
		// name shows cut to its first eight characters, with a count of 0.
		assertEquals(List.of("未分组(2)", "东坡烤房(2)", "西坡烤房(1)", "一二三四五六七八(0)"), groupNames(main));
		// alert reads the second line of each header, and only the second group carries an alarm
		// count.
		assertEquals(List.of("", "您有1条报警信息", "", ""),
				List.of(alert(main, 0), alert(main, 1), alert(main, 2), alert(main, 3)));
		// Each string is built by barns: the name, number, place and state lines of one row,
		// trimmed and joined with "|".
		assertEquals(List.of("生物质烤房|编号:100900000001|位置:湖南省长沙市长沙县|状态:在线 运行",
				"5号烤房|编号:100200000003|位置:湖南省长沙市芙蓉区|状态:离线"), barns(main, 0));
		// icons compares drawable resource ids, so an online running barn and an offline one must
		// get different icons.
		assertEquals(List.of(R.drawable.ico_bran1, R.drawable.ico_bran0), icons(main, 0));
		View last = main.groupListTable.getChildAt(main.groupListTable.getChildCount() - 1);
		// The list ends with a plain View rather than a header or barn container.
		assertFalse("a line closes the list", last instanceof ViewGroup);

		// Opening the second group shows a barn whose state adds a temperature alarm, and that
		// barn's icon switches to ico_bran3.
		tap(main, 1);
		assertEquals("2号烤房|编号:100200000002|位置:湖南省郴州市桂阳县|状态:在线 运行 偏温告警", barns(main, 1).get(1));
		assertEquals(List.of(R.drawable.ico_bran1, R.drawable.ico_bran3), icons(main, 1));

		// The followed list is fetched again from the server, so the check polls for up to 15 s
		// instead of asserting at once.
		main.myConcernButton.performClick();
		assertTrue(TestSupport.waitFor(() -> groupNames(main).equals(List.of("未分组(0)", "亲戚的烤房(1)")), 15000));
		tap(main, 1);
		// The barn that was followed before sign-in shows as online and stopped, and gets the
		// ico_bran4 icon.
		assertEquals(List.of("自家烤房|编号:100200000004|位置:云南省昆明市五华区|状态:在线 停止"), barns(main, 1));
		assertEquals(List.of(R.drawable.ico_bran4), icons(main, 1));
	}

	@Test
	public void tapOpensAGroupClosesTheOtherAndTapAgainCloses() throws Exception {
		// After sign-in, the ungrouped entry at index 0 is the open group.
		Main_show main = signInWithBarns();
		assertTrue(open(main, 0));
		tap(main, 1);
		// Only one group is open at a time: opening index 1 closes index 0.
		assertTrue(open(main, 1));
		assertFalse(open(main, 0));
		assertEquals(2, barns(main, 1).size());
		tap(main, 0);
		assertTrue(open(main, 0));
		assertFalse(open(main, 1));
		tap(main, 1);
		// Tapping the header of the already open group closes it. The waitFor with a condition
		// that is always false only sleeps 300 ms, so posted UI work can run first.
		main.groupNameViews[1].performClick();
		TestSupport.waitFor(() -> false, 300);
		assertFalse(open(main, 1));
		// Closing the open group opens no other, so both stay closed.
		assertFalse(open(main, 0));

		// two headers tapped within the half second: each can be tapped again afterwards
		main.groupNameViews[0].performClick();
		main.groupNameViews[1].performClick();
		// This passes once both headers report isEnabled within 3 s, after two taps made in quick
		// succession.
		assertTrue(TestSupport.waitFor(() -> main.groupNameViews[0].isEnabled() && main.groupNameViews[1].isEnabled(), 3000));
	}

	@Test
	public void addGroupFromTheTitleButton() throws Exception {
		Main_show main = signInWithBarns();
		// The add-group dialog fills in a default name ending in 4 while three groups exist.
		main.titleRightButton.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		TextView name = dialog.findViewById(R.id.editTextName);
		assertEquals("我的分组4", name.getText().toString());
		// With an empty name, the positive button writes a message inside the dialog and leaves
		// the dialog showing.
		name.setText("");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.waitFor(() -> false, 200);
		assertEquals("分组名称不能为空!", ((TextView) dialog.findViewById(R.id.textView_show_msg)).getText().toString());
		assertTrue(dialog.isShowing());

		name.setText("新烤房组");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Saving goes through the server, so the test polls until a fourth header appears.
		assertTrue(TestSupport.waitFor(() -> groupNames(main).size() == 4, 15000));
		assertEquals("新烤房组(0)", groupNames(main).get(3));
		// The new group ends up open, and the ungrouped entry it replaces is closed.
		assertTrue("the new group is selected", open(main, 3));
		assertFalse(open(main, 0));
		// a barn added to it from another phone shows in it at the next refresh
		String group = String.valueOf(main.groupState.groupList.get(3).GroupID);
		TestSupport.post("AddMyBarn", "UserID", "1", "GroupID", group, "DeviceID", "100200000077", "MachineID", "YJ0009",
				"LocalNo", "01", "BarnName", "新建烤房", "Location", "村口", "PostCode", "431021");
		// Running PeriodicRefreshTask once by hand stands for its timer firing.
		new PeriodicRefreshTask(main).run();
		assertTrue(TestSupport.waitFor(() -> barns(main, 3).size() == 1, 15000));
	}

	@Test
	public void longPressRenamesOrDeletesAGroupButNotTheUngroupedEntry() throws Exception {
		Main_show main = signInWithBarns();
		// A long press on index 0 shows a toast and opens no menu.
		main.groupNameViews[0].performLongClick();
		assertEquals("未分组 不支持修改删除哦", ShadowToast.getTextOfLatestToast());

		tap(main, 1);
		main.groupNameViews[1].performLongClick();
		// Item 0 of the long-press menu is rename. Its dialog is filled with the group's current
		// name.
		choose(0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		TextView name = dialog.findViewById(R.id.editTextName);
		assertEquals("东坡烤房", name.getText().toString());
		name.setText("东坡新烤房");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(TestSupport.waitFor(() -> groupNames(main).get(1).equals("东坡新烤房(2)"), 15000));
		// After the rename, the group that was open stays open with its two barns.
		assertTrue("the open group still shows its barns", TestSupport.waitFor(() -> barns(main, 1).size() == 2, 9000));

		main.groupNameViews[2].performLongClick();
		// Item 1 of the long-press menu is delete. Its confirmation quotes the group's name.
		choose(1);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否确认要删除分组:西坡烤房,此操作将不可恢复,请确认!", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Deleting the group moves its one barn into the ungrouped entry, which goes from 2 barns
		// to 3.
		assertTrue(TestSupport.waitFor(() -> groupNames(main).equals(List.of("未分组(3)", "东坡新烤房(2)")), 15000));
		assertTrue(TestSupport.waitFor(() -> open(main, 0) && barns(main, 0).size() == 3, 15000));
		// The barn moved out of the deleted group is listed first in the ungrouped entry.
		assertTrue(barns(main, 0).get(0).startsWith("空气能烤房|"));
	}

	@Test
	public void barnMenuEditsMovesAndDeletesABarn() throws Exception {
		Main_show main = signInWithBarns();
		tap(main, 1);
		// barnMenu item 0 is edit. It starts Device_add with do_type 1, the barn's bran_id and its
		// group_id.
		barnMenu(main, 1, 0).performClick();
		choose(0);
		Intent edit = TestSupport.nextStarted(main, 18000);
		assertEquals(Device_add.class.getName(), edit.getComponent().getClassName());
		assertEquals("1", edit.getStringExtra("do_type"));
		assertEquals("1", edit.getStringExtra("bran_id"));
		assertEquals("11", edit.getStringExtra("group_id"));
		// Launching the form checks that it is filled in from the barn and that the device number
		// can't be changed.
		Device_add add = TestSupport.launch(edit);
		assertEquals("1号烤房", add.nameEdit.getText().toString());
		assertEquals("100200000001", add.idEdit.getText().toString());
		assertEquals("桂阳县樟市镇桐木村", add.locationEdit.getText().toString());
		assertFalse(add.idEdit.isEnabled());

		barnMenu(main, 1, 0).performClick();
		choose(1);
		// Item 1 opens a list of groups. Picking index 1, the barn's own group, only shows a
		// toast.
		choose(1);
		assertEquals("已在此分组中!", ShadowToast.getTextOfLatestToast());
		barnMenu(main, 1, 0).performClick();
		choose(1);
		// Picking group 2 moves the barn: the counts change from 2,2,1 to 2,1,2.
		choose(2);
		assertTrue(TestSupport.waitFor(() -> groupNames(main).equals(List.of("未分组(2)", "东坡烤房(1)", "西坡烤房(2)")), 15000));

		tap(main, 2);
		// "1号烤房|" is five characters long, so substring(0, 5) checks the name and its separator.
		assertEquals("1号烤房|", barns(main, 2).get(0).substring(0, 5));
		barnMenu(main, 2, 0).performClick();
		// Item 2 is delete. Its confirmation quotes the barn name, and afterwards the group keeps
		// its other barn.
		choose(2);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否确认要删除烤房:1号烤房,此操作将不可恢复,请确认!", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(TestSupport.waitFor(() -> groupNames(main).get(2).equals("西坡烤房(1)") && barns(main, 2).size() == 1, 15000));
		assertTrue(barns(main, 2).get(0).startsWith("空气能烤房|"));
	}

	@Test
	public void plusAddsABarnToItsGroupAndARowOpensTheDetail() throws Exception {
		Main_show main = signInWithBarns();
		tap(main, 1);
		// Tapping a barn row starts Device_detail with nine string extras, which are checked here
		// in one list.
		barnRows(main, 1).get(1).performClick();
		Intent detail = TestSupport.nextStarted(main, 18000);
		assertEquals(Device_detail.class.getName(), detail.getComponent().getClassName());
		assertEquals(List.of("2", "100200000002", "2号烤房", "桂阳县樟市镇桐木村", "湖南省郴州市桂阳县", "1", "4", "11", "1"),
				List.of(detail.getStringExtra("bran_id"), detail.getStringExtra("device_id"), detail.getStringExtra("device_name"),
						detail.getStringExtra("device_location"), detail.getStringExtra("device_cityname"),
						detail.getStringExtra("is_online"), detail.getStringExtra("stage"), detail.getStringExtra("group_id"),
						detail.getStringExtra("is_my_group")));

		// The third child of a header row is the add button. It starts Device_add with do_type 0
		// for that group.
		groupRow(main, 1).getChildAt(2).performClick();
		Intent add = TestSupport.nextStarted(main, 18000);
		assertEquals(Device_add.class.getName(), add.getComponent().getClassName());
		assertEquals(List.of("0", "11", "1", "2"), List.of(add.getStringExtra("do_type"), add.getStringExtra("group_id"),
				add.getStringExtra("is_my_group"), add.getStringExtra("add_id")));
		// Launching the form shows the add title and a default name ending in 3.
		Device_add form = TestSupport.launch(add);
		assertEquals("添加我的烤房", form.titleView.getText().toString());
		assertEquals("我的烤房3", form.nameEdit.getText().toString());

	}

	@Test
	public void theMinuteRefreshShowsAChangeOnTheServer() throws Exception {
		Main_show main = signInWithBarns();
		// another phone moves barn 1 to the ungrouped entry, which is open here
		TestSupport.post("BarnToGroup", "UserID", "1", "GroupID", "0", "BarnID", "1");
		// A single manual run of PeriodicRefreshTask picks up the move that was made on the
		// server.
		new PeriodicRefreshTask(main).run();
		assertTrue(TestSupport.waitFor(() -> barns(main, 0).size() == 3, 15000));
		assertTrue(barns(main, 0).get(0).startsWith("1号烤房|"));
		// The barn that moved leads the ungrouped entry, and its count rises from 2 to 3.
		assertEquals("未分组(3)", groupNames(main).get(0));
	}

	/** The next screen that main starts, past the storage permission request of its start-up. */
	private static void choose(int item) {
		// Clicks an item of the most recently shown AlertDialog, then sleeps 100 ms so the click's
		// work runs before the next step.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		TestSupport.waitFor(() -> false, 100);
	}

	/** Logs in as 13800000001 and waits until the open ungrouped entry shows its barns. */
	private static Main_show signInWithBarns() throws Exception {
		// Signs in with the seeded account and polls until the ungrouped entry, open at start,
		// lists at least one barn.
		Main_show main = TestSupport.signIn("13800000001", "123456");
		assertTrue(TestSupport.waitFor(() -> barns(main, 0).size() > 0, 15000));
		return main;
	}

	/** Taps group i's name and waits until its barns show. */
	private static void tap(Main_show main, int i) {
		// The poll needs both conditions: the group is open and it shows at least one barn row.
		main.groupNameViews[i].performClick();
		assertTrue(TestSupport.waitFor(() -> open(main, i) && barns(main, i).size() > 0, 15000));
	}

	private static boolean open(Main_show main, int i) {
		// A group counts as open only when its barn table is visible and its arrow shows
		// menu_open. Either one alone is not enough.
		return main.groupRowLayouts[i].getVisibility() == View.VISIBLE
				&& shadowOf(main.groupArrowImages[i].getDrawable()).getCreatedFromResId() == R.drawable.menu_open;
	}

	private static List<String> groupNames(Main_show main) {
		List<String> names = new ArrayList<>();
		for (TextView view : main.groupNameViews)
			names.add(view.getText().toString());
		return names;
	}

	private static ViewGroup groupRow(Main_show main, int i) {
		// Relies on each group taking three children of groupListTable, with its header at 3*i+1.
		// For example, group 2 sits at child 7.
		return (ViewGroup) main.groupListTable.getChildAt(3 * i + 1);
	}

	private static String alert(Main_show main, int i) {
		// The alert text is the second TextView inside the header's second child.
		return ((TextView) ((ViewGroup) groupRow(main, i).getChildAt(1)).getChildAt(1)).getText().toString();
	}

	/** The barn rows of group i (separator lines left out). */
	private static List<TableRow> barnRows(Main_show main, int i) {
		List<TableRow> rows = new ArrayList<>();
		ViewGroup table = main.groupRowLayouts[i];
		// Separator views between rows are skipped, so index k counts barns only.
		for (int k = 0; k < table.getChildCount(); k++)
			if (table.getChildAt(k) instanceof TableRow)
				rows.add((TableRow) table.getChildAt(k));
		return rows;
	}

	/** Each barn row of group i as "name|number|place|state". */
	private static List<String> barns(Main_show main, int i) {
		List<String> out = new ArrayList<>();
		for (TableRow row : barnRows(main, i)) {
			// Child 1 of a row is its text column. Children 0–2 are single lines, and child 3 is a
			// container whose first child is the state line.
			ViewGroup text = (ViewGroup) row.getChildAt(1);
			out.add(String.join("|", line(text.getChildAt(0)), line(text.getChildAt(1)), line(text.getChildAt(2)),
					line(((ViewGroup) text.getChildAt(3)).getChildAt(0))));
		}
		return out;
	}

	private static String line(View view) {
		// Trimming removes the leading spaces the page puts before the names.
		return ((TextView) view).getText().toString().trim();
	}

	private static List<Integer> icons(Main_show main, int i) {
		List<Integer> out = new ArrayList<>();
		for (TableRow row : barnRows(main, i))
			out.add(shadowOf(((ImageView) row.getChildAt(0)).getDrawable()).getCreatedFromResId());
		return out;
	}

	/** The menu icon of barn k in group i. */
	private static View barnMenu(Main_show main, int i, int k) {
		ViewGroup text = (ViewGroup) barnRows(main, i).get(k).getChildAt(1);
		// The menu icon is the second child of the same container that holds the state line.
		return ((ViewGroup) text.getChildAt(3)).getChildAt(1);
	}
}
