/*
 * Runs the driver app's main screen. It wires six buttons to other screens and fills a four-page
 * announcement pager from a JSON feed, then turns its pages every 10 seconds. Every 10 seconds it
 * also sends the device's IMEI, position and report range to the server, reads back road reports,
 * and speaks them through a speech dialog when speaking is switched on and the text has changed.
 * Background threads never touch views: they post to `handler` or `cwjHandler`, which run on the
 * main thread. The static fields are set up in onCreate and shared with other screens.
 */
package com.quarara.android.driver;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.push.example.Utils;
import com.quarara.android.driver.adapter.MainTextViewPagerAdapter;
import com.quarara.android.driver.gps.Location;
import com.quarara.android.driver.fastdeal.Constant;
import com.quarara.android.driver.fastdeal.login;
import com.quarara.android.driver.model.TitleData;
import com.quarara.android.driver.utils.Constants;
import com.quarara.android.driver.utils.Http;
import com.quarara.android.driver.utils.LoadingDialog;
import com.quarara.android.driver.utils.PropertiesConfig;
import com.quarara.android.driver.utils.PxUtil;
import com.quarara.android.driver.utils.ScrollTextView;
import com.quarara.android.driver.utils.ShortcutHelper;
import com.iflytek.speech.SpeechError;
import com.iflytek.speech.SynthesizerPlayer;
import com.iflytek.ui.SynthesizerDialog;
import com.iflytek.ui.SynthesizerDialogListener;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the six buttons and the four pager text views. Its page-change
 * callbacks do nothing.
 */
