/*
 * Shows a road-status screen with two tabs: a map tab that loads a local HTML page into a WebView,
 * and a list tab of posts for one of six districts, fetched page by page. loadData fetches a page
 * on a worker thread, parses the JSON rows and posts them to the handler tagged with the current
 * load generation. The handler appends the rows on the main thread, then builds or refreshes the
 * adapter. It then runs a chain of loadImage calls, one picture at a time, in which each reply
 * adds a bitmap and a flag and requests the next row's picture. Choosing a district clears rows,
 * bitmaps and flags and starts a first load, which raises the generation so that late replies for
 * the earlier district are dropped. Stopping a scroll at the end of the list asks for the next
 * page.
 */
package com.quarara.android.driver;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.quarara.android.driver.adapter.RoadMiniListViewAdapter;
import com.quarara.android.driver.model.WeiBoData;
import com.quarara.android.driver.utils.Constants;
import com.quarara.android.driver.utils.Http;
import com.quarara.android.driver.utils.LoadingDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the scroll listener so the list can report when its last row is visible; onClick
 * overrides the base class's handler and passes each click to it first.
 */
public class RoadActivity extends BaseActivity implements AbsListView.OnScrollListener {
	private TabHost mTabHost;
	private RoadMiniListViewAdapter listViewAdapter;
	private ListView mMiniListView;

	// 拥堵提示
	private TextView roadAlertTv;

	/**
	 * These styles double as Message.what codes, and the error path in loadData sends the style
	 * itself as what, so the three values must stay distinct.
	 */
	private int STYLE_FIRSTLOAD = 1;
	private int STYLE_LOADMORE = 2;
	private int STYLE_IMAGELOADED = 3;
	private int currentTab = 0;
	/**
	 * Becomes true only when a first load delivers rows; while it is false, opening the list tab
	 * fetches the first page again.
	 */
	private boolean isLoad = false;
	/**
	 * Set by onScroll when the last row is visible, and read by onScrollStateChanged to decide on
	 * a load-more.
	 */
	private boolean loadFlag = false;
	// 当前微路况
	private int currentArea = 0;
	/**
	 * Shown by loadData for each page request and dismissed by the handler on any non-image reply.
	 */
	private LoadingDialog mLoadingDialog = new LoadingDialog();

	private Handler handler;

	/**
	 * Each district has an _URL suffix added to the request and a _JSON key naming its array in
	 * the reply; loadData picks the pair by area.
	 */
	private static final String FOSHAN_URL = "&Area=佛山总区";
	// 佛山交警微路况
	private static final String FOSHAN_JSON = "微路况(佛山总区)";
	// 禅城
	private static final String CHANCHENG_URL = "&Area=禅城区";
	private static final String CHANCHENG_JSON = "微路况(禅城区)";
	// 南海
	private static final String NANHAI_URL = "&Area=南海区";
	private static final String NANHAI_JSON = "微路况(南海区)";
	// 顺德
	private static final String SHUNDE_URL = "&Area=顺德区";
	private static final String SHUNDE_JSON = "微路况(顺德区)";
	// 三水
	private static final String SANSHUI_URL = "&Area=三水区";
	private static final String SANSHUI_JSON = "微路况(三水区)";
	// 高明
	private static final String GAOMING_URL = "&Area=高明区";
	private static final String GAOMING_JSON = "微路况(高明区)";

	private static final String ALERT = "<font color='red'>红色</font>表示拥堵 "
			+ "<font color='yellow'>黄色</font>表示缓慢  "
			+ "<font color='green'>绿色</font>表示畅通";

