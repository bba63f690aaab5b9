package com.quarara.android.driver;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
		pager.setOffscreenPageLimit(3);
		StandIn.waitFor(() -> pager.getChildCount() == 4 && shown(pager).size() == 4);
		assertEquals(new HashSet<>(Arrays.asList("快速理赔点新增服务电话", "交通违法处理窗口服务时间调整", "高考期间考场周边交通管制公告",
				"端午节期间交通安全提示")), shown(pager));
	}

	private static Set<String> shown(ViewPager pager) {
		Set<String> titles = new HashSet<>();
		for (int i = 0; i < pager.getChildCount(); i++) {
			CharSequence t = ((TextView) pager.getChildAt(i).findViewById(R.id.main_text_viewpage_tv)).getText();
			if (t.length() > 0) {
				titles.add(t.toString());
			}
		}
		return titles;
	}
}
