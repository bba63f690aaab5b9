package com.quarara.android.driver.fastdeal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarara.android.driver.AlertActivity;
import com.quarara.android.driver.Chuli;
import com.quarara.android.driver.DriverAssisActivity;
import com.quarara.android.driver.FastDealActivity;
import com.quarara.android.driver.FlashPlayerActivity;
import com.quarara.android.driver.R;
import com.quarara.android.driver.StandIn;
import com.quarara.android.driver.TouchImageView;
import com.quarara.android.driver.itempic;

import java.awt.image.BufferedImage;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

import stubserver.StandInServer;

/** 快处快赔: sign-in, the accident report, its history, the claim-point maps and the help screens. */
@RunWith(RobolectricTestRunner.class)
public class FastDealTest {
	/**
	 * One folder per day, named with the yyyy-MM-dd pattern, holding each case's photos in a
	 * subfolder named by its case number.
	 */
	private static final File DAY = new File("/sdcard/quararaQWSGBA/" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
	private StandInServer server;
	/**
	 * Set by tests that create a case, so tearDown can remove its photo folder; null means nothing
	 * to clean.
	 */
	private String caseNo;

	@Before
	public void setUp() throws Exception {
		server = StandIn.start();
		ShadowBitmapFactory.setAllowInvalidImageData(false); // a missing file decodes to null, as on a phone
	}

	@After
	public void tearDown() {
		// listFiles gives null when the case folder was never made, and nothing is deleted then.
		File[] files = caseNo == null ? null : new File(DAY, caseNo).listFiles();
		if (files != null) {
			for (File f : files) f.delete();
			// Deletes the emptied case folder, then climbs to its parents while delete succeeds;
			// delete fails on a non-empty folder, so climbing stops at the first ancestor that
			// still holds something.
			for (File d = new File(DAY, caseNo); d != null && d.delete(); d = d.getParentFile());
		}
	}

	@Test
	public void signInWithTheSmsCodeOpensTheNoticeThenTheMenuAndASavedPhoneSignsInAgain() {
		DriverAssisActivity.my_phone = "13800000091"; // an earlier user's number
		DriverAssisActivity main = Robolectric.buildActivity(DriverAssisActivity.class).setup().get();
		login l = follow(main, R.id.main_bt_kckp, login.class);
		// Tapping register with both fields empty must only show the warning.
		click(l, R.id.login_btn_zc);
		assertEquals("您还没输入手机号码或验证码！", message());
		type(l, R.id.login_ed_phone, "13800000001");
		click(l, R.id.login_btn_getyzm);
		// The code request runs off the main thread, so the message appears only after its posted
		// reply is run.
		StandIn.waitFor(() -> "验证码已发送至13800000001".equals(message()));
		type(l, R.id.login_ed_yzm, "12345");
		click(l, R.id.login_btn_zc);
		StandIn.waitFor(() -> "验证码错误".equals(message()));
		type(l, R.id.login_ed_yzm, server.sentCode("13800000001"));
		click(l, R.id.login_btn_zc);
		// Success means both a started screen and the number saved under "phone" in MySetting,
		// which the second launch below relies on.
		StandIn.waitFor(() -> started() && "13800000001".equals(main.getSharedPreferences("MySetting", 0).getString("phone", null)));
		assertTrue(DriverAssisActivity.my_userid.length() > 0);
		// A fresh confirmation screen must show the new number, not the earlier user's.
		assertEquals("13800000001", text(Robolectric.buildActivity(xxqr.class).setup().get(), R.id.xxqr_phone));
		AlertActivity notice = follow(l, AlertActivity.class);
		assertEquals("安 全 提  示", text(notice, R.id.fastdeal_alert_title_tv));
		follow(notice, R.id.fastdeal_alert_next_bt, FastDealActivity.class);

		// With a number now saved, the launcher asks first: the negative button leads back to
		// sign-in, the positive one signs in again without a code.
		DriverAssisActivity again = Robolectric.buildActivity(DriverAssisActivity.class).setup().get();
		click(again, R.id.main_bt_kckp);
		press(AlertDialog.BUTTON_NEGATIVE);
		follow(again, login.class);
		click(again, R.id.main_bt_kckp);
		press(AlertDialog.BUTTON_POSITIVE);
		StandIn.waitFor(FastDealTest::started);
		assertEquals("安 全 提  示", text(follow(again, AlertActivity.class), R.id.fastdeal_alert_title_tv));
	}

	@Test
	public void accidentReportGetsACaseNumberSavesAndUploadsThePhotosAndCallsTheClaimPoint() throws Exception {
		// Set directly so the report runs as a signed-in user without going through sign-in.
		DriverAssisActivity.my_userid = "91";
		DriverAssisActivity.my_phone = "13800000091";
		xxqr.flag = false; // no fix yet in this run
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis()); // the screens' clock reads today
		baoan b = follow(menu(), R.id.fastdeal_bt_sgba, baoan.class);
		// Next with no accident photo must be refused with a dialog.
		click(b, R.id.baoan_btn_next);
		assertTrue(shadowOf(dialog()).getTitle().toString().contains("请至少拍摄一张事故照片"));
		shoot(b, R.id.baoan_img1, R.id.baoan_img2, R.id.baoan_img3);
		take_photo_zhengjian t = follow(b, R.id.baoan_btn_next, take_photo_zhengjian.class);
		// Next with no licence photo asks whether to skip instead of refusing.
		click(t, R.id.takephotozhengjian_btn_next);
		assertTrue(shadowOf(dialog()).getTitle().toString().contains("是否跳过此步骤"));
		shoot(t, R.id.takephotozhengjian_img1, R.id.takephotozhengjian_img2);
		xxqr x = follow(t, R.id.takephotozhengjian_btn_next, xxqr.class);
		assertEquals("13800000091", text(x, R.id.xxqr_phone));
		Calendar c = Calendar.getInstance();
		// Calendar months are zero-based, hence the +1; month and day are not zero-padded, and two
		// spaces separate the date from the time.
		assertTrue(text(x, R.id.xxqr_basj).startsWith(c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH) + "  "));
		click(x, R.id.xxqr_btn_next);
		// Without a GPS fix, submitting is refused.
		assertTrue(message().startsWith("正在定位中，请等待地址显示后再提交。"));

