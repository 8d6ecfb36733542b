/*
 * Shares the steps that Robolectric tests of the app need to run it against a local Python server
 * process. startServer resets MyApp's session fields, spawns the process, blocks until it prints a
 * line containing "listening", and then drains its output; stopServer logs the app out and kills
 * the process; server() wraps both as a JUnit rule. waitFor is the common clock: it alternately
 * advances the paused main looper and sleeps in real time, so looper tasks and real worker threads
 * both progress. nextStarted, next, signIn and screenshot all wait through it. The one static
 * server field means only one process runs at a time, and startServer always stops the previous
 * one first.
 */
package com.IxsaZo.SmartTobacco;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.tasogo.comm.HttpHelper;
import com.tasogo.comm.MyApp;
import com.tasogo.comm.PrefsStore;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

/** Starts the server stand-in, runs the main looper until a screen shows a result, follows intents, saves screens. */
final class TestSupport {
	/**
	 * Null when no process runs; only startServer and stopServer write it.
	 */
	private static Process server;

	/** Starts stubs/server/server.py on the port of the smarttobacco.server setting, fresh state, extra options appended. */
	static void startServer(String... options) throws Exception {
		stopServer();
		MyApp app = MyApp.getInstance(); // the session of an earlier test is over
		app.userId = 0;
		app.phoneNo = "";
		app.password = "";
		app.updateStarted = false;
		String port = String.valueOf(URI.create(System.getProperty("smarttobacco.server", "http://127.0.0.1:8090")).getPort());
		List<String> command = new ArrayList<>(List.of("python3", "stubs/server/server.py", "--port", port));
		command.addAll(List.of(options));
		// stderr is merged into stdout so that one reader sees both the startup line and any
		// errors.
		server = new ProcessBuilder(command).redirectErrorStream(true).start();
		BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
		String line;
		// Lines before the one containing "listening" are discarded. There is no timeout: the loop
		// ends only on that line or at end of output, when readLine gives null.
		while ((line = out.readLine()) != null && !line.contains("listening")) {
		}
		if (line == null)
			throw new IllegalStateException("server stand-in did not start");
		// Keeps reading so the server never blocks on a full output pipe; it ends when the process
		// dies and the stream closes.
		Thread drain = new Thread(() -> {
			try {
				while (out.readLine() != null) {
				}
			} catch (Exception ignored) {
			}
		});
		// Daemon, so the thread never keeps the JVM alive after the tests.
		drain.setDaemon(true);
		drain.start();
	}

	/** Each test with a fresh server stand-in: {@code @Rule public final ExternalResource server = TestSupport.server();} */
	static ExternalResource server() {
		return new ExternalResource() {
			@Override
			protected void before() throws Exception {
				startServer();
			}

			@Override
			protected void after() {
				try {
					stopServer();
				} catch (Exception e) {
					// after() may not throw checked exceptions, so a failure to stop is rethrown
					// unchecked.
					throw new IllegalStateException(e);
				}
			}
		};
	}

	static void stopServer() throws Exception {
		MyApp.getInstance().loggedIn = false; // a StartupTask still to come logs in no more
		if (server != null) {
			server.destroy();
			// Waiting for exit keeps a following startServer from starting while the old process
			// may still hold the port.
			server.waitFor();
			server = null;
		}
	}

