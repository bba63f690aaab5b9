/*
 * Drives the app's screens under Robolectric against a local test server from StandIn, then checks
 * what reaches that server and what the user sees or hears. Each test builds the main screen
 * through main(), which first sets the phone id and, optionally, a last known GPS fix. Other
 * screens are reached with open(), which clicks a button and builds the activity from the intent
 * that click started. Saved settings live in client_config.xml on external storage, so the file is
 * removed before and after every test and no test inherits another's settings. Dialog picks, raw
 * touches and text reads go through the small helpers at the end.
 */
package com.quarara.android.driver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.speech.tts.TextToSpeech;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarara.android.driver.utils.PropertiesConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;

import stubserver.StandInServer;

/** Road reports (路况报料), their list, the broadcast settings and the spoken heartbeat, through the app's screens. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ReportTest.Places.class)
public class ReportTest {
	/**
	 * Settings file read and written through PropertiesConfig; the heartbeat test writes it before
	 * the main screen is built, so that screen starts with those settings.
	 */
	static final File CONFIG = new File("/sdcard/client_config.xml");
	/**
	 * Device id set in the telephony shadow by main(); the first report test expects it as the
	 * IMEI field of the report the server receives.
	 */
	static final String IMEI = "860000000000006";
	/**
	 * Set in setUp; tests add reports to it and read back the fields and pictures the app sent.
	 */
	StandInServer server;

	/** Robolectric's Geocoder knows no addresses; this one names one street, so a fix comes with an address. */
	@Implements(Geocoder.class)
	public static class Places {
		/**
		 * Ignores the coordinates and the max count: every lookup returns the same single address,
		 * whatever fix a test uses.
		 */
		@Implementation
		protected List<Address> getFromLocation(double lat, double lng, int max) {
			Address a = new Address(Locale.CHINA);
			// The first report test expects exactly this line as the Address field sent to the
			// server.
			a.setAddressLine(0, "佛山市禅城区季华五路");
			return Collections.singletonList(a);
		}
	}

	@Before
	public void setUp() throws Exception {
		server = StandIn.start();
		// Deleting the file before any screen is built makes every test start from unset settings,
		// which the settings test relies on: 5 as the range and broadcasting on.
		CONFIG.delete();
	}

	@After
	public void tearDown() {
		// Deleted again afterwards so no saved settings outlive the test.
		CONFIG.delete();
	}

	@Test
	public void reportSendsPositionThenThreePhotos() throws Exception {
		// The fix at 23.0215, 113.1214 is what the report must send as Lat and Lng; main_bt_zcfg
		// opens the report screen.
		yjblActivity r = open(main(23.0215, 113.1214), R.id.main_bt_zcfg, yjblActivity.class).get();
		// Item 1 of the road-state dialog and item 2 of the reason dialog; the expected report
		// below shows them arriving as 缓慢 and 事故.
		pick(r, R.id.yjbl_l_lk, 1);
		pick(r, R.id.yjbl_l_yy, 2);
		((EditText) r.findViewById(R.id.yjbl_ed_bz)).setText("右转车道");
		// Each slot's click starts the camera with an output file, which the test fills with a
		// JPEG before returning RESULT_OK, as a camera would.
		int[] slots = {R.id.yjbl_btn_addpic1, R.id.yjbl_btn_addpic2, R.id.yjbl_btn_addpic3};
		byte[][] photos = new byte[3][];
		for (int i = 0; i < 3; i++) {
			ImageView slot = (ImageView) r.findViewById(slots[i]);
			slot.performClick();
			Intent camera = shadowOf(r).getNextStartedActivityForResult().intent;
			assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
			File f = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
			try (FileOutputStream o = new FileOutputStream(f)) {
				// Widths 160, 200 and 240 at 120 high, so each slot gets a differently sized photo
				// and a differently sized thumbnail.
				Bitmap.createBitmap(160 + 40 * i, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
			}
			// Bytes kept to compare with what the server stores as picture i + 1.
			photos[i] = Files.readAllBytes(f.toPath());
			shadowOf(r).receiveResult(camera, Activity.RESULT_OK, null);
			Bitmap thumb = ((BitmapDrawable) slot.getDrawable()).getBitmap(); // a quarter of each side, 100 high
			// For i = 0 this is 40 * 100 / 29 = 137.9, rounded to 138, giving 138x100; i = 1 gives
			// 172x100 and i = 2 gives 207x100.
			assertEquals(Math.round((40 + 10 * i) * 100f / 29) + "x100", thumb.getWidth() + "x" + thumb.getHeight());
		}
		r.findViewById(R.id.yjbl_btn_submit).performClick();
		// The alert's text is the only on-screen sign that the submission has finished, so the
		// server is queried only after it appears.
		StandIn.waitFor(() -> alert().equals("报料成功！"));
		// bl_id is the id the report screen holds for this report; the server files the fields and
		// every picture under it.
		Map<String, String> sent = server.report(r.bl_id);
		assertEquals(IMEI + ",113.1214,23.0215,佛山市禅城区季华五路,缓慢,事故,右转车道", String.join(",", sent.get("IMEI"),
				sent.get("Lng"), sent.get("Lat"), sent.get("Address"), sent.get("RoadType"), sent.get("Reason"), sent.get("Remark")));
		for (int i = 0; i < 3; i++) {
			// Pictures are numbered from 1 on the server; slot i must arrive as picture i + 1,
			// byte for byte.
			assertArrayEquals(photos[i], server.reportPic(r.bl_id, i + 1));
		}
	}

	@Test
	public void onlyPhotosTakenForThisReportAreSentAndAFailedUploadIsToldAsAFailure() throws Exception {
		// The first slot's camera output is yjblimg1.jpg in this directory, which the deletion
		// below relies on; a stale yjblimg2.jpg is written before the screen opens.
		File dir = Environment.getExternalStorageDirectory();
		photo(new File(dir, "yjblimg2.jpg")); // left by an earlier report
		yjblActivity r = open(main(23.0215, 113.1214), R.id.main_bt_zcfg, yjblActivity.class).get();
		// Road state and reason are picked so the report is otherwise complete; only slot 1 gets a
		// photo.
		pick(r, R.id.yjbl_l_lk, 0);
		pick(r, R.id.yjbl_l_yy, 1);
		r.findViewById(R.id.yjbl_btn_addpic1).performClick();
		Intent camera = shadowOf(r).getNextStartedActivityForResult().intent;
		byte[] taken = photo(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(r).receiveResult(camera, Activity.RESULT_OK, null);
		r.findViewById(R.id.yjbl_btn_submit).performClick();
		StandIn.waitFor(() -> alert().equals("报料成功！"));
		assertArrayEquals(taken, server.reportPic(r.bl_id, 1));
		// The stale file for slot 2 was not uploaded, and slot 3 had nothing.
		assertNull(server.reportPic(r.bl_id, 2));
		assertNull(server.reportPic(r.bl_id, 3));
		new File(dir, "yjblimg1.jpg").delete(); // the photo is gone by the next report
		// Submitting again once slot 1's file is gone must end in the failure alert.
		r.findViewById(R.id.yjbl_btn_submit).performClick();
		StandIn.waitFor(() -> alert().equals("报料失败！"));
	}

	/** The server takes no report without a position: before the first fix the report fails. */
	@Test
	public void reportBeforeTheFirstFixFails() {
		// With no last known location set, the screen has no position to send.
		open(main(null, null), R.id.main_bt_zcfg, yjblActivity.class).get().findViewById(R.id.yjbl_btn_submit).performClick();
		StandIn.waitFor(() -> alert().equals("报料失败！"));
	}

	@Test
	public void reportThatCannotReachTheServerFails() {
		yjblActivity r = open(main(23.0215, 113.1214), R.id.main_bt_zcfg, yjblActivity.class).get();
		// Chuli.yuming is a static base URL holding the server's port; switching it to port 1
		// makes the request fail, and the finally block restores it so later tests in the same JVM
		// still reach the server.
		String yuming = Chuli.yuming;
		Chuli.yuming = yuming.replace(":" + server.port() + "/", ":1/");
		try {
			r.findViewById(R.id.yjbl_btn_submit).performClick();
			StandIn.waitFor(() -> alert().equals("报料失败！"));
		} finally {
			Chuli.yuming = yuming;
		}
	}

	@Test
	public void reportListShowsTheFirstPageThenEachPicture() throws Exception {
		// Ten reports whose last field sets the picture's colour: report 3 gets 3c80c0, its red
		// part rising by 20 with each report.
		String[] ids = new String[10];
		for (int i = 0; i < 10; i++) {
			ids[i] = server.addReport("佛山市南海区桂城路" + i, "113.14", "23.03", "缓慢", "修路", "备注" + i, String.format("%02x80c0", i * 20));
		}
		yjblActivity r = open(main(null, null), R.id.main_bt_zcfg, yjblActivity.class).get();
		r.findViewById(R.id.yjbl_r_blxx).performClick();
		// create() alone, so the list's posted tasks can be run by hand below.
		blxxActivity l = Robolectric.buildActivity(blxxActivity.class, shadowOf(r).getNextStartedActivity()).create().get();
		// create() runs no posted task: wait for the list's reply, then run tasks one by one until the rows exist (no picture yet)
		for (long end = System.currentTimeMillis() + 20000; !l.cwjHandler.hasCallbacks(l.mUpdateResults_tg); Thread.sleep(20)) {
			assertTrue(System.currentTimeMillis() < end);
		}
		LinearLayout rows = (LinearLayout) l.findViewById(R.id.baoliaoxinxi_list1);
		// Tasks run one at a time, so the rows can be checked before any picture task has run.
		while (rows.getChildCount() == 0) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		assertEquals(10, rows.getChildCount());
		for (int i = 0; i < 10; i++) {
			// Newest first: row 0 holds the last id added, ids[9].
			assertEquals(ids[9 - i], text(rows.getChildAt(i), R.id.list_blxx_text_id));
			// Until its picture arrives, every row shows the same bmp_loading bitmap of the list
			// screen.
			assertSame(l.bmp_loading, picture(rows.getChildAt(i)));
		}
		StandIn.waitFor(() -> {
			for (int i = 0; i < 10; i++) {
				Bitmap b = picture(rows.getChildAt(i));
				// Row i shows report 9 - i, so row 0 expects red 9 * 20 = 180, that is 0xb4,
				// giving 0xffb480c0.
				if (b == null || b.getPixel(1, 1) != (0xff0080c0 | (9 - i) * 20 << 16)) {
					return false;
				}
			}
			return true;
		});
		// Row 3 holds report ids[6]; its detail screen must load a URL with PageIndex 1, PageSize
		// 10 and that ID.
		rows.getChildAt(3).findViewById(R.id.list_blxx_r1).performClick();
		bldetailActivity d = Robolectric.buildActivity(bldetailActivity.class, shadowOf(l).getNextStartedActivity()).setup().get();
		assertEquals(Chuli.yuming + "/GetBaoLiao.aspx?PageIndex=1&PageSize=10&ID=" + ids[6],
				shadowOf((WebView) d.findViewById(R.id.bldetail_wv1)).getLastLoadedUrl());
	}

	@Test
	public void reportListShowsARecordThatCameWithoutItsRemark() {
		// Empty position, no remark and no picture: the row must still appear, with an empty
		// remark text.
		String id = server.addReport("佛山市禅城区汾江中路", "", "", "拥堵", "事故", null, null);
		yjblActivity r = open(main(null, null), R.id.main_bt_zcfg, yjblActivity.class).get();
		r.findViewById(R.id.yjbl_r_blxx).performClick();
		blxxActivity l = Robolectric.buildActivity(blxxActivity.class, shadowOf(r).getNextStartedActivity()).setup().get();
		LinearLayout rows = (LinearLayout) l.findViewById(R.id.baoliaoxinxi_list1);
		StandIn.waitFor(() -> rows.getChildCount() > 0);
		View row = rows.getChildAt(0);
		// The trailing space stands for the empty remark text.
		assertEquals(id + " 佛山市禅城区汾江中路 拥堵 ", text(row, R.id.list_blxx_text_id) + " " + text(row, R.id.list_blxx_text_address)
				+ " " + text(row, R.id.list_blxx_text_lk) + " " + text(row, R.id.list_blxx_text_bz));
	}

	@Test
	public void settingsAreSavedShownAgainAndReadByTheMainScreen() {
		DriverAssisActivity main = main(null, null);
		// Range before any setting is saved.
		assertEquals("5", DriverAssisActivity.bobaofanwei);
		ActivityController<gjxActivity> c = open(main, R.id.main_bt_bszn, gjxActivity.class);
		gjxActivity g = c.get();
		// Item 2 of the range dialog is 3 km, and it reaches the static field at once, without
		// leaving the screen.
		pick(g, R.id.gjx_l_fanwei, 2);
		assertEquals("3", DriverAssisActivity.bobaofanwei);
		((EditText) g.findViewById(R.id.gjx_ed_name)).setText("陈师傅");
		((EditText) g.findViewById(R.id.gjx_ed_phone)).setText("13800000000");
		tap(g.findViewById(R.id.gjx_splitbtn1)); // on when unset: now off, at once
		assertEquals("0", DriverAssisActivity.isBobao);
		// The settings screen is taken down fully before the main screen is rebuilt, so the next
		// main screen has to read the saved file.
		c.pause().stop().destroy();
		DriverAssisActivity.isBobao = null; // as in a new process
		// A new main screen reloads both static values from the settings file.
		main = main(null, null);
		assertEquals("3", DriverAssisActivity.bobaofanwei);
		assertEquals("0", DriverAssisActivity.isBobao);
		g = open(main, R.id.main_bt_bszn, gjxActivity.class).get();
		View v = g.getWindow().getDecorView();
		// The screen shows the range with its unit, while the static field holds only the number.
		assertEquals("3km 陈师傅 13800000000", text(v, R.id.gjx_text_fanwei) + " " + text(v, R.id.gjx_ed_name) + " " + text(v, R.id.gjx_ed_phone));
		tap(g.findViewById(R.id.gjx_splitbtn1)); // shown off: now on
		assertEquals("1", DriverAssisActivity.isBobao);
	}

	@Test
	public void heartbeatSpeaksNearbyReportsWhenTheyChange() {
		// Settings written straight to the file before the main screen exists: a 2 km range with
		// broadcasting on.
		PropertiesConfig.getInstance(CONFIG.getPath()).setProperty("gjx_fanwei", "2km");
		PropertiesConfig.getInstance(CONFIG.getPath()).setProperty("gjx_isbobao", "1");
		server.addReport("佛山市顺德区大良德和路", "113.2900", "22.8045", "拥堵", "事故", "两车追尾", null); // 0.5 km away
		server.addReport("佛山市顺德区容桂大道", "113.2900", "22.8270", "缓慢", "修路", "", null); // 3 km away
		// Only the first report lies within the 2 km range of this fix, so only it is spoken at
		// start.
		DriverAssisActivity main = main(22.8000, 113.2900);
		StandIn.waitFor(() -> ShadowTextToSpeech.getLastTextToSpeechInstance() != null);
		// Speech from the start-up heartbeat: address and road state, then reason and remark,
		// joined with full-width commas.
		assertEquals("佛山市顺德区大良德和路拥堵，事故，两车追尾", heard(null));
		assertNull(beat(main)); // nothing new: nothing said
		server.addReport("佛山市顺德区大良南国路", "113.2950", "22.8000", "缓慢", "封路", "", null);
		// Once the nearby set changes, every nearby report is spoken again, the new one after the
		// old, separated by a run of spaces.
		assertEquals("佛山市顺德区大良德和路拥堵，事故，两车追尾               佛山市顺德区大良南国路缓慢，封路", beat(main));
		tap(open(main, R.id.main_bt_bszn, gjxActivity.class).get().findViewById(R.id.gjx_splitbtn1)); // switched off
		server.addReport("佛山市顺德区大良新桂路", "113.2900", "22.7950", "拥堵", "修路", "", null);
		// With broadcasting switched off, a change gives no new speech.
		assertNull(beat(main));
	}

	/** Lets 10 s pass on the main screen and returns what its heartbeat then said (null: nothing). */
	private static String beat(DriverAssisActivity main) {
		// Compared by reference below, so any handled reply counts, even one with the same text.
		String last = main.lastLuKuang;
		// Speech shows as a new last TTS instance; keeping the old one lets heard() tell whether
		// anything was said.
		TextToSpeech before = ShadowTextToSpeech.getLastTextToSpeechInstance();
		// Moves the paused main looper's clock on by 10 s so the heartbeat's delayed work runs.
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		StandIn.waitFor(() -> main.lastLuKuang != last); // the reply was handled (each one makes a new string)
		return heard(before);
	}

	/** Writes a photo as the camera would and returns its bytes. */
	private static byte[] photo(File f) throws Exception {
		try (FileOutputStream o = new FileOutputStream(f)) {
			Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
		}
		return Files.readAllBytes(f.toPath());
	}

	/**
	 * Returns null when no TTS instance has appeared since before. Otherwise it reports the engine
	 * ready through the instance's init listener, then returns the last text it was asked to
	 * speak, trimmed.
	 */
	private static String heard(TextToSpeech before) {
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		if (tts == before) {
			return null;
		}
		shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		return shadowOf(tts).getLastSpokenText().trim();
	}

	/** The main screen with this phone's id and, when lat is given, a GPS fix there. */
	private static DriverAssisActivity main(Double lat, Double lng) {
		// The device id is set on every call, the fix only when lat is given; lng must then be
		// non-null too, since it is unboxed.
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(IMEI);
		if (lat != null) {
			Location fix = new Location(LocationManager.GPS_PROVIDER);
			fix.setLatitude(lat);
			fix.setLongitude(lng);
			shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		}
		// setup() takes the main screen through its lifecycle up to resumed.
		return Robolectric.buildActivity(DriverAssisActivity.class).setup().get();
	}

	/** Clicks a view and brings up the screen its intent starts. */
	private static <T extends Activity> ActivityController<T> open(Activity from, int id, Class<T> type) {
		from.findViewById(id).performClick();
		Intent it = shadowOf(from).getNextStartedActivity();
		// The intent's target class is checked before building, so a button that opens the wrong
		// screen fails here.
		assertEquals(type.getName(), it.getComponent().getClassName());
		// Returned as a controller so a test can later pause, stop and destroy the screen.
		return Robolectric.buildActivity(type, it).setup();
	}

	/** Clicks a row and picks an item of the dialog it opens. */
	private static void pick(Activity a, int row, int item) {
		a.findViewById(row).performClick();
		// The row's click must show a list dialog; the latest dialog shown is the one used.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	private static void tap(View v) {
		// A down and an up at (1, 1), sent as raw touch events rather than through performClick.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	private static String alert() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Empty when no dialog has been shown yet, so waitFor conditions can compare with equals
		// before any alert exists.
		return d == null ? "" : String.valueOf(shadowOf(d).getMessage());
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static Bitmap picture(View row) {
		BitmapDrawable d = (BitmapDrawable) ((ImageView) row.findViewById(R.id.list_blxx_img1)).getDrawable();
		// Null while the row's image view has no drawable.
		return d == null ? null : d.getBitmap();
	}
}