public class DriverAssisActivity extends Activity implements View.OnClickListener,
		ViewPager.OnPageChangeListener {

	private Button roadBt, inquireBt, dealBt, informationBt, guideBt, ruleBt;

	private ViewPager textViewPager;

	private List<View> views;

	private MainTextViewPagerAdapter vpAdapter;

	private Vibrator mVibrator01 = null;

	/**
	 * Any message whose `what` is not CHANGE is handled as "announcements loaded".
	 */
	private static final int LOAD_FINISHED = 1;
	private static final int CHANGE = 2;

	/**
	 * Set by the first Back press and cleared in onStart, so leaving the screen takes two presses
	 * in a row.
	 */
	public boolean exitFlag;

	/**
	 * Written by the page-turning thread and carried to the main thread in the message's `arg1`.
	 */
	private int currentIndex = 0;

	/**
	 * Nothing in this class sets it false, so the pager always moves on.
	 */
	private boolean changeFlag = true;

	/**
	 * Appended to by loadData's thread and read on the main thread only after LOAD_FINISHED
	 * arrives. Entry i belongs to pager page i.
	 */
	private ArrayList<TitleData> announceData = new ArrayList<TitleData>();

	private ArrayList<ScrollTextView> textViews = new ArrayList<ScrollTextView>();

	private Handler handler;

	private LoadingDialog mLoadingDialog = new LoadingDialog();

	public static LocationClient mLocClient;

	/**
	 * gps_jd is sent as `Lng` and gps_wd as `Lat` in the heartbeat URL. onCreate clears all of
	 * these.
	 */
	public static String gps_jd = "";
	public static String gps_wd = "";
	public static String gps_address = "";
	public static String csmsg = "";

	public static DriverAssisActivity _instance = null;

	public static ProgressDialog pg;

	/**
	 * Only the value "1" turns on speaking of road reports.
	 */
	public static String isBobao;
	/**
	 * The report range sent as `Area`, with "km" removed and "5" used when it is missing.
	 */
	public static String bobaofanwei;

	public static String my_imei, my_phone, my_name, my_userid;

	static String returnMsg="";
	static String errTimeout="";

	public static Integer speakState = 0;

	public SynthesizerDialog ttsDialog;

	private int mPercentForBuffering = 0;
	private int mPercentForPlaying = 0;

	private SharedPreferences mSharedPreferences;
	private static SynthesizerPlayer mSynthesizerPlayer;

	/**
	 * The last road-report text handled, kept so the same report is not spoken twice in a row.
	 */
	String lastLuKuang;

	/**
	 * The latest road-report text. It is assigned only on the main thread, from the heartbeat's
	 * result.
	 */
	String nowlk = "";

	private Handler handler_run = new Handler();
	/**
	 * Schedules its next run before doing any work, so it repeats every 10000 ms until onDestroy
	 * removes it. onCreate posts the first run.
	 */
	private Runnable task_run = new Runnable() {
		public void run() {
			handler_run.postDelayed(this, 10000);
			handle_xintiaobao();// 发送心跳包
		}
	};

	/**
	 * Each call starts a thread that sends one GET to TimePacket.aspx and reads back a JSON array
	 * of objects with `Address` and `RoadDesc`. Each entry is joined onto the text as fifteen
	 * spaces, then the address, then the description. For example, two entries A/x and B/y give "
	 * Ax               By".
	 */
	private void handle_xintiaobao() {
		Thread t = new Thread() {
			// Each heartbeat fills its own lists and text, so one that a slow network makes
			// overlap the next does not clear or mix into the other's.
			ArrayList<String> p_address = new ArrayList<String>();
			ArrayList<String> p_info = new ArrayList<String>();
			String nowlk = "";

			public void run() {
				p_address.clear();
				p_info.clear();
				nowlk = "";
				String response = "";
				try {
					response = Chuli.getHTML(Chuli.yuming
							+ "/TimePacket.aspx?" + "IMEI=" + my_imei + "&Lng="
							+ gps_jd + "&Lat=" + gps_wd + "&MobileType=" + 0
							+ "&Area=" + bobaofanwei);
					Log.v("心跳包链接：", Chuli.yuming + "/TimePacket.aspx?" + "IMEI="
							+ my_imei + "&Lng=" + gps_jd + "&Lat=" + gps_wd
							+ "&MobileType=" + 0 + "&Area=" + bobaofanwei);
					Log.v("心跳包返回：", "111  " + response);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A failed request leaves `response` empty, so nothing is posted and the previous
				// report stays as it was.
				if (!response.equals("")) {
					Log.v("有语音播报", "1");
					try {
						JSONArray jsonArray = new JSONArray(response);
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							p_address.add(jsonObject.getString("Address"));
							p_info.add(jsonObject.getString("RoadDesc"));
							nowlk += ("               " + p_address.get(i)
									+ p_info.get(i));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Copied into a final local so the posted runnable sets the activity's field
					// on the main thread, where mUpdateResults_lkbb reads it.
					final String lk = nowlk;
					cwjHandler.post(new Runnable() {
						public void run() {
							DriverAssisActivity.this.nowlk = lk;
							mUpdateResults_lkbb.run();
						}
					});
				}
			}
		};
		t.start();
	}

	/**
	 * Speaks only when isBobao is "1". The first report is always spoken; after that, only a
	 * report that differs from the last one is spoken. For example, "X" then "X" then "Y" speaks X
	 * once and then Y. The text is recorded as the last report even when speaking is off.
	 */
	final Runnable mUpdateResults_lkbb = new Runnable() {
		public void run() {
			try {
				Log.v("进入到播报线程", "kkk " + isBobao);
				if (isBobao.equals("1")) {
					if (lastLuKuang.equals("")) {
						showSynDialog(nowlk);
					} else {
						if (!lastLuKuang.equals(nowlk)) {
							showSynDialog(nowlk);
						}
					}
				}
				lastLuKuang = nowlk;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Posted by handle_dl only after a successful login reply. It closes the progress dialog and
	 * opens AlertActivity with `flag` set to true.
	 */
	final Runnable mUpdateResults_login_success = new Runnable() {
		public void run() {
			pg.hide();
			Intent it = new Intent(DriverAssisActivity.this, AlertActivity.class);
			it.putExtra("flag", true);
			startActivity(it);
		}
	};

	/**
	 * Created while the activity is constructed on the main thread, so everything posted to it
	 * runs on the main thread.
	 */
	final Handler cwjHandler = new Handler();
	/**
	 * Only records the buffering and playing percentages; the other callbacks do nothing.
	 */
	private SynthesizerDialogListener mSynListener = new SynthesizerDialogListener() {

		public void onBufferPercent(int percent, int beginPos, int endPos) {
			mPercentForBuffering = percent;
		}

		public void onPlayPercent(int percent, int beginPos, int endPos) {
			mPercentForPlaying = percent;
		}

		public void onPlayBegin() {
		}

		public void onPlayPaused() {
		}

		public void onPlayResumed() {
		}

		@Override
		public void onEnd(SpeechError arg0) {
		}
	};

	/**
	 * The order matters. initTextViews must come before initHandler and loadData, because the
	 * handler fills `textViews` and reads `views`. initHandler must come before loadData, because
	 * loadData's thread sends to `handler`.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		_instance = this;
		lastLuKuang = "";
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// Sent as `IMEI` in every heartbeat.
		my_imei = telephonyManager.getDeviceId();
		gps_jd = "";
		gps_wd = "";
		gps_address = "";
		nowlk = "";
		bobaofanwei = "";
		// 读取播报范围
		try {
			// Read first: a missing range below throws and skips the rest.
			isBobao = (String) PropertiesConfig.getInstance(
					"/sdcard/client_config.xml").get("gjx_isbobao");
			// Strips the unit, so "10km" becomes "10".
			bobaofanwei = ((String) PropertiesConfig
					.getInstance("/sdcard/client_config.xml").get("gjx_fanwei"))
					.replace("km", "");
			if (bobaofanwei.equals("") || bobaofanwei == null) {
				bobaofanwei = "5";
			}
		} catch (Exception ep) {
			ep.printStackTrace();
			bobaofanwei = "5";
		}
		// The location client and vibrator belong to the `Location` application object, which
		// receives this vibrator.
		mLocClient = ((Location) getApplication()).mLocationClient;
		mVibrator01 = (Vibrator) getApplication().getSystemService(
				Context.VIBRATOR_SERVICE);
		((Location) getApplication()).mVibrator01 = mVibrator01;
		// The options must be set before start() for the scan period and address type to apply.
		setLocationOption();
		mLocClient.start();

		PushManager.startWork(_instance, 0,
				Utils.getMetaValue(_instance, "api_key"));

		String PREFS_NAME = "MySetting";
		SharedPreferences setting = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		// The "iskuaijie" flag in "MySetting" makes sure the home-screen shortcut is added only
		// once for the app's stored data.
		if (setting.getString("iskuaijie", "").equals("")) {
			// 多种机型创建快捷方式
			ShortcutHelper.addShortcutToHomeScreen(this, getPackageName(),
					"com.quarara.android.driver.DriverAssisActivity",
					R.drawable.ic_launcher, "佛山出行易");
			// 数据存储至SharedPreferences中
			SharedPreferences.Editor editorA = setting.edit();
			editorA.putString("iskuaijie", "1");
			editorA.commit();
		}

		// 是否开启GPS判断
		try {
			openGPSSettings();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 升级代码
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.update(this);

		initTextViews();

		initButton();

		initHandler();

		// With no network, a toast is shown and announcements are not loaded. The page-turning
		// thread is then never started either, since only LOAD_FINISHED starts it.
		if (checkInternet(this)) {
			loadData();
		}
		// Filled in by handle_dl from the login reply.
		my_userid = "";
		mSharedPreferences = getSharedPreferences(getPackageName(),
				MODE_PRIVATE);
		// The heartbeat starts whether or not the network check passed.
		handler_run.post(task_run);
	}

	private void initButton() {
		roadBt = (Button) findViewById(R.id.main_bt_sslk);
		inquireBt = (Button) findViewById(R.id.main_bt_jtwf);
		dealBt = (Button) findViewById(R.id.main_bt_kckp);
		informationBt = (Button) findViewById(R.id.main_bt_cxxx);
		guideBt = (Button) findViewById(R.id.main_bt_bszn);
		ruleBt = (Button) findViewById(R.id.main_bt_zcfg);
		roadBt.setOnClickListener(this);
		inquireBt.setOnClickListener(this);
		dealBt.setOnClickListener(this);
		informationBt.setOnClickListener(this);
		guideBt.setOnClickListener(this);
		ruleBt.setOnClickListener(this);
	}

	@SuppressWarnings("unused")
	private void changeLayout() {
		DisplayMetrics dm = getApplicationContext().getResources()
				.getDisplayMetrics();
		if (PxUtil.px2dip(this, dm.widthPixels) > 320) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(PxUtil.dip2px(this,
					85), PxUtil.dip2px(this, 109));
			lp.rightMargin = PxUtil.dip2px(this, 10);
			lp.leftMargin = PxUtil.dip2px(this, 10);
			roadBt.setLayoutParams(lp);
			inquireBt.setLayoutParams(lp);
			dealBt.setLayoutParams(lp);
			informationBt.setLayoutParams(lp);
			guideBt.setLayoutParams(lp);
			ruleBt.setLayoutParams(lp);

			LinearLayout.LayoutParams lpvp = new LinearLayout.LayoutParams(PxUtil.dip2px(
					this, 320), PxUtil.dip2px(this, 166));
			textViewPager.setLayoutParams(lpvp);
		}
	}

	/**
	 * Builds four pages from the same layout, which differ only in background. The order in which
	 * pages are added makes page i, `textViews` entry i and `announceData` entry i match; onClick
	 * and the handler rely on this.
	 */
	private void initTextViews() {
		LayoutInflater inflater = LayoutInflater.from(this);
		views = new ArrayList<View>();
		View view1 = inflater.inflate(R.layout.main_text_viewpage, null);

		LinearLayout ll1 = (LinearLayout) view1
				.findViewById(R.id.main_text_viewpage_ll);
		ScrollTextView tv1 = (ScrollTextView) view1
				.findViewById(R.id.main_text_viewpage_tv);
		ll1.setBackgroundResource(R.drawable.main_xx_bg1);
		tv1.setOnClickListener(this);
		textViews.add(tv1);

		View view2 = inflater.inflate(R.layout.main_text_viewpage, null);

		LinearLayout ll2 = (LinearLayout) view2
				.findViewById(R.id.main_text_viewpage_ll);
		ScrollTextView tv2 = (ScrollTextView) view2
				.findViewById(R.id.main_text_viewpage_tv);
		ll2.setBackgroundResource(R.drawable.main_xx_bg2);
		tv2.setOnClickListener(this);
		textViews.add(tv2);

		View view3 = inflater.inflate(R.layout.main_text_viewpage, null);

		LinearLayout ll3 = (LinearLayout) view3
				.findViewById(R.id.main_text_viewpage_ll);
		ScrollTextView tv3 = (ScrollTextView) view3
				.findViewById(R.id.main_text_viewpage_tv);
		ll3.setBackgroundResource(R.drawable.main_xx_bg3);
		tv3.setOnClickListener(this);
		textViews.add(tv3);

		View view4 = inflater.inflate(R.layout.main_text_viewpage, null);

		LinearLayout ll4 = (LinearLayout) view4
				.findViewById(R.id.main_text_viewpage_ll);
		ScrollTextView tv4 = (ScrollTextView) view4
				.findViewById(R.id.main_text_viewpage_tv);
		ll4.setBackgroundResource(R.drawable.main_xx_bg4);
		tv4.setOnClickListener(this);
		textViews.add(tv4);

		views.add(view1);
		views.add(view2);
		views.add(view3);
		views.add(view4);

		vpAdapter = new MainTextViewPagerAdapter(views);
		textViewPager = (ViewPager) findViewById(R.id.main_viewpager);
		textViewPager.setAdapter(vpAdapter);
		textViewPager.setCurrentItem(0);
		textViewPager.setOnPageChangeListener(this);
	}

	/**
	 * CHANGE moves the pager to `arg1`. Any other message closes the loading dialog, fills the
	 * pages and starts the page-turning thread.
	 */
	private void initHandler() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				if (msg.what == CHANGE) {
					textViewPager.setCurrentItem(msg.arg1);
				} else {
					mLoadingDialog.dismiss();
					// With fewer than four announcements, no page text is set and the pages keep
					// their layout text.
					if (announceData.size() >= 4) {
						for (int i = 0; i < 4; i++) {
							textViews.get(i).setText(
									Html.fromHtml(announceData.get(i).getTitle()));
						}
					}
					changeText();
				}
			}
		};
	}

	/**
	 * Runs the request on a background thread. The reply's array under ANNOUNCE_JSON_ARRAY becomes
	 * TitleData entries, which are added to `announceData` without clearing it first.
	 * LOAD_FINISHED is sent even after a JSON error, so the loading dialog always closes.
	 */
	private void loadData() {
		mLoadingDialog.show(this, "读取公告信息...", true);
		new Thread() {

			public void run() {
				String html = Http.getHtml(Constants.ANNOUNCE_URI);
				Log.i("tag", html);
				try {
					JSONObject jsonObject = new JSONObject(html);
					JSONArray jsonArray = jsonObject
							.getJSONArray(Constants.ANNOUNCE_JSON_ARRAY);
					for (int i = 0; i < jsonArray.length(); ++i) {
						jsonObject = (JSONObject) jsonArray.opt(i);
						TitleData jd = new TitleData(jsonObject);
						announceData.add(jd);
						Log.i("tag", "" + jd);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				handler.sendEmptyMessage(LOAD_FINISHED);
			}

		}.start();
	}

	/**
	 * First checks the four pager text views. Each check also tests the list size, so a tap before
	 * announcements arrive does nothing. Then it switches on the view id for the six buttons. The
	 * chosen announcement goes to ContentActivity both through its static fields and as intent
	 * extras.
	 */
	@Override
	public void onClick(View view) {
		final Intent intent = new Intent();
		if (view == textViews.get(0) && announceData.size() > 0) {
			ContentActivity.wz_id = announceData.get(0).getID();
			ContentActivity.title2 = announceData.get(0).getTitle();
			ContentActivity.title = "信息公告";
			ContentActivity.date = announceData.get(0).getAddTime();
			Intent it = new Intent(this, ContentActivity.class);
			it.putExtra("TEXT", announceData.get(0).getID());
			it.putExtra("TITLE", announceData.get(0).getTitle());
			it.putExtra("DATE", announceData.get(0).getAddTime());
			it.putExtra("NAV_TITLE", "信息公告");
			startActivity(it);
		} else if (view == textViews.get(1) && announceData.size() > 1) {
			ContentActivity.wz_id = announceData.get(1).getID();
			ContentActivity.title2 = announceData.get(1).getTitle();
			ContentActivity.title = "信息公告";
			ContentActivity.date = announceData.get(1).getAddTime();
			Intent it = new Intent(this, ContentActivity.class);
			it.putExtra("TEXT", announceData.get(1).getID());
			it.putExtra("TITLE", announceData.get(1).getTitle());
			it.putExtra("DATE", announceData.get(1).getAddTime());
			it.putExtra("NAV_TITLE", "信息公告");
			startActivity(it);
		} else if (view == textViews.get(2) && announceData.size() > 2) {
			Log.i("tag", "text2");
			ContentActivity.wz_id = announceData.get(2).getID();
			ContentActivity.title2 = announceData.get(2).getTitle();
			ContentActivity.title = "信息公告";
			ContentActivity.date = announceData.get(2).getAddTime();
			Intent it = new Intent(this, ContentActivity.class);
			it.putExtra("TEXT", announceData.get(2).getID());
			it.putExtra("TITLE", announceData.get(2).getTitle());
			it.putExtra("DATE", announceData.get(2).getAddTime());
			it.putExtra("NAV_TITLE", "信息公告");
			startActivity(it);
		} else if (view == textViews.get(3) && announceData.size() > 3) {
			ContentActivity.wz_id = announceData.get(3).getID();
			ContentActivity.title2 = announceData.get(3).getTitle();
			ContentActivity.title = "信息公告";
			ContentActivity.date = announceData.get(3).getAddTime();
			Intent it = new Intent(this, ContentActivity.class);
			it.putExtra("TEXT", announceData.get(3).getID());
			it.putExtra("TITLE", announceData.get(3).getTitle());
			it.putExtra("DATE", announceData.get(3).getAddTime());
			it.putExtra("NAV_TITLE", "信息公告");
			startActivity(it);
		}
		switch (view.getId()) {
		case R.id.main_bt_sslk:
			Log.i("tag", "sslk");
			Intent roadIntent = new Intent(this, RoadActivity.class);
			startActivity(roadIntent);
			break;
		case R.id.main_bt_jtwf:
			Log.i("tag", "main_bt_jtwf");
			Intent queryIntent = new Intent(this, IllegalQuery.class);
			startActivity(queryIntent);
			break;
		// If a phone number is stored in "MySetting", the user is asked whether to log in with it
		// automatically or rebind; with no stored number, the login screen opens. my_phone is
		// overwritten either way, with null if nothing is stored.
		case R.id.main_bt_kckp:
			Log.i("tag", "main_bt_kckp");
			String name = readP("MySetting", "name", this);
			String phone = readP("MySetting", "phone", this);
			my_phone = phone;
			// A final copy so the dialog's listener can use it.
			final String in_phone = phone;
			Log.v("登录的name", "11111111" + name);
			if (phone != null) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("是：自动登陆\n否：重新绑定手机与登陆");
				builder.setTitle("检测到以往注册账号，是否自动登陆？");
				builder.setPositiveButton("是",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								handle_dl(in_phone);
							}
						});
				builder.setNegativeButton("否",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();

								intent.setClass(DriverAssisActivity.this,
										login.class);
								startActivity(intent);
							}
						});
				builder.create().show();
			} else {
				intent.setClass(DriverAssisActivity.this, login.class);
				startActivity(intent);
			}
			break;
		case R.id.main_bt_bszn:
			Log.i("tag", "main_bt_bszn");
			Intent it = new Intent(this, gjxActivity.class);
			startActivity(it);
			break;
		case R.id.main_bt_cxxx:
			Log.i("tag", "main_bt_cxxx");
			intent.setClass(this, jjzxActivity.class);
			startActivity(intent);
			break;
		case R.id.main_bt_zcfg:
			Log.i("tag", "main_bt_zcfg");
			Intent rulesIntent = new Intent(this, yjblActivity.class);
			startActivity(rulesIntent);
			break;
		}
	}

	/**
	 * Stops further heartbeats from being scheduled; a heartbeat thread already started still
	 * finishes.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		handler_run.removeCallbacks(task_run);
	}

	/**
	 * The progress dialog can be cancelled by the user. The thread sends the phone with a fixed
	 * code to RegisterPost.aspx and reads `Message` and `ID` from the first object. Only the
	 * message "成功登陆" counts as success, and the early return keeps the failure toast from showing.
	 */
	public void handle_dl(final String phone) {
		pg = ProgressDialog.show(DriverAssisActivity.this, "", "正在登录...",
				true, true);
		Thread t = new Thread() {

			public void run() {
				String resStr = Chuli.getHtml("http://" + Constant.IP
						+ "/RegisterPost.aspx?MobileNo=" + phone
						+ "&Code=888888");
				Log.v("登录返回的内容：", resStr);
				try {
					JSONArray jsonArray = new JSONArray(resStr);
					JSONObject jsonObject = jsonArray.getJSONObject(0);
					returnMsg = jsonObject.getString("Message");
					// Set before the message is checked, so it takes the reply's ID even when the
					// login is refused.
					my_userid = jsonObject.getString("ID");
					Log.v("解析后", returnMsg);
					if (returnMsg.equals("成功登陆")) {
						cwjHandler.post(mUpdateResults_login_success);
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Refused, no reply or an unreadable one: close the dialog and say so.
				cwjHandler.post(new Runnable() {
					public void run() {
						pg.dismiss();
						Toast.makeText(DriverAssisActivity.this, "自动登陆失败，请重试或重新绑定手机",
								Toast.LENGTH_LONG).show();
					}
				});
			}

		};

		t.start();
	}

	/**
	 * Returns null when the key is absent; the caller in onClick tests for null.
	 */
	public static String readP(String preferencesName, String key, Context ctx) {
		SharedPreferences settings = ctx.getSharedPreferences(preferencesName,
				Context.MODE_PRIVATE);
		String result = settings.getString(key, null);
		return result;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {

	}

	/**
	 * Counts a connection only if an active network exists and is available; otherwise it shows a
	 * toast and returns false.
	 */
	public boolean checkInternet(Context context) {
		boolean connected = false;
		ConnectivityManager con = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkinfo = con.getActiveNetworkInfo();
		if (networkinfo != null && networkinfo.isAvailable()) {
			connected = true;
		} else {
			Toast.makeText(context.getApplicationContext(), "请先连接Internet！",
					Toast.LENGTH_SHORT).show();
		}
		return connected;
	}

	/**
	 * Every 10 seconds, moves to the page after the current one and wraps after the last. With
	 * four views, page 1 goes to 2 and page 3 goes back to 0.
	 */
	private void changeText() {
		new Thread() {

			public void run() {

				// Turns pages for as long as the screen lives.
				while (!isDestroyed()) {

					try {
						sleep(10 * 1000);

						if (changeFlag) {
							currentIndex = textViewPager.getCurrentItem();
							// 四页轮播，最后一页后回到第一页
							if (currentIndex < views.size() - 1) {
								currentIndex++;
							} else {
								currentIndex = 0;
							}

						}

					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// The pager is changed through the handler because views may be changed only
					// on the main thread.
					Message msg = new Message();
					msg.arg1 = currentIndex;
					msg.what = CHANGE;
					handler.sendMessage(msg);
				}
			}
		}.start();
	}

	/**
	 * If GPS is already on, it shows a toast and returns. Otherwise a dialog offers to open the
	 * system settings screen.
	 */
	private void openGPSSettings() {
		LocationManager alm = (LocationManager) this
				.getSystemService(Context.LOCATION_SERVICE);
		if (alm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
			Toast.makeText(this, "GPS已经打开！", Toast.LENGTH_SHORT).show();
			return;
		}
		new AlertDialog.Builder(DriverAssisActivity.this)
				.setMessage("佛山出行易检测到您未打开GPS，请打开GPS")
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// 系统设置
						Intent myIntent = new Intent(Settings.ACTION_SETTINGS);
						startActivity(myIntent);
					}
				}).show();
	}

	/**
	 * Asks before exiting; confirming finishes this activity and cancelling only closes the
	 * dialog.
	 */
	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("是否退出佛山出行易?");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * A held-down Back key is ignored because only a repeat count of 0 counts. The first press
	 * shows a hint and arms `exitFlag`; a second press finishes the activity. Back is reported as
	 * not handled by returning false.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isOver = true;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			if (exitFlag) {
				finish();
			} else {
				Toast.makeText(this, "再按一次退出程序", 2000).show();
				exitFlag = true;
			}
			isOver = false;
		} else if (KeyEvent.KEYCODE_HOME == keyCode) {
			goHome(this);
		} else {
			isOver = super.onKeyDown(keyCode, event);
		}
		return isOver;
	}

	/**
	 * Re-arming here means that returning to the screen always needs two fresh Back presses to
	 * exit.
	 */
	@Override
	protected void onStart() {
		exitFlag = false;

		super.onStart();
	}

	/**
	 * Opens the launcher by sending an ACTION_MAIN intent with CATEGORY_HOME.
	 */
	public static void goHome(Activity activity) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		activity.startActivity(intent);
	}

	/**
	 * Asks for bd09ll coordinates with the full address, refreshed every 10000 ms, the same period
	 * as the heartbeat.
	 */
	private void setLocationOption() {
		LocationClientOption option = new LocationClientOption();
		option.setCoorType("bd09ll");
		option.setAddrType("all");
		option.setScanSpan(10000);
		mLocClient.setLocOption(option);
	}

	/**
	 * Builds a new speech dialog on each call. It uses the Constant.FYR voice, with speed and
	 * volume read from the package-named preferences and defaults of 50 and 90.
	 */
	public void showSynDialog(String neirong) {
		ttsDialog = new SynthesizerDialog(this, "appid=YOUR_APP_ID");
		ttsDialog.setListener(mSynListener);
		ttsDialog.setText(neirong, Constant.FYR);
		ttsDialog.setVoiceName(Constant.FYR);
		int speed = mSharedPreferences.getInt("1", 50);
		ttsDialog.setSpeed(speed);
		int volume = mSharedPreferences.getInt("1", 90);
		ttsDialog.setVolume(volume);

		ttsDialog.show();
		ttsDialog.hide();
	}
}
