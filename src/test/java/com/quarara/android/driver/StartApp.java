package com.quarara.android.driver;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README), not part of the plain test run: starts the stand-in server with the sample data,
 * points the app at it, opens the app as a user would (the launcher activity with its gps.Location application)
 * and prints what the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		System.out.println("Stand-in server on 127.0.0.1:" + StandIn.start().port());
		DriverAssisActivity a = Robolectric.buildActivity(DriverAssisActivity.class).setup().get();
		ViewPager pager = (ViewPager) a.findViewById(R.id.main_viewpager);
		// Keeps the three pages beside the current one attached, so all four pages exist as pager
		// children to wait on and to print.
		pager.setOffscreenPageLimit(3);
		// The fourth page having text is taken as the sign that the announcements reply has been
		// handled.
		StandIn.waitFor(() -> pager.getChildCount() == 4
				&& ((TextView) pager.getChildAt(3).findViewById(R.id.main_text_viewpage_tv)).length() > 0);
		System.out.println("== " + a.getApplication().getClass().getName() + " / " + a.getClass().getSimpleName());
		print(a.getWindow().getDecorView(), "");
	}

	private static void print(View v, String indent) {
		// Returning here skips the whole subtree, so text inside a hidden or gone container is
		// never printed.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).length() > 0) {
			System.out.println(indent + v.getClass().getSimpleName() + ": " + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i), indent + "  ");
			}
		}
	}
}