	/**
	 * roadData, flags and mBitmaps are parallel by index: flags.get(i) and mBitmaps.get(i) belong
	 * to roadData.get(i). The two image lists fill in row order as the image chain runs, so they
	 * can be shorter than roadData while pictures load.
	 */
	private ArrayList<WeiBoData> roadData = new ArrayList<WeiBoData>();
	// 存放图片是否存在的状态
	private ArrayList<Boolean> flags = new ArrayList<Boolean>();
	/**
	 * The adapter is built with roadData and mBitmaps, so each change to them is followed by
	 * notifyDataSetChanged on the main thread.
	 */
	private ArrayList<Bitmap> mBitmaps = new ArrayList<Bitmap>();
	// 当前加载到第几页
	private int page = 1;
	// 当前加载图片的索引
	private int currentImageIndex = 0;
	// 第几次首次加载：回复带着它，早先一次加载（如换区前）的行和图片到时被丢掉
	private int loadGeneration = 0;
	// 当前选择的微博类型 默认是佛山交警的 0是佛山 1是禅城 2是南海 3是顺德 4是三水 5是高明
	private int currentWeibo = 0;

	// Button
	private static final int FOSHAN = 0;
	/**
	 * These indices match the order of the pop-up menu items and the spinner entries, so a click
	 * position maps straight to an area.
	 */
	private static final int CHANCHENG = 1;
	private static final int NANHAI = 2;
	private static final int SHUNDE = 3;
	private static final int SANSHUI = 4;
	private static final int GAOMING = 5;

	// 调转微路况比用
	private Button foshanBt, chanchengBt, nanhaiBt, shundeBt, sanshuiBt,
			gaomingBt;

	/**
	 * button1 shows the chosen district's name; both it and sanjiao open the district pop-up menu.
	 */
	Button button1;
	LinearLayout ll;
	ImageView sanjiao;
	private PopMenu popMenu;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showCenterButton();
		setListener();
		setContentView(R.layout.road);
		// initTab and initPopMenu look up views in R.layout.road, so they must run after
		// setContentView.
		initTab();
		initPopMenu();

		// 初始化一个WebView对象
		WebView wv1 = (WebView) findViewById(R.id.road_wv1);
		wv1.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
		wv1.getSettings().setJavaScriptEnabled(true);
		wv1.getSettings().setBuiltInZoomControls(true);
		wv1.getSettings().setLoadWithOverviewMode(true);
		wv1.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		wv1.getSettings().setLoadsImagesAutomatically(true);
		// With the cache off and cleared, the map page and what it loads are read fresh on each
		// start.
		wv1.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		wv1.clearCache(true);
		wv1.loadUrl("file:///android_asset/rrtnew/map.html");

