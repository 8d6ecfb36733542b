/*
 * Drives the account screens under Robolectric against a test server managed by the rule, and
 * checks the visible text, toasts, dialogs and what PrefsStore saved. Most tests enter through
 * Page_welcome, open Main_show with openMainShow and then act on its fields directly; the others
 * begin with TestSupport.signIn. Server replies arrive asynchronously, so every check that depends
 * on one goes through waitFor with a time limit in milliseconds. Calling waitFor with a condition
 * that never holds serves as a fixed pause.
 */
package com.IxsaZo.SmartTobacco;

import static com.IxsaZo.SmartTobacco.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.tasogo.comm.MyApp;
import com.tasogo.comm.PrefsStore;


import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The account jobs: log in, register, forgotten and changed password, log out, start, one phone, exit. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
	/**
	 * The tests expect this number, with password 123456, to log in as user ID 1.
	 */
	static final String PHONE = "13800000001";

	@Rule
	public final ExternalResource server = TestSupport.server();

	private static PrefsStore prefs() {
		return new PrefsStore(RuntimeEnvironment.getApplication());
	}

	/**
	 * setup() takes the activity through create, start and resume, so its views are ready to use.
	 */
	private static Page_welcome home() {
		return Robolectric.buildActivity(Page_welcome.class).setup().get();
	}

	/** Page_welcome's button 0 opens Main_show. */
	private static Main_show openMainShow(Page_welcome home) throws Exception {
		home.findViewById(R.id.But_fun0).performClick();
		return TestSupport.launch(TestSupport.nextStarted(home, 18000));
	}

	private static void assertToast(String text) {
		// Waits first because the toast appears only after the server replies; the assert then
		// reports the actual text if the wait timed out.
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 15000);
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	private static String dialogText() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Returning an empty string when there is no dialog keeps the contains() checks inside
		// waitFor from failing on null.
		return dialog == null ? "" : String.valueOf(shadowOf(dialog).getMessage());
	}

	private static void back(Activity activity) {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/** Sends for an SMS code on the current page and types the code that arrived. */
	private static void getCode(Main_show main, String phone) {
		main.nameEdit.setText(phone);
		main.checkCodeButton.performClick();
		assertToast(main.getString(R.string.main_check_code_success));
		// sentCheckCode holds the code the screen sent, so the test can type it without reading
		// any SMS.
		main.checkCodeEdit.setText(main.sentCheckCode);
	}

	@Test
	public void loginShowsTheAccountsGroupsAndSavesIt() throws Exception {
		Main_show main = openMainShow(home());
		assertEquals(View.VISIBLE, main.loginPageLayout.getVisibility());
		main.nameEdit.setText(PHONE);
		main.passwordEdit.setText("123456");
		main.loginButton.performClick();
		// Waiting for groupNameViews[2] ensures at least three groups are drawn before their names
		// are read.
		assertTrue(waitFor(() -> main.groupListTable.getChildCount() > 0 && main.groupNameViews[2] != null, 24000));
		assertEquals(View.VISIBLE, main.devicePageLayout.getVisibility());
		String names = "";
		for (TextView view : main.groupNameViews)
			names += view.getText() + ";";
		assertTrue(names, names.contains("未分组") && names.contains("东坡烤房") && names.contains("西坡烤房"));
		assertEquals(PHONE, prefs().getString("save_user"));
		assertEquals("123456", prefs().getString("save_pass"));
		assertEquals(1, prefs().getInt("save_ID"));
		assertEquals(1, MyApp.getInstance().userId);
	}

	@Test
	public void loginRefusals() throws Exception {
		Main_show main = openMainShow(home());
		// A ten-digit number is refused on the device with the login0 message, before any request
		// is made.
		main.nameEdit.setText("1380000000");
		main.passwordEdit.setText("123456");
		main.loginButton.performClick();
		assertEquals(main.getString(R.string.main_user_login0), main.messageView.getText().toString());
		main.nameEdit.setText(PHONE);
		main.passwordEdit.setText("");
		main.loginButton.performClick();
		assertEquals(main.getString(R.string.main_user_login1), main.messageView.getText().toString());
		// The 300 ms pause gives any stray request time to produce a toast; none may appear.
		waitFor(() -> false, 300);
		assertNull("nothing sent", ShadowToast.getTextOfLatestToast());

		// A saved password is planted first so the test can see the wrong-password reply erase it.
		prefs().putString("save_pass", "old");
		main.passwordEdit.setText("badpass");
		main.loginButton.performClick();
		assertToast("密码错误");
		assertEquals("", prefs().getString("save_pass"));
		assertEquals(View.VISIBLE, main.loginPageLayout.getVisibility());
	}

	@Test
	public void registerWithSmsCodeLogsIn() throws Exception {
		Main_show main = openMainShow(home());
		main.gotoRegisterView.performClick();
		assertEquals(main.getString(R.string.user_title_regedit), main.titleView.getText().toString());
		getCode(main, "13900000009");
		// The countdown text appears once the code has been sent, and the button stays disabled
		// while the countdown runs.
		assertTrue(waitFor(() -> main.checkCodeButton.getText().toString().endsWith("秒后重新获取"), 9000));
		assertFalse(main.checkCodeButton.isEnabled());
		// Setting the counter to 1 ends the countdown on its next tick instead of waiting out the
		// remaining time.
		main.countdownSeconds = 1; // on to the last of the 60 s
		assertTrue(waitFor(() -> main.checkCodeButton.isEnabled(), 9000));
		assertEquals(main.getString(R.string.user_find_check_code), main.checkCodeButton.getText().toString());

		String code = main.sentCheckCode;
		// Picks a code that must differ from the one sent: 111111 if the sent code is 000000,
		// otherwise 000000.
		main.checkCodeEdit.setText("000000".equals(code) ? "111111" : "000000");
		main.passwordEdit.setText("abcd");
		main.rePasswordEdit.setText("abcd");
		main.registerButton.performClick();
		assertEquals(main.getString(R.string.main_user_check_code_error), main.messageView.getText().toString());
		main.checkCodeEdit.setText(code);
		// With the correct code, the differing passwords abcd and abce produce the mod2 message.
		main.rePasswordEdit.setText("abce");
		main.registerButton.performClick();
		assertEquals(main.getString(R.string.main_user_pass_mod2), main.messageView.getText().toString());

		main.rePasswordEdit.setText("abcd");
		main.registerButton.performClick();
		// Registration ends logged in, on the device page, with the new phone number saved.
		assertToast(main.getString(R.string.main_user_reg_success));
		assertEquals(View.VISIBLE, main.devicePageLayout.getVisibility());
		assertTrue(waitFor(() -> main.groupListTable.getChildCount() > 0, 15000));
		assertEquals("13900000009", prefs().getString("save_user"));
		assertTrue(MyApp.getInstance().loggedIn);
	}

	@Test
	public void forgottenPasswordResetBySmsCode() throws Exception {
		Main_show main = openMainShow(home());
		main.gotoFindView.performClick();
		assertEquals(main.getString(R.string.user_title_find), main.titleView.getText().toString());
		getCode(main, PHONE);
		main.passwordEdit.setText("654321");
		main.rePasswordEdit.setText("654321");
		// A successful reset returns to the login view, where the new password then logs in.
		main.findButton.performClick();
		assertToast(main.getString(R.string.main_user_find_success));
		assertEquals(View.VISIBLE, main.loginButton.getVisibility());

		main.nameEdit.setText(PHONE);
		main.passwordEdit.setText("654321");
		main.loginButton.performClick();
		assertTrue(waitFor(() -> main.groupListTable.getChildCount() > 0, 24000));
	}

	@Test
	public void changePasswordInUserSetting() throws Exception {
		TestSupport.signIn(PHONE, "123456");
		Page_welcome home = home();
		home.findViewById(R.id.textView_goto_modify_password).performClick();
		User_setting setting = TestSupport.launch(TestSupport.nextStarted(home, 18000));
		// A wrong old password gives mod3; the correct one with a three-character new password
		// gives mod1.
		setting.editTextOldPassword.setText("111111");
		setting.editTextPassword.setText("abcd");
		setting.editTextrePassword.setText("abcd");
		setting.But_find.performClick();
		assertEquals(setting.getString(R.string.main_user_pass_mod3), setting.textView_show_msg.getText().toString());
		setting.editTextOldPassword.setText("123456");
		setting.editTextPassword.setText("abc");
		setting.editTextrePassword.setText("abc");
		setting.But_find.performClick();
		assertEquals(setting.getString(R.string.main_user_pass_mod1), setting.textView_show_msg.getText().toString());

		setting.editTextPassword.setText("abcd");
		setting.editTextrePassword.setText("abcd");
		setting.But_find.performClick();
		// On success User_setting closes, the saved password is erased and the app is logged out.
		assertTrue(waitFor(setting::isFinishing, 15000));
		assertEquals("密码修改成功,请重新登录", ShadowToast.getTextOfLatestToast());
		assertEquals("", prefs().getString("save_pass"));
		assertFalse(MyApp.getInstance().loggedIn);
		// Signing in with the new password shows that the server accepted the change.
		TestSupport.signIn(PHONE, "abcd");
	}

	@Test
	public void logoutClearsWelcomeAndSavedPassword() throws Exception {
		TestSupport.signIn(PHONE, "123456");
		Page_welcome home = home();
		assertEquals(View.VISIBLE, home.layout_welcome.getVisibility());
		assertEquals("欢迎 " + PHONE + " ", home.welcome_msg.getText().toString());
		// Logout hides the welcome bar and erases the saved password.
		home.goto_logout.performClick();
		assertEquals(View.GONE, home.layout_welcome.getVisibility());
		assertEquals("", prefs().getString("save_pass"));
		assertEquals(home.getString(R.string.main_user_logout_msg), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void startWithSavedLoginLogsInAgainAndTellsOfUpdate() throws Exception {
		// Starts the server with update version 9.9, which the update dialog must show as V9.9.
		TestSupport.startServer("--update-version", "9.9");
		// A saved phone, password and ID make Main_show log in by itself and open on the device
		// page.
		prefs().putString("save_user", PHONE);
		prefs().putString("save_pass", "123456");
		prefs().put("save_ID", 1);
		Main_show main = openMainShow(home());
		assertEquals(View.VISIBLE, main.devicePageLayout.getVisibility());
		assertTrue(waitFor(() -> dialogText().contains("V9.9"), 18000));
		// The server's last phone ID for this account must come to contain this app's phoneId,
		// showing that the automatic login registered this phone.
		assertTrue(waitFor(() -> TestSupport.post("GetLastPhoneID", "PhoneNo", PHONE).contains(MyApp.getInstance().phoneId), 9000));
	}

	@Test
	public void anotherPhoneLoggingInLogsThisOneOut() throws Exception {
		Main_show main = TestSupport.signIn(PHONE, "123456");
		// A login posted straight to the server under phone ID other acts as the second phone.
		TestSupport.post("UserLogin", "PhoneNo", PHONE, "Password", "123456", "PhoneID", "other");
		// Runs one check immediately, on the test thread.
		new PhoneIdCheckTask(main).run();
		assertTrue(waitFor(() -> main.loginPageLayout.getVisibility() == View.VISIBLE, 15000));
		assertTrue(dialogText(), dialogText().contains("其它移动端登录"));
		assertEquals("", prefs().getString("save_pass"));
		assertFalse(MyApp.getInstance().loggedIn);
	}

	@Test
	public void backTwiceExits() throws Exception {
		Page_welcome home = home();
		Main_show main = openMainShow(home);
		// The first back shows the exit hint and leaves the screen open. The second, while the
		// hint still holds, finishes both Main_show and Page_welcome.
		back(main);
		assertEquals(main.getString(R.string.main_exit_msg), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		back(main);
		assertTrue(main.isFinishing() && home.isFinishing());

		Page_welcome again = home();
		back(again);
		assertEquals(again.getString(R.string.main_exit_msg), ShadowToast.getTextOfLatestToast());
		// Running ExitHintResetTask ends the hint's window, so the next back shows the hint again
		// instead of exiting.
		new ExitHintResetTask(again).run(); // 2 s later
		back(again);
		assertFalse(again.isFinishing());
		back(again);
		assertTrue(again.isFinishing());
	}
}
