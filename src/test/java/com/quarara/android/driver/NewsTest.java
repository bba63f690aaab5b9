/*
 * Runs the news screens through Robolectric against a local server started before each test, with
 * extra servers where a test needs a different set of articles. Helpers open the article screen
 * from the started intent, wait for a list to reach a row count, and poll until a screen's loader
 * has posted its page. Tests that point a URI or Chuli.yuming at another server restore it in a
 * finally block, because those fields are static and shared with later tests.
 */
package com.quarara.android.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quarara.android.driver.model.TitleData;
import com.quarara.android.driver.test.ImportData;
import com.quarara.android.driver.utils.ActivityManager;
import com.quarara.android.driver.utils.Constants;
import com.quarara.android.driver.utils.Http;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StandInServer;

/** News: the main screen, announcements, 交警资讯, the article list screens, article pages, seeding and the nav bar. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = StandIn.start();
	}

	@Test
	public void firstLaunchAddsShortcutOnceOffersGpsSettingsAndBackTwiceCloses() {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// GPS is off for the first launch and on for the second, so both the dialog path and the
		// toast path run.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		DriverAssisActivity first = Robolectric.buildActivity(DriverAssisActivity.class).setup().get();
		// The GPS prompt is found among all shown dialogs by its message, since other dialogs may
		// be showing.
		AlertDialog gps = (AlertDialog) ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog
				&& "佛山出行易检测到您未打开GPS，请打开GPS".equals(shadowOf((AlertDialog) d).getMessage())).findFirst().get();
		gps.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The positive button opens the system settings screen.
		assertEquals(Settings.ACTION_SETTINGS, shadowOf(first).getNextStartedActivity().getAction());

		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		DriverAssisActivity next = Robolectric.buildActivity(DriverAssisActivity.class).setup().get();
		assertTrue(ShadowToast.showedToast("GPS已经打开！"));
		// Counted over both launches: the shortcut request is broadcast only once in total.
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.filter(i -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())).count());

		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back press only shows a warning; the second one closes the screen.
		next.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(next.isFinishing());
		next.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(next.isFinishing());
	}

	/** Waits one real 10 s turn of the pager's thread. */
	@Test
	public void pagerTurnsFromTheFourthPageBackToTheFirst() {
		DriverAssisActivity a = Robolectric.buildActivity(DriverAssisActivity.class).setup().get();
		ViewPager pager = (ViewPager) a.findViewById(R.id.main_viewpager);
		// Waits until the first page's text has loaded.
		StandIn.waitFor(() -> text(pager.getChildAt(0), R.id.main_text_viewpage_tv).length() > 0);
		pager.setCurrentItem(3);
		assertEquals(3, pager.getCurrentItem());
		// Waits for the pager thread's next turn, which goes from the fourth page back to the
		// first.
		StandIn.waitFor(() -> pager.getCurrentItem() == 0);
	}

	@Test
	public void announcementOpensItsArticle() {
		DriverAssisActivity a = Robolectric.buildActivity(DriverAssisActivity.class).setup().get();
		ViewPager pager = (ViewPager) a.findViewById(R.id.main_viewpager);
		StandIn.waitFor(() -> text(pager.getChildAt(0), R.id.main_text_viewpage_tv).length() > 0);
		// Tapping the announcement text opens its article.
		pager.getChildAt(0).findViewById(R.id.main_text_viewpage_tv).performClick();
		assertArticle(open(a), "信息公告", "快速理赔点新增服务电话", "2013-06-10 16:45:00",
				"<p>各区快速理赔点已开通服务电话，轻微事故可就近处理。</p>");
	}

	@Test
	public void jjzxTabsListTheirKindAndSearchTheCurrentTab() throws Exception {
		DriverAssisActivity main = Robolectric.buildActivity(DriverAssisActivity.class).setup().get();
		// The 出行信息 button opens jjzxActivity.
		main.findViewById(R.id.main_bt_cxxx).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		jjzxActivity j = Robolectric.buildActivity(jjzxActivity.class, intent).setup().get();
		LinearLayout list = (LinearLayout) j.findViewById(R.id.jjzx_list1);
		StandIn.waitFor(() -> list.getChildCount() > 0);
		// The first tab lists travel tips.
		assertEquals("广佛路段晚高峰拥堵提示", text(list.getChildAt(0), R.id.list_cxts_title1));
		j.findViewById(R.id.jjzx_btn_zcfg).performClick();
		j.findViewById(R.id.jjzx_btn_bszn).performClick();
		Thread.sleep(1000); // both tabs' loads end before the main thread shows either: only the last one shows
		waitForRows(list, "驾驶证换证办理流程", "机动车注册登记办理流程");
		j.findViewById(R.id.jjzx_btn_jg).performClick();
		waitForRows(list, "轻微交通事故快速处理流程", "交通违法处理流程");
		((EditText) j.findViewById(R.id.jjzx_ed1)).setText("违法");
		j.findViewById(R.id.jjzx_btn_search).performClick();
		waitForRows(list, "交通违法处理流程");
		// Switching tab shows that tab's full list again, without the earlier search.
		j.findViewById(R.id.jjzx_btn_zcfg).performClick();
		waitForRows(list, "处理交通违章扣分提示", "广东省道路交通安全条例");
		((EditText) j.findViewById(R.id.jjzx_ed1)).setText("条例");
		j.findViewById(R.id.jjzx_btn_search).performClick();
		waitForRows(list, "广东省道路交通安全条例");
		// Tapping a row opens its article, with 政策法规 as the nav title.
		list.getChildAt(0).findViewById(R.id.list_cxts_r1).performClick();
		assertArticle(open(j), "政策法规", "广东省道路交通安全条例", "2013-04-12 09:00:00",
				"<p>根据道路交通安全法和实施条例，结合本省实际，制定本条例。</p>");
	}

	@Test
	public void guideAndRuleListTheirOwnKindNumberedAndSearchable() {
		GuideActivity g = Robolectric.buildActivity(GuideActivity.class).setup().get();
		ListView lv = waitForList(g, 4);
		// Titles are numbered from 1 in list order.
		assertEquals("1.轻微交通事故快速处理流程", title(lv, 0));
		assertEquals("4.机动车注册登记办理流程", title(lv, 3));
		((EditText) g.findViewById(R.id.guide_edittext)).setText("驾驶证");
		// The search keeps the one matching title.
		g.findViewById(R.id.guide_bt).performClick();
		assertEquals(1, lv.getAdapter().getCount());
		// The tap opens the matching row, not the first row of the unfiltered list.
		lv.performItemClick(null, 0, 0);
		assertArticle(open(g), "办事指南", "驾驶证换证办理流程", "2013-05-22 09:00:00",
				"<p>驾驶证有效期满前九十日内，持身份证和体检证明到车管所换证。</p>");

		RuleActivity r = Robolectric.buildActivity(RuleActivity.class).setup().get();
		lv = waitForList(r, 3);
		assertEquals("1.处理交通违章扣分提示", title(lv, 0));
		lv.performItemClick(null, 2, 2);
		assertArticle(open(r), "政策法规", "机动车登记规定", "2013-04-10 09:00:00",
				"<p>为规范机动车登记，根据道路交通安全法制定本规定。</p>");
		((EditText) r.findViewById(R.id.guide_edittext)).setText("无此标题");
		r.findViewById(R.id.guide_bt).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		r.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertFalse(r.isFinishing());
	}

	@Test
	public void informationLoadsTheNextPageAtTheBottom() throws Exception {
		for (int i = 10; i < 24; i++) {
			// Adds fourteen older tips, dated the 10th to the 23rd of January, behind the server's
			// existing tips.
			server.addArticle("交通出行提示", "", "2012-01-" + i + " 08:00:00", "旧提示" + i, "<p>旧" + i + "</p>");
		}
		InformationActivity a = Robolectric.buildActivity(InformationActivity.class).setup().get();
		// The first page holds 15 rows.
		ListView lv = waitForList(a, 15);
		assertEquals("广佛路段晚高峰拥堵提示", title(lv, 0));
		assertEquals("工作日17时至19时，广佛路段车流量大，请错峰出行。",
				text(lv.getAdapter().getView(0, null, lv), R.id.information_content).trim());
		lv.setSelection(14);
		StandIn.waitFor(() -> lv.getLastVisiblePosition() == 14);
		// Reaching the last row at rest asks for the next page.
		a.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertPageWaitsForHandler(a, lv);
		// The next page adds the 16th row, the oldest tip, 旧提示10.
		StandIn.waitFor(() -> lv.getAdapter().getCount() == 16);
		lv.performItemClick(null, 15, 15);
		// On this path the article screen shows the date without its time.
		assertArticle(open(a), "出行提示", "旧提示10", "2012-01-10", "<p>旧10</p>");

		// A server with no articles: the list loads empty, and a scroll at rest must not close the
		// screen.
		StandInServer empty = new StandInServer().start();
		String uri = Constants.INFORMATION_URI;
		// Only the port is swapped, so the path stays the same.
		Constants.INFORMATION_URI = uri.replace(":" + server.port() + "/", ":" + empty.port() + "/");
		try {
			InformationActivity none = Robolectric.buildActivity(InformationActivity.class).setup().get();
			none.onScrollStateChanged(waitForList(none, 0), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
			assertFalse(none.isFinishing());
		} finally {
			Constants.INFORMATION_URI = uri;
			empty.stop();
		}
	}

	/** Pages reach the list on the main thread; a search result gets no later pages; an empty list survives a scroll. */
	@Test
	public void guideAndRuleAddPagesOnTheMainThreadAndNotIntoASearch() throws Exception {
		// A second server holds its own articles for both list screens; both URIs point at it and
		// are restored in the finally block.
		StandInServer big = new StandInServer().start();
		String guideUri = Constants.RULE_URI, ruleUri = Constants.GUIDE_URI, port = ":" + server.port() + "/";
		Constants.RULE_URI = guideUri.replace(port, ":" + big.port() + "/");
		Constants.GUIDE_URI = ruleUri.replace(port, ":" + big.port() + "/");
		try {
			RuleActivity none = Robolectric.buildActivity(RuleActivity.class).setup().get();
			none.onScrollStateChanged(waitForList(none, 0), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
			assertFalse(none.isFinishing());
			// Adds 31 articles of each kind, 条目10 to 条目40, one minute apart, so 条目40 is the
			// newest.
			for (int i = 10; i <= 40; i++) {
				big.addArticle("办事流程", "车管", "2012-02-01 08:" + i + ":00", "条目" + i, "<p>" + i + "</p>");
				big.addArticle("政策法规", "车管", "2012-02-01 08:" + i + ":00", "条目" + i, "<p>" + i + "</p>");
			}
			for (Class<? extends BaseActivity> c : Arrays.asList(GuideActivity.class, RuleActivity.class)) {
				BaseActivity a = Robolectric.buildActivity(c).setup().get();
				// The first page holds 30 rows, 条目40 down to 条目11.
				ListView lv = waitForList(a, 30);
				((EditText) a.findViewById(R.id.guide_edittext)).setText("条目1");
				// 条目1 matches 条目11 to 条目19 among those rows, so 9 rows remain.
				a.findViewById(R.id.guide_bt).performClick();
				scrollToEnd(a, lv, 9);
				// Once any loading dialog has closed, the search result still has 9 rows: no page
				// was added to it.
				StandIn.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
				assertEquals(9, lv.getAdapter().getCount());
				((EditText) a.findViewById(R.id.guide_edittext)).setText("");
				// An empty search brings back the 30 rows; scrolling to the end now loads the next
				// page.
				a.findViewById(R.id.guide_bt).performClick();
				scrollToEnd(a, lv, 30);
				assertPageWaitsForHandler(a, lv);
				waitForList(a, 31);
				// The 31st row is the oldest article, 条目10, numbered 31.
				assertEquals("31.条目10", title(lv, 30));
			}
		} finally {
			Constants.RULE_URI = guideUri;
			Constants.GUIDE_URI = ruleUri;
			big.stop();
		}
	}

	@Test
	public void articleMissingOnTheServerStillClosesTheLoadingDialog() {
		// Article id 999 does not exist on the server.
		Intent it = new Intent(RuntimeEnvironment.getApplication(), ContentActivity.class).putExtra(BaseActivity.TEXT, "999")
				.putExtra(BaseActivity.TITLE, "无此文章").putExtra(BaseActivity.DATE, "").putExtra(BaseActivity.NAV_TITLE, "出行提示");
		Robolectric.buildActivity(ContentActivity.class, it).setup();
		// The loading dialog still closes even though the fetch finds nothing.
		StandIn.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void importDataPostsEveryArticleInOrder() throws Exception {
		StandInServer fresh = new StandInServer().start();
		String old = Chuli.yuming;
		// ImportData posts to Chuli.yuming, so it is pointed at an empty server for this test.
		Chuli.yuming = "http://127.0.0.1:" + fresh.port();
		TreeMap<Integer, JSONObject> posted = new TreeMap<>();
		try {
			new ImportData().importda();
			// Polls until all 32 posted articles can be read back across the three types.
			StandIn.waitFor(() -> read(posted, "公告", "出行信息", "政策法规") == 32);
		} finally {
			Chuli.yuming = old;
			fresh.stop();
		}
		List<String> titles = new ArrayList<>();
		for (JSONObject o : posted.values()) {
			titles.add(o.getString("Title"));
		}
		// Posting order by ID: five copies of the first title, then three titles repeated five
		// times, then three titles repeated four times, 32 in all.
		String want = "432,432,432,432,432" + ",高考期间各考场周边路段交通管制时间,季华路汾江南路隧道施工交通管制提示,高考期间交通管制提示".repeat(5)
				+ ",佛山市道路交通事故社会救助基金管理实施办法,处理交通违章扣分提示,广东省道路交通安全条例".repeat(4);
		assertEquals(want, String.join(",", titles));
		// The body stored under ID 6 is checked, including its leading space.
		assertTrue(posted.get(6).getString("ArticleContent").startsWith(" 高考期间，禅城交警"));
	}

	@Test
	public void navBarLeftClosesTheScreenHomeClosesEveryScreen() {
		DriverAssisActivity main = Robolectric.buildActivity(DriverAssisActivity.class).setup().get();
		GuideActivity g = Robolectric.buildActivity(GuideActivity.class).setup().get();
		ListView lv = waitForList(g, 4);
		lv.performItemClick(null, 0, 0);
		ContentActivity c = open(g);
		// The left nav button closes only the article screen; the guide list stays on top of
		// ActivityManager's list.
		c.findViewById(R.id.leftNavButton).performClick();
		assertTrue(c.isFinishing());
		assertFalse(g.isFinishing());
		List<Activity> open = ActivityManager.defaultManager().activities;
		assertEquals(g, open.get(open.size() - 1));
		lv.performItemClick(null, 1, 1);
		c = open(g);
		// The right nav button goes home: every screen in ActivityManager closes and the list
		// empties, while the main screen stays open.
		c.findViewById(R.id.rightNavButton).performClick();
		assertTrue(c.isFinishing());
		assertTrue(g.isFinishing());
		assertTrue(ActivityManager.defaultManager().activities.isEmpty());
		assertFalse(main.isFinishing());
	}

	/**
	 * Reads each type's list back from the server into posted, keyed and sorted by ID. It returns
	 * -1 while any request fails, so the caller's wait keeps polling.
	 */
	private static int read(TreeMap<Integer, JSONObject> posted, String... types) {
		// Cleared on every call, so the count comes from one complete read.
		posted.clear();
		try {
			for (String type : types) {
				JSONArray a = new JSONObject(Http.getHtml(Chuli.yuming + "/ArticlePost_GetByUserId.aspx?ArticleType=" + type + "&PageSize=99")).getJSONArray(type);
				for (int i = 0; i < a.length(); i++) {
					posted.put(a.getJSONObject(i).getInt("ID"), a.getJSONObject(i));
				}
			}
		} catch (Exception e) {
			return -1;
		}
		return posted.size();
	}

	/**
	 * Selects the last row, waits until it is shown, then reports the scroll at rest, as a finger
	 * would.
	 */
	private static void scrollToEnd(Activity a, ListView lv, int rows) {
		lv.setSelection(rows - 1);
		StandIn.waitFor(() -> lv.getLastVisiblePosition() == rows - 1);
		((AbsListView.OnScrollListener) a).onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** Waits, without running the main looper, until the screen's loader has handed its page to the handler: the list's data must not change before the handler runs. */
	private static void assertPageWaitsForHandler(Activity a, ListView lv) throws InterruptedException {
		// Makes up to 400 polls of 50 ms, 20 s in all, for message code 2 on the activity's
		// handler field.
		int rows = lv.getAdapter().getCount();
		Handler h = ReflectionHelpers.getField(a, "handler");
		for (int i = 0; i < 400 && !h.hasMessages(2); i++) {
			Thread.sleep(50);
		}
		assertEquals(rows, lv.getAdapter().getCount());
	}

	private static ContentActivity open(Activity from) {
		Intent it = shadowOf(from).getNextStartedActivity();
		// Fails unless the started intent targets ContentActivity.
		assertEquals(ContentActivity.class.getName(), it.getComponent().getClassName());
		return Robolectric.buildActivity(ContentActivity.class, it).setup().get();
	}

	private static void assertArticle(ContentActivity c, String nav, String title, String date, String html) {
		WebView wv = (WebView) c.findViewById(R.id.content_webView);
		View v = c.getWindow().getDecorView();
		// Waits until the WebView has been given its HTML.
		StandIn.waitFor(() -> shadowOf(wv).getLastLoadDataWithBaseURL() != null);
		// Nav title, title and date are compared together as one joined string.
		assertEquals(nav + "|" + title + "|" + date, text(v, R.id.navTitleView) + "|" + text(v, R.id.content_title_tv) + "|"
				+ text(v, R.id.content_date_tv));
		assertEquals(html, shadowOf(wv).getLastLoadDataWithBaseURL().data);
	}

	private static ListView waitForList(Activity a, int rows) {
		ListView lv = (ListView) a.findViewById(R.id.guide_listView);
		// Waits for the adapter to exist and to hold exactly this many rows.
		StandIn.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == rows);
		return lv;
	}

	private static String title(ListView lv, int i) {
		return ((TitleData) lv.getAdapter().getItem(i)).getTitle();
	}

	private static void waitForRows(LinearLayout list, String... titles) {
		// Passes only when the row titles equal the given titles, in the same order and number.
		StandIn.waitFor(() -> {
			List<String> rows = new ArrayList<>();
			for (int i = 0; i < list.getChildCount(); i++) {
				rows.add(text(list.getChildAt(i), R.id.list_cxts_title1));
			}
			return rows.equals(Arrays.asList(titles));
		});
	}

	private static String text(View in, int id) {
		return ((TextView) in.findViewById(id)).getText().toString();
	}
}