		t = follow(x, R.id.xxqr_btn_previous, take_photo_zhengjian.class);
		for (int slot : new int[] {R.id.takephotozhengjian_img1, R.id.takephotozhengjian_img2})
			assertTrue(((ImageView) t.findViewById(slot)).getDrawable() instanceof BitmapDrawable);
		shoot(t, R.id.takephotozhengjian_img1, R.id.takephotozhengjian_img2);
		// The fix is set before moving on so the confirmation screen can read it when built.
		fixAt(t, 113.122, 23.009);
		x = follow(t, R.id.takephotozhengjian_btn_next, xxqr.class);
		assertEquals("113.122,23.009", text(x, R.id.xxqr_jwd));
		type(x, R.id.xxqr_badd, "佛山市禅城区季华五路");
		// The dialled number depends on the time of day, so it is computed before and after the
		// submission; either passes at the final check in case the wait crosses an hours boundary.
		String before = callFor("0757-00000001");
		click(x, R.id.xxqr_btn_next);
		StandIn.waitFor(FastDealTest::started);
		// The case number the submission obtained, kept for the checks below and for cleanup.
		caseNo = login.now_deal_no;
		bacg done = follow(x, bacg.class);
		String after = callFor("0757-00000001");
		assertEquals(caseNo, text(done, R.id.bacg_text_slh));
		assertEquals("禅城区快处快赔点，地址：佛山市禅城区季华五路28号，电话：0757-00000001", text(done, R.id.bacg_text_tjkpd));
		assertEquals("请您48小时内到就近快处快赔点进行事故处理。", text(done, R.id.bacg_text_sm));
		Intent call = shadowOf(done).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		String dialled = call.getData().getSchemeSpecificPart();
		assertTrue(dialled, dialled.equals(before) || dialled.equals(after));
		String history = Chuli.getHtml(Chuli.yuming + "/SearchHistory.aspx?UserId=91");
		// Photos 1 to 3 are accident photos, stored remotely as FirstImage1-3; 4 and 5 are licence
		// photos, so i=4 maps to JszImage1 and i=5 to JszImage2.
		for (int i = 1; i <= 5; i++) {
			assertTrue(new File(DAY, caseNo + "/img" + i + ".jpg").length() > 0);
			assertTrue(history.contains("n=case" + caseNo + (i <= 3 ? "FirstImage" + i : "JszImage" + (i - 3))));
		}
	}

	@Test
	public void historyListsTheUsersCasesAndShowsEachCasesPhotosOnThisPhone() throws Exception {
		DriverAssisActivity.my_userid = "92";
		// Two cases for user 92 and one for 93; the 93 case must not appear in 92's history.
		caseNo = server.addCase("92", "佛山市南海区桂城");
		server.addCase("92", "佛山市顺德区大良");
		server.addCase("93", "佛山市高明区");
		// Only the first case gets a photo on this phone; the other must report no pictures.
		jpeg(new File(DAY, caseNo + "/img1.jpg"));
		history h = follow(menu(), R.id.fastdeal_bt_bajl, history.class);
		ViewGroup rows = (ViewGroup) h.findViewById(R.id.history_l1);
		// Two rows: user 93's case is left out.
		StandIn.waitFor(() -> rows.getChildCount() == 2);
		// The first-added case is in the second row.
		assertEquals("受理号：" + caseNo, text(rows.getChildAt(1), R.id.list_history_text_slh));
		assertEquals("报案地点：佛山市南海区桂城", text(rows.getChildAt(1), R.id.list_history_text_address));

		rows.getChildAt(1).findViewById(R.id.list_history_r1).performClick();
		historydetail d = follow(h, historydetail.class);
		ImageView img1 = (ImageView) d.findViewById(R.id.historydetail_img1);
		StandIn.waitFor(() -> img1.getDrawable() instanceof BitmapDrawable);
		itempic p = follow(d, R.id.historydetail_img1, itempic.class);
		TouchImageView shown = (TouchImageView) ((ViewGroup) p.findViewById(android.R.id.content)).getChildAt(0);
		// 64 is the width of the JPEG that jpeg() writes, so this is the phone's photo and not a
		// placeholder.
		assertEquals(64, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth()); // the photo

		rows.getChildAt(0).findViewById(R.id.list_history_r1).performClick();
		follow(h, historydetail.class);
		StandIn.waitFor(() -> "没有图片！".equals(message()));
	}

	@Test
	public void aRegistrationThatCannotReachTheServerClosesItsProgressAndSaysSo() throws Exception {
		DriverAssisActivity main = Robolectric.buildActivity(DriverAssisActivity.class).setup().get();
		login l = follow(main, R.id.main_bt_kckp, login.class);
		type(l, R.id.login_ed_phone, "13800000099");
		type(l, R.id.login_ed_yzm, "123456");
		String ip = Constant.IP;
		Constant.IP = "127.0.0.1:1/fscxy/"; // no server there
		try {
			click(l, R.id.login_btn_zc);
			StandIn.waitFor(() -> "网络异常，注册失败!".equals(message()));
			// The static progress dialog must be closed after the failure, not left spinning.
			assertFalse(login.pg.isShowing());
		} finally {
			// Restored because StandIn.start sets the address only once per JVM, and later tests
			// need the server.
			Constant.IP = ip;
		}
	}

	@Test
	public void aReportSendsTheWholeAddressAndAFailedUploadOrRequestIsShownWithoutReusingTheCaseNumber() throws Exception {
		DriverAssisActivity.my_userid = "94";
		baoan b = follow(menu(), R.id.fastdeal_bt_sgba, baoan.class);
		shoot(b, R.id.baoan_img1);
		take_photo_zhengjian t = follow(b, R.id.baoan_btn_next, take_photo_zhengjian.class);
		click(t, R.id.takephotozhengjian_btn_next);
		press(AlertDialog.BUTTON_POSITIVE); // no licence photos
		fixAt(t, 113.122, 23.009);
		// The skip confirmation above has already started the confirmation screen.
		xxqr x = follow(t, xxqr.class);
		// The '&' checks that the address reaches the server whole instead of being cut at that
		// character.
		type(x, R.id.xxqr_badd, "佛山市禅城区季华五路&汾江南路口");
		click(x, R.id.xxqr_btn_next);
		String history = "";
		// Polls the server straight from the test thread: the report's reply, posted to the main
		// looper, stays unhandled, so the address can be broken before the photo upload starts.
		for (long end = System.currentTimeMillis() + 20000; !history.contains("汾江") && System.currentTimeMillis() < end; Thread.sleep(50))
			history = Chuli.getHtml(Chuli.yuming + "/SearchHistory.aspx?UserId=94"); // the main looper waits meanwhile
		assertTrue(history, history.contains("\"FirstAddress\":\"佛山市禅城区季华五路&汾江南路口\""));
		String ip = Constant.IP;
		Constant.IP = "127.0.0.1:1/fscxy/"; // the network is gone before the photos are sent
		try {
			// Only after this idling does the app go on to upload, and it hits the dead address.
			StandIn.waitFor(() -> "网络异常，提交失败!".equals(message()));
			// The case the failed attempt created, kept for cleanup.
			caseNo = login.now_deal_no;
			assertFalse(started());
			// A retry still cannot reach the server, and the old case number must have been
			// dropped rather than reused.
			click(x, R.id.xxqr_btn_next);
			StandIn.waitFor(() -> "网络异常 请重试".equals(ShadowToast.getTextOfLatestToast()));
			assertNull(login.now_deal_no);
			assertFalse(xxqr.pg.isShowing());
			assertFalse(started());
		} finally {
			Constant.IP = ip;
		}
	}

	@Test
	public void aPhotoStaysWhenItsScreenIsRecreatedDuringTheShotOrTheUserStepsBack() throws Exception {
		ActivityController<baoan> c = Robolectric.buildActivity(baoan.class).setup();
		click(c.get(), R.id.baoan_img2);
		press(AlertDialog.BUTTON_POSITIVE);
		Intent camera = shadowOf(c.get()).getNextStartedActivity();
		// The photo is written where the camera intent asked, before the activity is rebuilt.
		jpeg(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		c.recreate(); // e.g. closed for memory while the camera was open
		// The result goes to the new instance, which must still know which slot and file it
		// belongs to.
		shadowOf(c.get()).receiveResult(camera, Activity.RESULT_OK, null);
		assertTrue(((ImageView) c.get().findViewById(R.id.baoan_img2)).getDrawable() instanceof BitmapDrawable);
		// The taken photo is also kept under this name on external storage.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "kckpimg2.jpg").length() > 0);

		take_photo_zhengjian t = follow(c.get(), R.id.baoan_btn_next, take_photo_zhengjian.class);
		shoot(t, R.id.takephotozhengjian_img1);
		// Going on to confirmation and back again; the first licence photo must be kept under the
		// fourth name.
		follow(follow(t, R.id.takephotozhengjian_btn_next, xxqr.class), R.id.xxqr_btn_previous, take_photo_zhengjian.class);
		assertTrue(new File(Environment.getExternalStorageDirectory(), "kckpimg4.jpg").length() > 0);
	}

	@Test
	public void theResultScreenCallsOnlyOnceWhenRecreated() {
		// The result screen reads these statics; outside Foshan it dials 110.
		bacg.slh = "1";
		bacg.tjkpd = "禅城区快处快赔点，电话：0757-00000001";
		bacg.shuoming = "";
		bacg.isOutFOSHAN = true;
		ActivityController<bacg> c = Robolectric.buildActivity(bacg.class).setup();
		assertEquals("tel:110", shadowOf(c.get()).getNextStartedActivity().getDataString());
		c.recreate(); // e.g. rotated
		// The rebuilt instance must not start a second call.
		assertNull(shadowOf(c.get()).getNextStartedActivity());
	}

	@Test
	public void aCaseLeftBeforeItsPhotosAreLookedForShowsNoDialog() throws Exception {
		historydetail.riqi = "时间：2020-01-01 08:00:00";
		historydetail.slh = "受理号：0";
		ActivityController<historydetail> c = Robolectric.buildActivity(historydetail.class).create();
		// Finished right after creation; the loop below then gives the loading thread about a
		// second to post while the looper runs it.
		c.get().finish(); // before the main looper runs what the loading thread posts
		for (int i = 0; i < 20; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void eachClaimPointButtonShowsItsMapZoomable() {
		kpdxx k = follow(menu(), R.id.fastdeal_bt_kpdxx, kpdxx.class);
		// Parallel arrays: entry i pairs a button with the screen it opens and the drawable that
		// screen must show.
		int[] buttons = {R.id.kpdxx_btn_nhq, R.id.kpdxx_btn_ssq, R.id.kpdxx_btn_sdq, R.id.kpdxx_btn_ccq, R.id.kpdxx_btn_gmq,
				R.id.kpdxx_btn_gsyh};
		Class<?>[] screens = {nhq.class, ssq.class, sdq.class, ccq.class, gmq.class, gsyh.class};
		int[] maps = {R.drawable.nhq, R.drawable.ssq, R.drawable.sdq, R.drawable.ccq, R.drawable.gmq, R.drawable.gsyh};
		for (int i = 0; i < 6; i++) {
			Activity a = follow(k, buttons[i], (Class<Activity>) screens[i]);
			TouchImageView shown = (TouchImageView) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
			// Checks that the bitmap was made from that exact drawable resource.
			assertEquals(maps[i], shadowOf(((BitmapDrawable) shown.getDrawable()).getBitmap()).getCreatedFromResId());
		}
	}

	@Test
	public void helpScreensShowTheirPicturesAtScreenWidthAndTheFlashDemoNeedsThePlayer() {
		FastDealActivity m = menu();
		int width = m.getResources().getDisplayMetrics().widthPixels;
		ViewGroup.LayoutParams lp = follow(m, R.id.fastdeal_bt_lcsm, lcsm.class).findViewById(R.id.xtbz_iv).getLayoutParams();
		// Integer arithmetic: a width of 480 gives 480*1167/280 = 2000 after truncation.
		assertEquals(width + "x" + width * 1167 / 280, lp.width + "x" + lp.height);
		lp = follow(m, R.id.fastdeal_bt_pzsl, pzsl.class).findViewById(R.id.pzsl_iv).getLayoutParams();
		assertEquals(width + "x" + width * 1809 / 280, lp.width + "x" + lp.height);
		// Built directly from an explicit intent rather than reached through the help screen.
		lcsm_content c = Robolectric.buildActivity(lcsm_content.class, new Intent(m, lcsm_content.class)).setup().get();
		assertEquals("处理提示", text(c, R.id.lcsm_content_tv1));
		assertEquals(m.getString(R.string.fastdeal_txt), text(c, R.id.lcsm_content_tv2));

		FlashPlayerActivity f = follow(m, R.id.fastdeal_bt_xgyhxx, FlashPlayerActivity.class);
		// With no Flash player installed, a dialog offers a web search whose wd parameter is
		// checked.
		press(AlertDialog.BUTTON_POSITIVE);
		Intent search = shadowOf(f).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, search.getAction());
		assertEquals("flashplayer", search.getData().getQueryParameter("wd"));
		PackageInfo flash = new PackageInfo();
		flash.packageName = "com.adobe.flashplayer";
		// Once the package is present, a second visit loads the bundled animation instead.
		shadowOf(m.getPackageManager()).installPackage(flash);
		f = follow(m, R.id.fastdeal_bt_xgyhxx, FlashPlayerActivity.class);
		assertEquals("file:///android_asset/flash.swf", shadowOf((WebView) f.findViewById(R.id.wbShow)).getLastLoadedUrl());
	}

	@Test
	public void theFlashDemoComesBackWhenItsScreenIsShownAgain() {
		PackageInfo flash = new PackageInfo();
		flash.packageName = "com.adobe.flashplayer";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(flash);
		// After a pause and resume the WebView must still be showing the animation.
		FlashPlayerActivity f = Robolectric.buildActivity(FlashPlayerActivity.class).setup().pause().resume().get();
		assertEquals("file:///android_asset/flash.swf", shadowOf((WebView) f.findViewById(R.id.wbShow)).getLastLoadedUrl());
	}

	private static FastDealActivity menu() {
		return Robolectric.buildActivity(FastDealActivity.class).setup().get();
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/**
	 * Taps, then builds the screen the tap started, failing if it was a different one.
	 */
	private static <T extends Activity> T follow(Activity from, int button, Class<T> next) {
		click(from, button);
		return follow(from, next);
	}

	private static <T extends Activity> T follow(Activity from, Class<T> next) {
		Intent i = shadowOf(from).getNextStartedActivity();
		// An intent with no component is compared by its description, so the failure message shows
		// what was started.
		assertEquals(next.getName(), i.getComponent() == null ? i.toString() : i.getComponent().getClassName());
		// setup runs the whole create, start and resume sequence on the new activity.
		return Robolectric.buildActivity(next, i).setup().get();
	}

	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	private static boolean started() {
		// Peeks without taking the intent, so a later follow still finds it.
		return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
	}

	/** Taps each photo slot, confirms, and answers the camera with a small JPEG where it was asked to write. */
	private static void shoot(Activity a, int... slots) throws Exception {
		for (int slot : slots) {
			click(a, slot);
			press(AlertDialog.BUTTON_POSITIVE);
			Intent camera = shadowOf(a).getNextStartedActivity();
			assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
			// The app names its output file in EXTRA_OUTPUT; writing a real JPEG there stands in
			// for the camera.
			jpeg(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
			// Delivered with no data intent, so the app has to read the file it named.
			shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
		}
	}

	/** The GPS fix the location stand-in hands on from now on. */
	private static void fixAt(Activity a, double longitude, double latitude) {
		android.location.Location fix = new android.location.Location(LocationManager.GPS_PROVIDER);
		fix.setLongitude(longitude);
		fix.setLatitude(latitude);
		// Later reads of the GPS provider's last known location return this fix.
		shadowOf(a.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
	}

	private static void jpeg(File f) throws Exception {
		f.getParentFile().mkdirs();
		// A 64×48 black image, whose width is checked in the history test.
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", f);
	}

	/** What bacg must dial now: the claim point inside its hours (8:30-12:00, 14:00-17:30), else 110. */
	private static String callFor(String claimPoint) {
		Calendar c = Calendar.getInstance();
		// Minutes since midnight: 510 is 8:30, 720 is 12:00, 840 is 14:00 and 1050 is 17:30, all
		// inclusive; 12:01 gives 721 and so 110.
		int now = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
		return (510 <= now && now <= 720) || (840 <= now && now <= 1050) ? claimPoint : "110";
	}

	private static void press(int button) {
		dialog().getButton(button).performClick();
		// Runs what the button's handler posted, so the next screen or dialog exists when the
		// caller looks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String message() {
		return String.valueOf(shadowOf(dialog()).getMessage());
	}

	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
