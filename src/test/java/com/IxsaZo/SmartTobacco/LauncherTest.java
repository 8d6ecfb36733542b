/*
 * Runs the app's start-up path under Robolectric: the guide pager with a single page, the
 * Page_welcome it starts after a delay while finishing itself, and the home screen's four visible
 * buttons and version text.
 */
package com.IxsaZo.SmartTobacco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
	@Test
	public void guideThenHomeWithFourButtonsAndVersion() throws Exception {
		MyViewPagerActivity guide = Robolectric.buildActivity(MyViewPagerActivity.class).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpaper);
		assertEquals(1, pager.getAdapter().getCount());

		// nextStarted polls for up to 20 s, because the guide starts the home screen on a delay.
		Intent next = TestSupport.nextStarted(guide, 20000);
		assertNotNull("the guide starts the home screen after 1.5 s", next);
		assertEquals(Page_welcome.class.getName(), next.getComponent().getClassName());
		assertTrue(TestSupport.waitFor(guide::isFinishing, 18000));

		Page_welcome home = TestSupport.launch(next);
		for (int id : new int[] { R.id.But_fun0, R.id.But_fun1, R.id.But_fun2, R.id.But_fun3 })
			assertEquals(View.VISIBLE, home.findViewById(id).getVisibility());
		assertEquals("当前软件版本 V1.0", ((TextView) home.findViewById(R.id.textView_version)).getText().toString());
	}
}
