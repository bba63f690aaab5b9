/*
 * Tests the real-time road screen under Robolectric against a local test server. It covers the map
 * tab's page and legend, the per-district post list in the second tab, paging on scroll, the order
 * in which replies and pictures arrive, and the full-picture screen opened from a post. Most tests
 * start from openWeiTab(), which waits for the default three posts and the last row's picture.
 * Rows are read from fresh adapter views, so checks don't depend on what the ListView has laid
 * out. Two tests synchronize on the server object to hold back its replies while they inspect the
 * main looper's queue.
 */
package com.quarara.android.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.quarara.android.driver.adapter.RoadMiniListViewAdapter;
import com.quarara.android.driver.model.WeiBoData;
import com.quarara.android.driver.utils.Constants;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedMessageQueue;
import org.robolectric.shadows.ShadowToast;

import stubserver.StandInServer;

/** 实时路况 (RoadActivity): the map tab, the 微路况 posts of each district and a post's full picture. */
@RunWith(RobolectricTestRunner.class)
public class RoadTest {
	/**
	 * Set in setUp; tests add posts to it by district.
	 */
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = StandIn.start();
	}

	@Test
	public void mapTabComesFirstWithTheMapPageAndItsLegend() throws Exception {
		// The main screen's main_bt_sslk button must start RoadActivity.
		DriverAssisActivity main = Robolectric.buildActivity(DriverAssisActivity.class).setup().get();
		main.findViewById(R.id.main_bt_sslk).performClick();
		Intent i = shadowOf(main).getNextStartedActivity();
		assertEquals(RoadActivity.class.getName(), i.getComponent().getClassName());
		RoadActivity a = Robolectric.buildActivity(RoadActivity.class, i).setup().get();
		assertEquals(0, ((TabHost) a.findViewById(R.id.road_tabhost)).getCurrentTab());
		// While the first tab is current, the map button shows its selected background and the wei
		// button its normal selector.
		assertEquals(R.drawable.road_dt2, background(a, R.id.road_button_map));
		assertEquals(R.drawable.road_wei_bt_selector, background(a, R.id.road_button_wei));
		assertEquals("file:///android_asset/rrtnew/map.html", shadowOf((WebView) a.findViewById(R.id.road_wv1)).getLastLoadedUrl());
		try (InputStream in = a.getAssets().open("rrtnew/map.html")) {
			// The page the WebView loads must exist among the assets and be complete.
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("</html>"));
		}
		// Spaces are dropped so the legend's layout spacing does not matter.
		assertEquals("红色表示拥堵黄色表示缓慢绿色表示畅通", ((TextView) a.findViewById(R.id.road_map_tv)).getText().toString().replace(" ", ""));
	}

	@Test
	public void firstVisitToTheWeiTabLoadsFoshanPostsThenTheirPicturesInRowOrder() {
		RoadActivity a = openWeiTab();
		assertEquals(1, ((TabHost) a.findViewById(R.id.road_tabhost)).getCurrentTab());
		assertEquals(R.drawable.road_wlk2, background(a, R.id.road_button_wei));
		// Colours are given as RGB without alpha; assertRows adds full alpha before comparing
		// pixel (0, 0).
		assertRows(list(a), "325国道全线通行顺畅。", 0x33aa55, "广明高速明城段施工，占用一条车道。", 0xe69900,
				"佛山一环北往南方向车流量大，通行缓慢。", 0xcc3333);
	}

	@Test
	public void missingPictureShowsThePlaceholderAndAnEmptyDistrictIsUnderConstruction() {
		// A 三水区 post with no picture; item 4 of the district menu brings it up below.
		server.addRoadPost("三水区", "2013-06-10 09:00:00", "西南大桥", "西南大桥车多缓行。", null);
		RoadActivity a = openWeiTab();
		ListView list = list(a);
		pick(openMenu(a, R.id.road_tab2_button), 4);
		StandIn.waitFor(() -> loaded(list, 1));
		// A row without a picture shows the nullbitmap resource rather than nothing, so loaded()
		// still finds a picture.
		assertTrue(picture(list, 0).sameAs(BitmapFactory.decodeResource(a.getResources(), R.drawable.nullbitmap)));
		tap(list, 0);
		assertEquals("此微路况暂没图片", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());
		// Item 2 is a district with no posts here: the list is emptied and a toast shows instead
		// of rows.
		pick(openMenu(a, R.id.road_tab2_button), 2);
		StandIn.waitFor(() -> "正在建设中...".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, list.getCount());
	}

	@Test
	public void reachingTheBottomLoadsTheNextPageAndItsPictures() {
		for (int i = 1; i <= 16; i++) {
			// Sixteen posts, one more than the 15 rows of a page; post 1 has its own colour so it
			// can be told apart as the last row.
			server.addRoadPost("高明区", String.format("2013-06-11 08:%02d:00", i), "高明", "高明路况" + i, i == 1 ? "112233" : "445566");
		}
		RoadActivity a = openWeiTab();
		ListView list = list(a);
		pick(openMenu(a, R.id.road_tab2_button), 5);
		StandIn.waitFor(() -> loaded(list, 15));
		list.fling(100000);
		// The fling is run out by letting 10 s of looper time pass, which brings the last row into
		// view.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		StandIn.waitFor(() -> loaded(list, 16));
		// Row 0 is the newest, post 16; the second page's single post lands at row 15.
		assertRows(list, "高明路况16", 0x445566);
		assertEquals("高明路况1", title(list, 15));
		assertEquals(0xff112233, picture(list, 15).getPixel(0, 0));
	}

	@Test
	public void districtMenuLoadsAnotherDistrictAndOnlyClosesOnTheCurrentOne() {
		RoadActivity a = openWeiTab();
		ListView list = list(a);
		// Kept to check that picking the district already shown leaves the adapter untouched.
		ListAdapter shown = list.getAdapter();
		ListView menu = openMenu(a, R.id.road_tab2_sanjiao);
		List<String> items = new ArrayList<>();
		for (int i = 0; i < menu.getCount(); i++) {
			items.add((String) menu.getItemAtPosition(i));
		}
		assertEquals(Arrays.asList("佛山交警微路况", "禅城交警", "南海交警", "顺德交警", "三水交警", "高明交警"), items);
		// Item 0 is the district already shown: the popup closes and nothing is reloaded.
		pick(menu, 0);
		assertSame(shown, list.getAdapter());
		assertEquals(3, list.getCount());
		pick(openMenu(a, R.id.road_tab2_button), 1);
		// Another district empties the list at once and renames the button before its posts
		// arrive.
		assertEquals(0, list.getCount());
		assertEquals("禅城交警", ((Button) a.findViewById(R.id.road_tab2_button)).getText().toString());
		StandIn.waitFor(() -> loaded(list, 2));
		assertRows(list, "佛山大道北往南方向发生追尾事故，占用一条车道。", 0x3366cc, "季华路与汾江南路交叉口车多缓行。", 0xaa3388);
	}

	@Test
	public void pagesAskedForWhilePicturesLoadOrAfterAFailedOneKeepRowsAndPicturesInOrder() throws Exception {
		for (int i = 1; i <= 31; i++) {
			// 31 posts make two full pages of 15 and a third page of one; post i's picture colour
			// is i, so row r must show post 31 - r.
			server.addRoadPost("顺德区", String.format("2013-06-12 08:%02d:00", i), "顺德", "顺德路况" + i, String.format("0000%02x", i));
		}
		RoadActivity a = openWeiTab();
		ListView list = list(a);
		synchronized (server) { // the menu's and the dialog's own tasks run before the first page comes in
			// Item 3 loads 顺德区; idling while the server is held runs only the tasks already
			// queued.
			pick(openMenu(a, R.id.road_tab2_button), 3);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// With the server released, waits until the first page's reply is posted to the main
		// thread, without running it.
		hold(() -> !shadowOf(Looper.getMainLooper()).isIdle());
		int[] queued = new int[1];
		synchronized (server) { // the first picture's request waits on the server until the next page's does too
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(15, list.getCount());
			// Asks for page two while page one's pictures are still outstanding.
			nextPage(a, list);
			hold(() -> Thread.getAllStackTraces().keySet().stream()
					.filter(t -> t.getName().equals("stand-in server") && t.getState() == Thread.State.BLOCKED).count() == 2);
			// Queue size noted while both requests are held, so the two replies can be counted
			// once they are released.
			queued[0] = queued();
		}
		hold(() -> queued() == queued[0] + 2); // both are in while the other pictures are still to come
		StandIn.waitFor(() -> loaded(list, 30));
		// ROAD_MINI_URI is static and holds the server's port; it points at port 1 only for the
		// one request and is put back before the retry.
		String uri = Constants.ROAD_MINI_URI;
		Constants.ROAD_MINI_URI = uri.replace(":" + server.port() + "/", ":1/"); // the server can't be reached
		nextPage(a, list);
		// The latest dialog closing marks the failed request as finished.
		StandIn.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		Constants.ROAD_MINI_URI = uri;
		nextPage(a, list); // asks for the page that failed once more
		queued[0] = queued();
		// The retried page's reply has been posted but not yet run, since no looper time has
		// passed.
		hold(() -> queued() > queued[0]);
		assertEquals(30, list.getAdapter().getCount()); // the reply's rows reach the list on the main thread only
		StandIn.waitFor(() -> loaded(list, 31));
		// Row r must show post 31 - r with colour 31 - r, so no row got another row's picture
		// despite the interleaved replies.
		for (int r = 0; r < 31; r++) {
			assertEquals("顺德路况" + (31 - r), title(list, r));
			assertEquals(0xff000000 | (31 - r), picture(list, r).getPixel(0, 0));
		}
	}

	@Test
	public void onlyTheDistrictPickedLastFillsTheList() {
		RoadActivity a = openWeiTab();
		ListView list = list(a);
		synchronized (server) { // both replies wait until 禅城 has been left for 佛山 again
			// 禅城 first, then 佛山 again; the 禅城 reply, released later, must not replace the 佛山 rows.
			pick(openMenu(a, R.id.road_tab2_button), 1);
			pick(openMenu(a, R.id.road_tab2_button), 0);
		}
		StandIn.waitFor(() -> loaded(list, 3));
		assertRows(list, "325国道全线通行顺畅。", 0x33aa55, "广明高速明城段施工，占用一条车道。", 0xe69900,
				"佛山一环北往南方向车流量大，通行缓慢。", 0xcc3333);
	}

	@Test
	public void aRecycledRowWhosePictureHasNotArrivedShowsNone() {
		ListView list = list(openWeiTab());
		// An adapter over two posts but only the first picture, as while pictures are still
		// arriving.
		RoadMiniListViewAdapter ad = new RoadMiniListViewAdapter(new ArrayList<>(Arrays.asList((WeiBoData) list.getItemAtPosition(0),
				(WeiBoData) list.getItemAtPosition(1))), new ArrayList<>(Arrays.asList(picture(list, 0))), (RoadActivity) list.getContext());
		// Row 0's view, which has a picture, is passed back as the convertView for row 1.
		View shown = ad.getView(0, null, list);
		// The recycled view must drop row 0's picture rather than show it for row 1.
		assertNull(ad.getView(1, shown, list).findViewById(R.id.road_tab3_iv).getBackground());
	}

	@Test
	public void tappingAPostShowsItsFullPictureAtScreenWidth() {
		RoadActivity a = openWeiTab();
		// Row 1 is the 广明 post, whose picture colour is 0xe69900.
		tap(list(a), 1);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(WeiBoContent.class.getName(), i.getComponent().getClassName());
		WeiBoContent c = Robolectric.buildActivity(WeiBoContent.class, i).setup().get();
		ImageView iv = (ImageView) c.findViewById(R.id.weibo_content_iv);
		StandIn.waitFor(() -> iv.getBackground() != null);
		Bitmap b = ((BitmapDrawable) iv.getBackground()).getBitmap();
		assertEquals(480, b.getWidth());
		assertEquals(0xffe69900, b.getPixel(0, 0));
		int w = c.getResources().getDisplayMetrics().widthPixels;
		assertEquals(w, iv.getLayoutParams().width);
		// Height keeps the picture's 480 by 360 shape: at a width of 720 pixels the height is 720
		// * 360 / 480 = 540.
		assertEquals(w * 360 / 480, iv.getLayoutParams().height);
	}

	/** RoadActivity with the 微路况 tab opened and the 佛山总区 posts and pictures loaded. */
	private static RoadActivity openWeiTab() {
		RoadActivity a = Robolectric.buildActivity(RoadActivity.class).setup().get();
		a.findViewById(R.id.road_button_wei).performClick();
		StandIn.waitFor(() -> loaded(list(a), 3));
		return a;
	}

	/** Waits, without running the main thread, until done holds. */
	private static void hold(BooleanSupplier done) throws InterruptedException {
		// Checks every 10 ms and fails after 20 s; it never runs looper tasks, so posted replies
		// stay queued for the test to count.
		for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean(); Thread.sleep(10)) {
			assertTrue(System.currentTimeMillis() < end);
		}
	}

	private static int queued() {
		// Number of messages waiting in the paused main looper's queue, as the shadow counts them.
		return ((ShadowPausedMessageQueue) shadowOf(Looper.getMainLooper().getQueue())).internalGetSize();
	}

	/** The list's scroll comes to rest with its last row in view. */
	private static void nextPage(RoadActivity a, ListView list) {
		// Reports the last five of the list's rows as visible, then an idle scroll state, as at
		// the end of a real scroll.
		a.onScroll(list, list.getCount() - 5, 5, list.getCount());
		a.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	private static ListView list(RoadActivity a) {
		return (ListView) a.findViewById(R.id.road_tab2_listView);
	}

	private static ListView openMenu(RoadActivity a, int opener) {
		a.findViewById(opener).performClick();
		// The latest popup shown is taken to be the menu this click opened.
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(p.isShowing());
		return (ListView) p.getContentView().findViewById(R.id.listView);
	}

	private static void pick(ListView menu, int item) {
		tap(menu, item);
		// Picking any item must close the popup.
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
	}

	private static void tap(ListView list, int row) {
		// Clicks with a fresh row view from the adapter, using the row index as both position and
		// id.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
	}

	private static boolean loaded(ListView list, int rows) {
		// Checking only the last row's picture is enough because pictures are loaded in row order.
		return list.getAdapter() != null && list.getCount() == rows && picture(list, rows - 1) != null;
	}

	private static View row(ListView list, int row) {
		// A new view bound by the adapter on every call; no view is reused.
		return list.getAdapter().getView(row, null, list);
	}

	private static Bitmap picture(ListView list, int row) {
		// Pictures are set as the image view's background, not its source.
		BitmapDrawable d = (BitmapDrawable) row(list, row).findViewById(R.id.road_tab3_iv).getBackground();
		return d == null ? null : d.getBitmap();
	}

	private static String title(ListView list, int row) {
		return ((TextView) row(list, row).findViewById(R.id.road_tab3_title)).getText().toString();
	}

	/** The first rows' texts and picture colours, in order. */
	private static void assertRows(ListView list, Object... textAndColour) {
		// Reads pairs of title and RGB colour; a trailing odd item is ignored.
		for (int i = 0; i < textAndColour.length / 2; i++) {
			assertEquals(textAndColour[2 * i], title(list, i));
			assertEquals(0xff000000 | (Integer) textAndColour[2 * i + 1], picture(list, i).getPixel(0, 0));
		}
	}

	private static int background(RoadActivity a, int button) {
		// The resource id the background drawable was created from.
		return shadowOf(a.findViewById(button).getBackground()).getCreatedFromResId();
	}
}
