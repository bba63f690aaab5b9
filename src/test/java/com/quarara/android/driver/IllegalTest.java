/*
 * Drives the traffic-violation screens through Robolectric against a local server started before
 * each test. The form is opened from the main screen's button, filled in and sent. The intent it
 * starts is then used to build the result screen. Other tests cover the form's error toasts, the
 * service's messages in a dialog, the photo screens and the XML parser on its own.
 */
package com.quarara.android.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.quarara.android.driver.fastdeal.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StandInServer;

/** 违法查询: the form, the result rows, the service's messages, the photos. */
@RunWith(RobolectricTestRunner.class)
public class IllegalTest {
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		// StandIn.start() gives each test a fresh server that answers the app's queries.
		server = StandIn.start();
	}

	@Test
	public void formChecksEachFieldAndSendsNothingOnAFault() {
		IllegalQuery q = open();
		// Remembered so the test can show later that no dialog opened while the form was rejected.
		Dialog before = ShadowDialog.getLatestDialog();
		assertEquals("粤", ((Spinner) q.findViewById(R.id.spinner_City)).getSelectedItem());
		assertEquals("小型汽车", ((Spinner) q.findViewById(R.id.spinner_Chexing)).getSelectedItem());
		// Each row holds a plate, frame digits, licence digits and the expected toast. The valid
		// values are a 7-character plate and four digits for each number, and each row breaks one
		// field.
		String[][] cases = { { "", "4848", "1234", "车牌号不能为空，请重新输入" },
				{ "E1234", "4848", "1234", "车牌号长度不正确，请重新输入" },
				{ "粤E12345", "", "1234", "车架号不能为空，请重新输入" },
				{ "粤E12345", "4848", "", "驾驶证号不能为空，请重新输入" },
				{ "粤E12345", "848", "1234", "车架号长度不正确，请重新输入" },
				{ "粤E12345", "4848", "12345", "驾驶证长度不正确，请重新输入" } };
		for (String[] c : cases) {
			search(q, c[0], c[1], c[2]);
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
		// The same dialog and no started screen show that a rejected form sends nothing.
		assertSame(before, ShadowDialog.getLatestDialog());
		assertNull(shadowOf(q).getNextStartedActivity());
	}

	@Test
	public void queryShowsOneRowPerViolation() {
		IllegalQuery q = open();
		// Builds the result screen from the intent that the query starts.
		Activity show = result(q, "粤E12345", "4848", "1234");
		assertEquals("违章数量：2", text(show, R.id.wzresultshow_text_sum));
		ViewGroup rows = (ViewGroup) show.findViewById(R.id.wzresultshow_list1);
		assertEquals(2, rows.getChildCount());
		// The row's fields in order: sequence number, time, place, description, code, fine,
		// points.
		assertEquals("440604100012346|2013-05-20 17:45:00|季华路与汾江南路交叉口|机动车违反禁止标线指示的|13450|200|3",
				row(rows.getChildAt(1)));
		// A 大型汽车 (kind position 0, code 01) with one violation whose code's second digit is 6: 12 points.
		server.addVehicle("粤E13579", "01", "LFV2A11K0D3000001", "440604197001017777");
		server.addViolation("粤E13579", "01", "440604100020001", "佛山大道", "驾驶与准驾车型不符的机动车", "2013-06-01 09:00:00",
				"1000", "16030", "cc3333");
		((Spinner) q.findViewById(R.id.spinner_Chexing)).setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		show = result(q, "粤E13579", "0001", "7777");
		assertEquals("违章数量：1", text(show, R.id.wzresultshow_text_sum));
		rows = (ViewGroup) show.findViewById(R.id.wzresultshow_list1);
		assertEquals("440604100020001|2013-06-01 09:00:00|佛山大道|驾驶与准驾车型不符的机动车|16030|1000|12", row(rows.getChildAt(0)));
	}

	@Test
	public void serviceMessagesShowInADialogWhoseOkClosesTheScreen() {
		IllegalQuery q = open();
		// The app sends the plate unencoded: the service reads "+" as a space and refuses the key.
		String[][] cases = { { "粤E67890", "3456", "2345", "经核查，没有需要处理的违法记录!" },
				{ "粤E12345", "0000", "1234", "车架号后四位不正确" }, { "粤E+2345", "4848", "1234", "校验码错误" } };
		for (String[] c : cases) {
			// For each case, the service's message appears in an alert, the count reads 0, and the
			// negative button closes the result screen.
			Activity show = result(q, c[0], c[1], c[2]);
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(c[3], shadowOf(d).getMessage().toString());
			assertEquals("违章数量：0", text(show, R.id.wzresultshow_text_sum));
			d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(show.isFinishing());
		}
	}

	@Test
	public void photoButtonOpensThePhotosAndATapOpensItZoomable() {
		Activity show = result(open(), "粤E12345", "4848", "1234");
		ViewGroup rows = (ViewGroup) show.findViewById(R.id.wzresultshow_list1);
		// The first row's photo button fetches the photos and starts the photo screen.
		rows.getChildAt(0).findViewById(R.id.wzitem_btnpic).performClick();
		StandIn.waitFor(() -> shadowOf(show).peekNextStartedActivity() != null);
		Activity pics = Robolectric.buildActivity(wzpicActivity.class, shadowOf(show).getNextStartedActivity()).setup().get();
		int[] ids = { R.id.wzpic_img1, R.id.wzpic_img2, R.id.wzpic_img3 };
		// Each of the three photos has its own colour, checked at pixel (5, 5), so each image view
		// is shown to hold its own picture.
		int[] colours = { 0xffcc3333, 0xff33aa55, 0xff3366cc };
		for (int i = 0; i < 3; i++) {
			assertEquals(colours[i], bitmap((ImageView) pics.findViewById(ids[i])).getPixel(5, 5));
		}
		// Tapping the second photo opens it alone in a TouchImageView, the first child of the
		// content view.
		pics.findViewById(R.id.wzpic_img2).performClick();
		Intent it = shadowOf(pics).getNextStartedActivity();
		Activity big = Robolectric.buildActivity(itempic.class, it).setup().get();
		ImageView v = (ImageView) ((ViewGroup) big.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(v instanceof TouchImageView);
		assertEquals(0xff33aa55, bitmap(v).getPixel(5, 5));
	}

	@Test
	public void photosThatCannotBeFetchedShowAMessageAndOpenNoScreen() {
		Activity show = result(open(), "粤E12345", "4848", "1234");
		// Saved so that the finally block can restore it and later tests reach the server again.
		String ip = Constant.JJ_IP;
		Constant.JJ_IP = "127.0.0.1:1"; // the service cannot be reached
		try {
			((ViewGroup) show.findViewById(R.id.wzresultshow_list1)).getChildAt(0).findViewById(R.id.wzitem_btnpic).performClick();
			Dialog pg = ShadowDialog.getLatestDialog();
			// Waits for the progress dialog to close before checking the toast.
			StandIn.waitFor(() -> !pg.isShowing());
		} finally {
			Constant.JJ_IP = ip;
		}
		assertEquals("图片打开失败 请重试", ShadowToast.getTextOfLatestToast());
		// No photo screen was started.
		assertNull(shadowOf(show).getNextStartedActivity());
	}

	@Test
	public void parserReadsEachRecordToItsOwnEnd() throws Exception {
		java.util.List<com.quarara.android.driver.domain.IllegalSearchItem> items = new java.util.ArrayList<>();
		// The first record holds a tag the parser does not map; each record must still end at its
		// own closing tag so the second record's plate is read.
		new com.quarara.android.driver.utils.ConfigIllegalXml().parseXml("<root><body><data><wfsxh>1</wfsxh><other>x</other></data>"
				+ "<data><wfsxh>2</wfsxh><hphm>粤E12345</hphm></data></body></root>", items);
		assertEquals(2, items.size());
		assertEquals("1", items.get(0).wfsxh);
		assertEquals("粤E12345", items.get(1).hphm);
	}

	/** Opens the form from the main screen's 违法查询 button. */
	private static IllegalQuery open() {
		// The main screen is built first so the form is opened from the real button.
		DriverAssisActivity main = Robolectric.buildActivity(DriverAssisActivity.class).setup().get();
		main.findViewById(R.id.main_bt_jtwf).performClick();
		return Robolectric.buildActivity(IllegalQuery.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	/**
	 * Fills the three fields and taps search without waiting for any result.
	 */
	private static void search(IllegalQuery q, String plate, String frame, String licence) {
		((EditText) q.findViewById(R.id.address)).setText(plate);
		((EditText) q.findViewById(R.id.chejiahao)).setText(frame);
		((EditText) q.findViewById(R.id.jiashizheng)).setText(licence);
		q.findViewById(R.id.search).performClick();
	}

	/** Sends the form and opens the result screen it starts. */
	private static Activity result(IllegalQuery q, String plate, String frame, String licence) {
		search(q, plate, frame, licence);
		// Waits for the query thread to start the result screen.
		StandIn.waitFor(() -> shadowOf(q).peekNextStartedActivity() != null);
		return Robolectric.buildActivity(IllegalShowActivity.class, shadowOf(q).getNextStartedActivity()).setup().get();
	}

	/**
	 * Joins a row's seven fields with "|" in a fixed order, so a whole row is compared in one
	 * assertion.
	 */
	private static String row(android.view.View r) {
		int[] ids = { R.id.wz_item_wfsxh, R.id.wz_item_shijian, R.id.wz_item_didian, R.id.wz_item_qingkuang, R.id.wz_item_wfdm,
				R.id.wz_item_jine, R.id.wz_item_koufen };
		StringBuilder b = new StringBuilder();
		for (int id : ids) {
			b.append(b.length() > 0 ? "|" : "").append(((TextView) r.findViewById(id)).getText());
		}
		return b.toString();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * The view is expected to hold a BitmapDrawable.
	 */
	private static Bitmap bitmap(ImageView v) {
		return ((BitmapDrawable) v.getDrawable()).getBitmap();
	}
}
