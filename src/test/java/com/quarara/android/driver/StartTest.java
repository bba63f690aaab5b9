package com.quarara.android.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The launcher activity comes up and its pager shows the first four announcements the server holds. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Before
	public void setUp() throws Exception {
		StandIn.start();
	}

	@Test
	public void mainScreenShowsTheFirstFourAnnouncements() {
		DriverAssisActivity a = Robolectric.buildActivity(DriverAssisActivity.class).setup().get();
		ViewPager pager = (ViewPager) a.findViewById(R.id.main_viewpager);
		// Without this only the neighbouring pages would be attached, and four children would
		// never appear.
		pager.setOffscreenPageLimit(3);
		StandIn.waitFor(() -> pager.getChildCount() == 4 && shown(pager).size() == 4);
		// Compared as sets because the pager's child order need not follow page order.
		assertEquals(new HashSet<>(Arrays.asList("快速理赔点新增服务电话", "交通违法处理窗口服务时间调整", "高考期间考场周边交通管制公告",
				"端午节期间交通安全提示")), shown(pager));
	}

	@Test
	public void withoutANetworkTheEmptyNoticePanelsIgnoreTaps() {
		// A null active network is how the app is made to see no connection before it starts.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		DriverAssisActivity a = Robolectric.buildActivity(DriverAssisActivity.class).setup().get();
		assertEquals("请先连接Internet！", ShadowToast.getTextOfLatestToast());
		// findViewById returns the first matching page text, which is empty here, so tapping it
		// must start nothing.
		a.findViewById(R.id.main_text_viewpage_tv).performClick();
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void thePageTurnerEndsWithTheScreen() throws Exception {
		// Snapshot taken before the activity exists, so any thread missing from it was created by
		// the screen.
		Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
		ActivityController<DriverAssisActivity> c = Robolectric.buildActivity(DriverAssisActivity.class).setup();
		// A one-slot array because the lambda below cannot assign a local variable.
		Thread[] turner = new Thread[1];
		StandIn.waitFor(() -> (turner[0] = turner(before)) != null);
		// Takes the activity through its full teardown; the test then requires that the turner
		// thread is gone.
		c.pause().stop().destroy();
		turner[0].interrupt(); // ends its ten-second wait at once
		// Bounded join: if the thread keeps running, the test fails at the assertion instead of
		// hanging.
		turner[0].join(5000);
		assertFalse(turner[0].isAlive());
	}

	/** A thread, new since before, that waits between the pages it turns. */
	private static Thread turner(Set<Thread> before) {
		// Matches the first thread that is new, has a sleep frame, and has a frame in a nested
		// class of DriverAssisActivity, whose names carry a "$" suffix.
		for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
			if (!before.contains(e.getKey()) && Arrays.stream(e.getValue()).anyMatch(f -> f.getMethodName().equals("sleep"))
					&& Arrays.stream(e.getValue()).anyMatch(f -> f.getClassName().startsWith(DriverAssisActivity.class.getName() + "$"))) {
				return e.getKey();
			}
		}
		return null;
	}

	private static Set<String> shown(ViewPager pager) {
		Set<String> titles = new HashSet<>();
		for (int i = 0; i < pager.getChildCount(); i++) {
			CharSequence t = ((TextView) pager.getChildAt(i).findViewById(R.id.main_text_viewpage_tv)).getText();
			// Empty pages are left out, so the set's size counts only the pages that got a title.
			if (t.length() > 0) {
				titles.add(t.toString());
			}
		}
		return titles;
	}
}