		// initHandler hides this list and the handler shows it when a first page arrives, so the
		// list must be found before initHandler runs.
		mMiniListView = (ListView) findViewById(R.id.road_tab2_listView);
		mMiniListView.setOnScrollListener(this);
		initHandler();
		setListListener();
	}

	private void setListListener() {
		mMiniListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rows whose image reply has not come yet have no flag and are ignored; for
				// example, with 10 rows and 3 pictures loaded, tapping row 5 does nothing. A true
				// flag means the picture downloaded, and the row's web URL then opens in
				// WeiBoContent.
				if (position < flags.size()) {
					if (flags.get(position)) {
						Intent intent = new Intent(RoadActivity.this,
								WeiBoContent.class);
						intent.putExtra("url", roadData.get(position)
								.getWebUrl());
						startActivity(intent);
					} else {
						Toast.makeText(RoadActivity.this, "此微路况暂没图片",
								3000).show();
					}
				}
			}
		});
	}

	private void initTab() {
		roadAlertTv = (TextView) findViewById(R.id.road_map_tv);
		roadAlertTv.setText(Html.fromHtml(ALERT));

		mTabHost = (TabHost) findViewById(R.id.road_tabhost);
		mTabHost.setup();
		mTabHost.addTab(mTabHost.newTabSpec("tab1").setIndicator("tab1")
				.setContent(R.id.tab1));
		mTabHost.addTab(mTabHost.newTabSpec("tab2").setIndicator("tab2")
				.setContent(R.id.tab2));
		// Starts on the map tab and sets the button backgrounds to match.
		setCurrentTab(0);
	}

	private void initPopMenu() {
		ll = (LinearLayout) findViewById(R.id.road_tab2_selectll);
		sanjiao = (ImageView) findViewById(R.id.road_tab2_sanjiao);
		button1 = (Button) findViewById(R.id.road_tab2_button);
		// 点击下拉菜单弹出选项A，B，C，D，E，F的监听器
		AdapterView.OnItemClickListener popmenuItemClickListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.i("tag", "下拉菜单点击" + position);
				// Picking the district already shown loads nothing; the menu is still dismissed.
				if (currentWeibo != position) {
					switch (position) {
					case FOSHAN:
						Log.i("tag", "select foshan");
						currentArea = FOSHAN;
						// The lists are cleared and the adapter notified before the new load, so
						// the list shows no old rows. loadData then raises loadGeneration, so
						// replies still in flight for the old district are dropped.
						roadData.clear();
						mBitmaps.clear();
						flags.clear();
						currentImageIndex = 0;
						button1.setText("佛山交警微路况");
						currentWeibo = FOSHAN;
						if (listViewAdapter != null) {
							listViewAdapter.notifyDataSetChanged();
						}
						// The page argument has no effect here: a first load always requests page
						// 1 and resets page to 1.
						loadData(currentArea, STYLE_FIRSTLOAD, page);
						break;
					case CHANCHENG:
						currentArea = CHANCHENG;
						roadData.clear();
						mBitmaps.clear();
						flags.clear();
						currentImageIndex = 0;
						button1.setText("禅城交警");
						currentWeibo = CHANCHENG;
						if (listViewAdapter != null) {
							listViewAdapter.notifyDataSetChanged();
						}
						loadData(currentArea, STYLE_FIRSTLOAD, page);
						break;
					case NANHAI:
						currentArea = NANHAI;
						roadData.clear();
						mBitmaps.clear();
						flags.clear();
						currentImageIndex = 0;
						button1.setText("南海交警");
						currentWeibo = NANHAI;
						if (listViewAdapter != null) {
							listViewAdapter.notifyDataSetChanged();
						}
						loadData(currentArea, STYLE_FIRSTLOAD, page);
						break;
					case SHUNDE:
						currentArea = SHUNDE;
						roadData.clear();
						mBitmaps.clear();
						flags.clear();
						currentImageIndex = 0;
						button1.setText("顺德交警");
						currentWeibo = SHUNDE;
						if (listViewAdapter != null) {
							listViewAdapter.notifyDataSetChanged();
						}
						loadData(currentArea, STYLE_FIRSTLOAD, page);
						break;
					case SANSHUI:
						currentArea = SANSHUI;
						roadData.clear();
						mBitmaps.clear();
						flags.clear();
						button1.setText("三水交警");
						currentWeibo = SANSHUI;
						currentImageIndex = 0;
						if (listViewAdapter != null) {
							listViewAdapter.notifyDataSetChanged();
						}
						loadData(currentArea, STYLE_FIRSTLOAD, page);
						break;
					case GAOMING:
						currentArea = GAOMING;
						roadData.clear();
						mBitmaps.clear();
						flags.clear();
						currentImageIndex = 0;
						button1.setText("高明交警");
						currentWeibo = GAOMING;
						if (listViewAdapter != null) {
							listViewAdapter.notifyDataSetChanged();
						}
						loadData(currentArea, STYLE_FIRSTLOAD, page);
						break;
					}
				}
				// 隐藏弹出窗口
				popMenu.dismiss();
			}
		};
		// 创建弹出式菜单对象
		popMenu = new PopMenu(this);
		// Item order must match the FOSHAN to GAOMING indices, since the click position is used as
		// the area.
		popMenu.addItems(new String[] { "佛山交警微路况", "禅城交警", "南海交警",
				"顺德交警", "三水交警", "高明交警" });
		// 为弹出菜单的各个选项，设置监听器
		popMenu.setOnItemClickListener(popmenuItemClickListener);

		// 点击事件
		sanjiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 显示窗口。设置相当于按钮的位置
				popMenu.showAsDropDown(v);
			}
		});
		button1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popMenu.showAsDropDown(v);
			}
		});
	}

	@SuppressWarnings("unused")
	private void initSpinner() {
		Spinner spinner = (Spinner) findViewById(R.id.road_spinner);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				switch (position) {
				case FOSHAN:
					Log.i("tag", "select foshan");
					currentArea = FOSHAN;
					roadData.clear();
					mBitmaps.clear();
					flags.clear();
					currentImageIndex = 0;
					if (listViewAdapter != null) {
						listViewAdapter.notifyDataSetChanged();
					}
					loadData(currentArea, STYLE_FIRSTLOAD, page);
					break;
				case CHANCHENG:
					currentArea = CHANCHENG;
					roadData.clear();
					mBitmaps.clear();
					flags.clear();
					currentImageIndex = 0;
					if (listViewAdapter != null) {
						listViewAdapter.notifyDataSetChanged();
					}
					loadData(currentArea, STYLE_FIRSTLOAD, page);
					break;
				case NANHAI:
					currentArea = NANHAI;
					roadData.clear();
					mBitmaps.clear();
					flags.clear();
					currentImageIndex = 0;
					if (listViewAdapter != null) {
						listViewAdapter.notifyDataSetChanged();
					}
					loadData(currentArea, STYLE_FIRSTLOAD, page);
					break;
				case SHUNDE:
					currentArea = SHUNDE;
					roadData.clear();
					mBitmaps.clear();
					flags.clear();
					currentImageIndex = 0;
					if (listViewAdapter != null) {
						listViewAdapter.notifyDataSetChanged();
					}
					loadData(currentArea, STYLE_FIRSTLOAD, page);
					break;
				case SANSHUI:
					currentArea = SANSHUI;
					roadData.clear();
					mBitmaps.clear();
					flags.clear();
					currentImageIndex = 0;
					if (listViewAdapter != null) {
						listViewAdapter.notifyDataSetChanged();
					}
					loadData(currentArea, STYLE_FIRSTLOAD, page);
					break;
				case GAOMING:
					currentArea = GAOMING;
					roadData.clear();
					mBitmaps.clear();
					flags.clear();
					currentImageIndex = 0;
					if (listViewAdapter != null) {
						listViewAdapter.notifyDataSetChanged();
					}
					loadData(currentArea, STYLE_FIRSTLOAD, page);

					break;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	// 调转微路况比用
	@SuppressWarnings("unused")
	private void initButton() {
		// Binds six district buttons, sending their clicks to this activity's onClick.
		foshanBt = (Button) findViewById(R.id.road_foshan_bt);
		chanchengBt = (Button) findViewById(R.id.road_chancheng_bt);
		nanhaiBt = (Button) findViewById(R.id.road_nanhai_bt);
		shundeBt = (Button) findViewById(R.id.road_shunde_bt);
		gaomingBt = (Button) findViewById(R.id.road_gaoming_bt);
		sanshuiBt = (Button) findViewById(R.id.road_sanshui_bt);

		foshanBt.setOnClickListener(this);
		chanchengBt.setOnClickListener(this);
		nanhaiBt.setOnClickListener(this);
		shundeBt.setOnClickListener(this);
		gaomingBt.setOnClickListener(this);
		sanshuiBt.setOnClickListener(this);
	}

	private void initHandler() {
		mMiniListView.setVisibility(View.GONE);
		// Created on the main thread in onCreate, so handleMessage runs there; that is why the
		// shared lists and indices are changed only in this handler.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// A reply of an earlier load (another district, picked since) would mix into the
				// cleared lists, so it is dropped.
				if (msg.arg1 != loadGeneration) {
					return;
				}
				// 如果不是图片则dismiss掉mLoadingDialog
				if (msg.what != STYLE_IMAGELOADED) {
					mLoadingDialog.dismiss();
					// The image chain is still running when it has not reached the rows shown so far.
					boolean chainDone = currentImageIndex >= roadData.size();
					// The page's rows are added here, on the main thread, before the notify below.
					// No rows (obj null) means the reply could not be read; a load-more then asks
					// for the same page next time.
					if (msg.obj != null) {
						roadData.addAll((ArrayList<WeiBoData>) msg.obj);
					} else if (msg.what == STYLE_LOADMORE) {
						page--;
					}
					// An empty list after the add means this district has no rows yet, including
					// when a first load could not be read.
					if (roadData.size() == 0) {
						Toast.makeText(RoadActivity.this, "正在建设中...", 3000)
								.show();
					}
					if (msg.what == STYLE_FIRSTLOAD) {
						// A failed first load leaves isLoad false, so the next visit to the list
						// tab tries again.
						isLoad = msg.obj != null;
						// A fresh adapter is made for each first load because the lists were
						// cleared for the new district.
						listViewAdapter = new RoadMiniListViewAdapter(roadData,
								mBitmaps, RoadActivity.this);
						mMiniListView.setAdapter(listViewAdapter);
						if (currentImageIndex < roadData.size()) {
							loadImage(roadData.get(currentImageIndex).getPic());
						}
						mMiniListView.setVisibility(View.VISIBLE);
					} else {
						// Load-more rows are appended to roadData above. A running chain goes on
						// into them by itself; a finished one resumes at currentImageIndex.
						listViewAdapter.notifyDataSetChanged();
						// Example: the chain has finished 10 rows (currentImageIndex 10) and a
						// load-more adds 10, so it restarts at row 10. Had it been at row 6,
						// chainDone would be false and the running chain would carry on past row
						// 10 by itself.
						if (chainDone && currentImageIndex < roadData.size()) {
							loadImage(roadData.get(currentImageIndex).getPic());
						}
					}
				} else {
					// Only one image request runs at a time, and replies arrive in row order, so
					// appending here keeps bitmap i matched to row i.
					mBitmaps.add((Bitmap) msg.obj);
					flags.add(msg.arg2 == 1);
					listViewAdapter.notifyDataSetChanged();
					currentImageIndex++;
					// Each image reply starts the next download, so the chain stops only after the
					// last row present at that moment.
					if (currentImageIndex < roadData.size()) {
						loadImage(roadData.get(currentImageIndex).getPic());
					}
				}
			}
		};
	}

	/**
	 * 从网络上读取微路况数据然后显示在listView上
	 * 
	 * @param area
	 * @param style
	 * @param mPage
	 */
	private void loadData(final int area, final int style, final int mPage) {
		if (style == STYLE_FIRSTLOAD) {
			mLoadingDialog.show(this, "读取微路况...", true);
			// Resetting page and raising loadGeneration together means a load-more that follows
			// counts from the new district's first page.
			page = 1;
			loadGeneration++;
		} else {
			mLoadingDialog.show(this, "读取更多微路况...", false);
		}
		// 首次加载总是从第一页开始
		final int requestPage = style == STYLE_FIRSTLOAD ? 1 : mPage;
		// The generation is captured now, so a reply still carries it even if a district change
		// raises loadGeneration meanwhile.
		final int generation = loadGeneration;

		new Thread() {
			@Override
			public void run() {
				String jsonArrayStr = "";
				// Example: a load-more of page 2 for NANHAI requests ROAD_MINI_URI + "&PageNum=2"
				// + NANHAI_URL and reads the array under NANHAI_JSON.
				String url = Constants.ROAD_MINI_URI + "&PageNum=" + requestPage;
				switch (area) {
				case FOSHAN:
					url = url + FOSHAN_URL;
					jsonArrayStr = FOSHAN_JSON;
					break;
				case CHANCHENG:
					url = url + CHANCHENG_URL;
					jsonArrayStr = CHANCHENG_JSON;
					break;
				case NANHAI:
					url = url + NANHAI_URL;
					jsonArrayStr = NANHAI_JSON;
					break;
				case SHUNDE:
					url = url + SHUNDE_URL;
					jsonArrayStr = SHUNDE_JSON;
					break;
				case SANSHUI:
					url = url + SANSHUI_URL;
					jsonArrayStr = SANSHUI_JSON;
					break;
				case GAOMING:
					url = url + GAOMING_URL;
					jsonArrayStr = GAOMING_JSON;
					break;
				}
				String html = Http.getHtml(url);
				try {
					// Text that does not parse as a JSON object throws JSONException and goes to
					// the catch below.
					JSONObject object = new JSONObject(html);
					// The response is a JSON object whose array is keyed by the district label,
					// e.g. "微路况(南海区)" for NANHAI. A missing key throws JSONException and the
					// handler gets a message without rows.
					JSONArray jsonArray = object.getJSONArray(jsonArrayStr);
					ArrayList<WeiBoData> rows = new ArrayList<WeiBoData>();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
						// Each array element becomes one WeiBoData row, in the order the reply
						// lists them.
						WeiBoData jd = new WeiBoData(jsonObject);
						// Rows are collected on this worker thread and handed to the handler,
						// which adds them to roadData on the main thread.
						rows.add(jd);
					}
					Message msg = new Message();
					if (style == STYLE_FIRSTLOAD) {
						msg.what = STYLE_FIRSTLOAD;
					} else {
						msg.what = STYLE_LOADMORE;
					}
					msg.obj = rows;
					msg.arg1 = generation;
					handler.sendMessage(msg);
				} catch (JSONException e) {
					e.printStackTrace();
					// The failure reply has what set to the style, arg1 to the generation and no
					// obj. The handler then treats it as a load without rows: a first load leaves
					// isLoad false, and a load-more rolls page back.
					handler.sendMessage(handler.obtainMessage(style, generation, 0));
				}
			}
		}.start();
	}

	private void loadImage(final String picUrl) {
		// Captured when the request starts, so a picture for a district since left is dropped by
		// the handler.
		final int generation = loadGeneration;
		new Thread() {
			@Override
			public void run() {
				// A null result counts as no picture and falls to the placeholder below.
				Bitmap bitmap = Chuli.returnBMP(picUrl);
				// A failed download still yields one bitmap (the placeholder) and one flag (arg2,
				// added by the handler), so every row keeps a matching entry in mBitmaps and flags.
				int flag;
				if (bitmap != null) {
					flag = 1;
				} else {
					bitmap = BitmapFactory.decodeResource(getResources(),
							R.drawable.nullbitmap);
					flag = 0;
				}
				Message msg = new Message();
				msg.what = STYLE_IMAGELOADED;
				msg.obj = bitmap;
				msg.arg1 = generation;
				msg.arg2 = flag;
				handler.sendMessage(msg);
			}
		}.start();
	}

	private void setListener() {
		// Both tab buttons send their clicks to this activity's onClick.
		roadMapButton.setOnClickListener(this);
		roadWeiButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The base class handles its own views first; only the two tab button ids are handled
		// below.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.road_button_map:
			// Tapping the tab already shown does nothing.
			if (currentTab != 0) {
				setCurrentTab(0);
				Log.i("tag", "select map");
			}
			break;
		case R.id.road_button_wei:
			if (currentTab != 1) {
				// The list is fetched on each visit until its first page has arrived. isLoad is set
				// once the handler has received that page.
				if (!isLoad) {
					loadData(FOSHAN, STYLE_FIRSTLOAD, page);
				}
				setCurrentTab(1);
				Log.i("tag", "select weilukuang");
			}
			break;
		default:
			break;
		}
	}

	private void setCurrentTab(int index) {
		mTabHost.setCurrentTab(index);
		// Both buttons go back to their selector backgrounds, and the chosen one then gets its own
		// drawable, so only one button looks selected.
		setButtonBackGround();
		currentTab = index;
		switch (index) {
		case 0:
			roadMapButton.setBackgroundResource(R.drawable.road_dt2);
			break;
		case 1:
			roadWeiButton.setBackgroundResource(R.drawable.road_wlk2);
			break;
		}
	}

	private void setButtonBackGround() {
		roadMapButton.setBackgroundResource(R.drawable.road_map_bt_selector);
		roadWeiButton.setBackgroundResource(R.drawable.road_wei_bt_selector);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// True when the last row is on screen; for example, first 3, visible 7, total 10 gives 3 +
		// 7 = 10. With no rows at all, 0 + 0 = 0 also sets it true.
		if (visibleItemCount + firstVisibleItem == totalItemCount) {
			loadFlag = true;
		} else {
			loadFlag = false;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && loadFlag) {
			// page is advanced before the request; if the reply has no rows, the handler rolls it
			// back so the next stop at the end asks for the same page.
			page++;
			loadData(currentArea, STYLE_LOADMORE, page);
			Log.i("tag", "loading...");
		}
	}

}
