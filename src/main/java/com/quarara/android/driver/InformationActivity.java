/*
 * Shows a paged list of information titles and opens one in ContentActivity when tapped. loadData
 * shows a loading dialog, fetches and parses one page on a worker thread, then sends it to the
 * main-thread handler, which appends it to informationData. The first load also creates the
 * adapter and the click listener, while later loads only notify the adapter. Scroll callbacks
 * decide when to request the next page and stop once page matches the page count reported by the
 * first item.
 */
package com.quarara.android.driver;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quarara.android.driver.adapter.InformationListViewAdapter;
import com.quarara.android.driver.model.TitleData;
import com.quarara.android.driver.utils.Constants;
import com.quarara.android.driver.utils.Http;
import com.quarara.android.driver.utils.LoadingDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InformationActivity extends BaseActivity implements
		AbsListView.OnScrollListener {

	/**
	 * Used as Message.what so the handler knows whether the adapter already exists.
	 */
	private int STYLE_FIRSTLOAD = 1;
	private int STYLE_LOADMORE = 2;
	private static String TOP_TITLE = "出行提示";
	private Handler handler;
	private ListView mListView;
	private LoadingDialog mLoadingDialog = new LoadingDialog();
	private InformationListViewAdapter listViewAdapter;
	private ArrayList<TitleData> informationData = new ArrayList<TitleData>();

	private int page = 1;
	/**
	 * True while the last item is visible; read when scrolling stops.
	 */
	private boolean loadFlag = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.guide);
		setTitle(TOP_TITLE);
		setBackgroundColor(Color.WHITE);
		// Must come before loadData because the worker thread posts to handler. The list view is
		// looked up after the load starts, which works because the handler runs on the main thread
		// only after onCreate returns.
		initHandler();
		loadData(STYLE_FIRSTLOAD, page);
		mListView = (ListView) findViewById(R.id.guide_listView);
		mListView.setOnScrollListener(this);
	}

	/**
	 * handler 用于配合线程
	 */
	private void initHandler() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// A message is sent even when parsing fails, so the dialog is dismissed here in
				// that case too.
				mLoadingDialog.dismiss();
				informationData.addAll((ArrayList<TitleData>) msg.obj);
				if (msg.what == STYLE_FIRSTLOAD) {
					listViewAdapter = new InformationListViewAdapter(
							informationData, InformationActivity.this);
					mListView.setAdapter(listViewAdapter);
					mListView
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									Intent intent = new Intent(
											InformationActivity.this,
											ContentActivity.class);
									intent.putExtra("TEXT",
											informationData.get(position).getID());
									intent.putExtra("TITLE",
											informationData.get(position).getTitle());
									intent.putExtra("DATE", informationData.get(position)
											.getAddTime());
									intent.putExtra("NAV_TITLE", TOP_TITLE);
									startActivity(intent);
								}
							});
				} else {
					listViewAdapter.notifyDataSetChanged();
				}

			}
		};
	}

	private void loadData(final int style, final int mPage) {
		mLoadingDialog.show(this, "读取出行信息...", true);
		new Thread() {
			@Override
			public void run() {
				// The page number is appended as PageNum, starting at 1.
				String informationUrl = Constants.INFORMATION_URI
						+ "&PageNum=" + mPage;
				String informationContent = Http.getHtml(informationUrl);
				// The handler adds the page to the list on the main thread, where the list reads it.
				ArrayList<TitleData> pageData = new ArrayList<TitleData>();
				try {
					// 解析json数据
					JSONObject jb = new JSONObject(informationContent);
					JSONArray jsonArray = jb
							.getJSONArray(Constants.INFORMATION_JSON_ARRAY);
					// 解析每个段落
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
						TitleData jd = new TitleData(jsonObject);
						jd.formatDate();
						pageData.add(jd);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				Message msg = new Message();
				msg.obj = pageData;
				if (style == STYLE_FIRSTLOAD) {
					msg.what = STYLE_FIRSTLOAD;
				} else {
					msg.what = STYLE_LOADMORE;
				}
				handler.sendMessage(msg);
			}

		}.start();

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// True when the last loaded item is on screen; for example, 10 items, first visible 4 and
		// 6 visible give 10 == 10.
		if ((visibleItemCount + firstVisibleItem) == totalItemCount) {
			loadFlag = true;
		} else {
			loadFlag = false;
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && loadFlag) {
			// The next page is requested only when data exists and the page count from the first
			// item differs from the current page; with a count of 3, pages 1, 2 and 3 load and
			// then requests stop. getPageCount must parse as an int.
			if (!informationData.isEmpty() && informationData.get(0) != null
					&& Integer
							.parseInt(informationData.get(0).getPageCount()) != page) {
				page++;
				loadData(STYLE_LOADMORE, page);
			}
			Log.i("tag", "loading...");
		}
	}

}
