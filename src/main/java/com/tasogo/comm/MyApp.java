/*
 * Holds the app-wide state and helpers. The single instance from getInstance() carries the login
 * session and the list of registered screens, which init or addActivity fill and exit() finishes.
 * The static members hold the server addresses and the helpers that need no instance: logging,
 * dialog widening, display text, and JSON field readers that all go through member() and fall back
 * to "", 0 or false instead of throwing.
 */
package com.tasogo.comm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's shared state and helpers: one instance (getInstance()) holds the session, the static
 * members hold the settings and the helpers that need no state.
 */
public class MyApp {

	/**
	 * Log tag under which log() writes all of the app's debug lines.
	 */
	private static final String TAG = "SmartTobacco";

	/** Server base address, read once from the system property smarttobacco.server. */
	static final String SERVER_BASE = System.getProperty("smarttobacco.server", "http://127.0.0.1:8090");
	/**
	 * These four addresses are built from SERVER_BASE once, when the class loads; they are public
	 * and not final, so any code can replace them at run time.
	 */
	public static String serverUrl = SERVER_BASE + "/api";
	public static String imageBaseUrl = SERVER_BASE + "/uploadimages/";
	public static String UPLOAD_URL = SERVER_BASE + "/upload";
	public static String UPDATE_URL = SERVER_BASE + "/share/hy_update.htm";

	/** Intent action of the command broadcasts that Main_show's receiver accepts. */
	public static final String commandAction = "com.tasogo.comm.COMMAND";

	/** Durations in minutes and temperatures in degrees (the old protocol: tenths of degrees). */
	private static final boolean NEW_PROTOCOL = true;
	/** The burner reports its status as numbers (0..4), not as text. */
	private static final boolean TEXT_STATUS = false;

	/**
	 * Created lazily by getInstance(); never reset once created.
	 */
	private static MyApp instance;

	/**
	 * Screens registered through init() or addActivity(), without duplicates; exit() finishes them
	 * and empties the list.
	 */
	private final List<Activity> activities = new ArrayList<Activity>();
	private Context context;

	/**
	 * Session fields are public and written directly by the screens; resetSession() clears only
	 * loggedIn, userId and password.
	 */
	public String scanResult = "";
	public int userId = 0;
	public boolean loggedIn = false;
	public String phoneNo = "";
	public String password = "";
	public String phoneId = "";
	public boolean refreshRequired = false;
	public String noticeTitle = "";
	public boolean isChinese = true;
	public boolean updateStarted = false;

	private MyApp() {
	}

	/**
	 * Synchronized so that timer threads and the UI thread calling at the same time still get one
	 * instance.
	 */
	public static synchronized MyApp getInstance() {
		if (instance == null) {
			instance = new MyApp();
		}
		return instance;
	}

	/**
	 * Called by the two top screens (home, device page) as they are created: keeps the
	 * application context and the screen, so that exit() finishes it too. The two flags are
	 * passed by the screens (the home page true, false; the device page false, false); nothing in
	 * the app reads them back.
	 */
	public void init(Context ctx, boolean fromHome, boolean reserved) {
		// Keeps the application context rather than the screen itself, so this long-lived object
		// does not hold a screen's context.
		context = ctx.getApplicationContext();
		if (ctx instanceof Activity) {
			addActivity((Activity) ctx);
		}
	}

	/** Called by the device page once it is set up: keeps the application context. */
	public void start(Context ctx, boolean mainPage) {
		context = ctx.getApplicationContext();
	}