	/** Runs the main looper, its clock going on with the app's timers and worker threads, until the condition holds. */
	static boolean waitFor(BooleanSupplier condition, long millis) {
		// Each round moves the looper clock 20 ms and sleeps at least 20 ms of real time, so a
		// 15000 ms wait allows at most about 750 rounds.
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.getAsBoolean())
				return true;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupt ends the wait with false and skips the final check.
				return false;
			}
		}
		// After the timeout, idle() runs only what is already due, without moving the clock,
		// before the last check.
		shadowOf(Looper.getMainLooper()).idle();
		return condition.getAsBoolean();
	}

	/** Waits for the next screen of the app that the given one starts and returns its intent, or null (a permission request is passed over). */
	static Intent nextStarted(Activity from, long millis) {
		// A one-element array, because the lambda can only capture effectively final locals; it
		// carries out the last intent polled.
		Intent[] found = new Intent[1];
		// Each poll takes the intent off Robolectric's list, so an intent with no component, such
		// as a permission request, is used up and the next poll sees the following one.
		waitFor(() -> (found[0] = shadowOf(from).getNextStartedActivity()) != null && found[0].getComponent() != null, millis);
		// After a timeout the last poll may be null or have no component; both give null.
		return found[0] != null && found[0].getComponent() != null ? found[0] : null;
	}

	/** The intent of the given screen that an activity starts next; fails when it starts none. */
	static Intent next(Activity from, Class<? extends Activity> screen) {
		Intent intent = nextStarted(from, 9000);
		// The class name must match exactly, so a subclass of the expected screen also fails.
		if (intent == null || !intent.getComponent().getClassName().equals(screen.getName()))
			throw new AssertionError(screen.getSimpleName() + " not started, but " + intent);
		return intent;
	}

	/** Sends an Action to the server stand-in as another phone of the account would; fails unless it succeeds. */
	static String post(String action, String... fields) {
		List<NameValuePair> params = new ArrayList<>();
		// fields are name, value pairs in order, e.g. post("X", "a", "1") sends a=1 and then
		// Action=X; an odd count throws on the last name.
		for (int i = 0; i < fields.length; i += 2)
			params.add(new BasicNameValuePair(fields[i], fields[i + 1]));
		params.add(new BasicNameValuePair("Action", action));
		String reply = HttpHelper.post(MyApp.serverUrl, params);
		if (MyApp.getJsonInt(reply, "Result") != 1)
			throw new AssertionError(action + ": " + reply);
		return reply;
	}

	/** Starts and shows the activity that an intent names, as the system would. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T launch(Intent intent) throws ClassNotFoundException {
		// The unchecked cast means a T that does not match shows up only as a ClassCastException
		// at the caller.
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		// setup() runs create, start, postCreate, resume and visible, so the screen is laid out as
		// a user would see it.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Opens Main_show as Page_welcome's first button does, logs in on its login page and waits for the device page's groups. */
	static Main_show signIn(String phone, String password) throws Exception {
		Main_show main = Robolectric.buildActivity(Main_show.class).setup().get();
		main.nameEdit.setText(phone);
		main.passwordEdit.setText(password);
		// The click's work runs on the main looper, which the waitFor below drives.
		main.loginButton.performClick();
		// Up to 24 s for the device page to become visible with at least one row in
		// groupListTable.
		if (!waitFor(() -> main.devicePageLayout.getVisibility() == View.VISIBLE
				&& main.groupListTable.getChildCount() > 0, 24000))
			throw new AssertionError("no device page after logging in as " + phone);
		// lets Main_show's StartupTask (1.3 s after the start) log in again before the test goes on
		waitFor(() -> "NO".equals(new PrefsStore(main).getString("isFirst"))
				&& (main.messageWhat != 13 || main.returnStr.startsWith("{")), 15000);
		// The condition never holds, so this only runs the looper and worker threads for 100 ms,
		// letting the last posted work finish.
		waitFor(() -> false, 100);
		return main;
	}

	/** Draws the activity's window into a PNG file under target/screens. */
	static File screenshot(Activity activity, String name) throws Exception {
		// Gives pending layout and drawing 100 ms before the picture is taken.
		waitFor(() -> false, 100);
		View view = activity.getWindow().getDecorView();
		// A window not yet laid out has size 0, which createBitmap rejects, so the bitmap is at
		// least 1×1.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		// Relative to the working directory; a repeated name overwrites the earlier file.
		File file = new File("target/screens/" + name + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality value of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}
}
