/*
 * Walks the app screen by screen, starting from MyViewPagerActivity. Each round saves a picture of
 * the current activity, waits up to 15 s for the next activity it starts, and launches that
 * intent. The walk ends at the first screen that starts none in time, and then the server process
 * is stopped.
 */
package com.IxsaZo.SmartTobacco;

import android.app.Activity;
import android.content.Intent;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command (mvn test -Dtest=StartApp): starts the server stand-in, then the launcher
 * activity under Robolectric, follows the intents that the app fires and writes a PNG of each screen
 * under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		TestSupport.startServer();
		Activity screen = Robolectric.buildActivity(MyViewPagerActivity.class).setup().get();
		for (int n = 1; screen != null; n++) {
			// n starts at 1, so the files sort in visiting order, e.g. 1-MyViewPagerActivity.png,
			// then 2-….
			File png = TestSupport.screenshot(screen, n + "-" + screen.getClass().getSimpleName());
			System.out.println("screen " + n + ": " + screen.getClass().getSimpleName() + " -> " + png);
			Intent next = TestSupport.nextStarted(screen, 15000);
			screen = next == null ? null : TestSupport.launch(next);
		}
		TestSupport.stopServer();
	}
}