	public void addActivity(Activity activity) {
		// contains() uses equals, so registering the same screen twice keeps one entry.
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	/** Finishes every activity that addActivity was given; the process keeps running. */
	public void exit() {
		// Screens already finishing are skipped, so finish() is not called twice.
		for (Activity activity : activities) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		// Clearing the list means a later exit() only affects screens registered after this one.
		activities.clear();
	}

	/** Ends the login session after another phone took the account. */
	public void resetSession() {
		// phoneNo, phoneId and the other fields keep their values.
		loggedIn = false;
		userId = 0;
		password = "";
	}

	/** True when a network is connected; when it is not and showHint is set, says so in a toast. */
	public boolean isNetworkAvailable(Context ctx, boolean showHint) {
		ConnectivityManager manager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No connectivity service or no active network both count as not connected.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		boolean connected = info != null && info.isConnected();
		if (!connected && showHint) {
			showToast(ctx, "网络不可用,请检查网络连接");
		}
		return connected;
	}

	public void showToast(Context ctx, String text) {
		Toast.makeText(ctx, text, Toast.LENGTH_SHORT).show();
	}

	/** A message box with the notice title and an OK button. */
	public void showMessage(Context ctx, String text) {
		// The title is noticeTitle, "" until set; the null listener makes the button only close
		// the dialog.
		AlertDialog dialog = new AlertDialog.Builder(ctx).setTitle(noticeTitle).setMessage(text)
				.setPositiveButton("确定", null).show();
		styleDialog(ctx, dialog);
	}

	public static void log(String text) {
		// String.valueOf makes a null text log as the word null.
		Log.d(TAG, String.valueOf(text));
	}

	/** After show(): widens the dialog to 90% of the screen width. */
	public static void styleDialog(Context ctx, AlertDialog dialog) {
		Window window = dialog.getWindow();
		if (window == null) {
			return;
		}
		WindowManager.LayoutParams params = window.getAttributes();
		// Width is 90% of the screen width in pixels, cut to an int: 1080 px gives 972.
		params.width = (int) (ctx.getResources().getDisplayMetrics().widthPixels * 0.9);
		window.setAttributes(params);
	}

	/** A barn name for a title: null becomes "". */
	public static String getDisplayName(String name) {
		return name == null ? "" : name;
	}

	/** Text from the server for display: null becomes "". */
	public static String decodeText(String text) {
		return text == null ? "" : text;
	}

	/** A server time for display: "2019-10-01T08:30:00.000" gives "2019-10-01 08:30:00". */
	public static String formatDateTime(String time) {
		if (time == null) {
			return "";
		}
		// Every 'T' becomes a space and the text is cut at the first dot, if one follows the first
		// character: "12T05.5" gives "12 05". A dot at index 0 is kept.
		String text = time.replace('T', ' ');
		int dot = text.indexOf('.');
		if (dot > 0) {
			text = text.substring(0, dot);
		}
		return text;
	}

	public static long get_time_stamp() {
		// Milliseconds since the epoch, from the system clock.
		return System.currentTimeMillis();
	}

	public static boolean isNewProtocol() {
		return NEW_PROTOCOL;
	}

	public static boolean useTextStatus() {
		return TEXT_STATUS;
	}

	/**
	 * The member key of a JSON object, or of the one object in a one-element array; null when the
	 * text is not such JSON or the key is missing or JSON null.
	 */
	private static JsonElement member(String json, String key) {
		try {
			// Text that is not JSON throws and ends in the catch below, so the method returns null
			// instead of failing.
			JsonElement root = JsonParser.parseString(json);
			if (root.isJsonArray()) {
				JsonArray array = root.getAsJsonArray();
				if (array.size() == 0) {
					return null;
				}
				// Any non-empty array contributes only its first element; "[1]" makes root a
				// number, which the next check rejects.
				root = array.get(0);
			}
			if (!root.isJsonObject()) {
				return null;
			}
			JsonObject object = root.getAsJsonObject();
			JsonElement value = object.get(key);
			if (value == null || value.isJsonNull()) {
				return null;
			}
			return value;
		} catch (Exception e) {
			return null;
		}
	}

	/** The member as text: a string as it is, a number or boolean as its text; "" when missing. */
	public static String getJsonString(String json, String key) {
		JsonElement value = member(json, key);
		if (value == null) {
			return "";
		}
		// Strings come back without quotes; objects and arrays come back as their JSON text, so
		// {"a":{"b":1}} with key a gives {"b":1}.
		if (value.isJsonPrimitive()) {
			return value.getAsString();
		}
		return value.toString();
	}

	/** The member as a number (a numeric string too, decimals cut off); 0 when missing or not a number. */
	public static int getJsonInt(String json, String key) {
		JsonElement value = member(json, key);
		if (value == null || !value.isJsonPrimitive()) {
			return 0;
		}
		JsonPrimitive primitive = value.getAsJsonPrimitive();
		// A JSON boolean counts as 1 or 0.
		if (primitive.isBoolean()) {
			return primitive.getAsBoolean() ? 1 : 0;
		}
		try {
			// Parsing as double and casting cuts toward zero: "12.7" gives 12, -3.9 gives -3; text
			// such as "abc" gives 0.
			return (int) Double.parseDouble(primitive.getAsString().trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** The member as a flag: true, a non-zero number, or the text "true"/a non-zero number. */
	public static boolean getJsonBoolean(String json, String key) {
		JsonElement value = member(json, key);
		if (value == null || !value.isJsonPrimitive()) {
			return false;
		}
		JsonPrimitive primitive = value.getAsJsonPrimitive();
		if (primitive.isBoolean()) {
			return primitive.getAsBoolean();
		}
		String text = primitive.getAsString().trim();
		if (text.equalsIgnoreCase("true")) {
			return true;
		}
		try {
			// Any number other than zero counts as true: "0.0" gives false, "2" gives true; text
			// other than "true" and numbers, such as "yes", gives false.
			return Double.parseDouble(text) != 0;
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
