/*
 * Lists guide titles page by page from the server and lets the user filter the loaded titles by
 * text. loadData fetches a page on a worker thread, numbers its titles with a running counter and
 * posts them to the handler. On the main thread the handler appends them to the displayed and
 * search lists. On the first load it also sets up the adapter and item clicks; later loads only
 * refresh the list. Stopping a scroll at the list's end loads the next page, until the page number
 * reaches the page count given by the first item.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.quarara.android.driver.adapter.GuideListViewAdapter;
import com.quarara.android.driver.model.TitleData;
import com.quarara.android.driver.utils.Constants;
import com.quarara.android.driver.utils.Http;
import com.quarara.android.driver.utils.LoadingDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GuideActivity extends BaseActivity implements AbsListView.OnScrollListener {

	private static String TOP_TITLE = "办事指南";
	private ListView mListView;
	private Handler handler;
	/**
	 * These two codes also travel as Message.what, so the handler can tell a first load from a
	 * later one.
	 */
	private int STYLE_FIRSTLOAD = 1, STYLE_LOADMORE = 2;
	private LoadingDialog mLoadingDialog = new LoadingDialog();
	private ArrayList<TitleData> guideData = new ArrayList<TitleData>();
	private GuideListViewAdapter listViewAdapter;
	/**
	 * The number of the last page requested, counting from 1.
	 */
	private int page = 1;
	private boolean loadFlag = false;// 用来标记是否已滚动到列表底部
	private boolean searchFlag = false;
	/**
	 * The numbering carries across pages: if page 1 brings 10 titles numbered 1 to 10, page 2
	 * starts at "11.".
	 */
	private int num = 1;
	private EditText et;
	private Button bt;
	/**
	 * totalData gathers every loaded item and is the search source. guideData is what the list
	 * shows and what item clicks index into.
	 */
	private ArrayList<TitleData>  totalData=new ArrayList<TitleData>();
	/**
	 * This list is refilled on each search. After the first search guideData points to it, so
	 * clearing it also empties the shown list until the loop refills it.
	 */
	private ArrayList<TitleData>  resultData=new ArrayList<TitleData>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide);
		setBackgroundColor(Color.WHITE);
		setTitle(GuideActivity.TOP_TITLE);
		initHandler();
		// The fetch starts before mListView is assigned. That is harmless because the handler's
		// message is handled on the main thread only after onCreate returns.
		loadData(STYLE_FIRSTLOAD, page);
		initSearch();
		mListView = (ListView) findViewById(R.id.guide_listView);
		mListView.setOnScrollListener(this);
	}
	private void initSearch()
	{
		LinearLayout ll=(LinearLayout ) findViewById(R.id.guide_ll);
		et=(EditText)findViewById(R.id.guide_edittext);
		bt=(Button)findViewById(R.id.guide_bt);
		ll.setVisibility(View.VISIBLE);
		bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String str=et.getText().toString();
				resultData.clear();
				for(int i=0;i<totalData.size();i++)
				{
					// This is a case-sensitive substring match that includes the number prefix:
					// "3" matches "3.", "13." and "23.", and an empty search matches every loaded
					// title.
					if(totalData.get(i).getTitle().indexOf(str)!=-1)
						resultData.add(totalData.get(i));
				}
				// After a search, guideData is the filtered list: clicks index into it. A non-empty
				// search stops page loads, which would add unfiltered titles to it.
				searchFlag=!str.equals("");
				guideData=resultData;
				listViewAdapter.setmDate(resultData);
				listViewAdapter.notifyDataSetChanged();
			}
		});
	}
	private void initHandler() {
		handler = new Handler() {
			public void handleMessage(Message msg) {
				mLoadingDialog.dismiss();
				// msg.obj is one page's list. It is appended to the shown list and to the full
				// list that searches read.
				guideData.addAll((ArrayList<TitleData>) msg.obj);
				totalData.addAll((ArrayList<TitleData>) msg.obj);
				if (msg.what == STYLE_FIRSTLOAD) {
					listViewAdapter = new GuideListViewAdapter(guideData,
							GuideActivity.this);
					mListView.setAdapter(listViewAdapter);
					mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							Intent intent = new Intent(GuideActivity.this,
									ContentActivity.class);
							intent.putExtra("TEXT", guideData.get(position).getID());
							String str = guideData.get(position).getTitle();
							// The text after the first dot is taken, so "12.Title" becomes
							// "Title". Without a dot, indexOf gives -1 and the whole string is
							// kept.
							String str1 = str.substring(str.indexOf(".") + 1);
							intent.putExtra("TITLE", str1);
							intent.putExtra("DATE", guideData.get(position).getAddTime());
							intent.putExtra("NAV_TITLE", GuideActivity.TOP_TITLE);
							startActivity(intent);
						}
					});
				} else {
					listViewAdapter.notifyDataSetChanged();
				}
			};
		};
	}

	/*
	 * 读取数据
	 */
	private void loadData(final int style, final int mPage) {
		mLoadingDialog.show(this, "读取办事指南...", true);
		new Thread() {

			public void run() {
				// The page number is sent as the PageNum query parameter.
				String str = Http.getHtml(Constants.RULE_URI + "&PageNum="
						+ mPage);
				Log.i("tag", str);
				// The handler adds the page to the lists on the main thread, where the list reads them.
				ArrayList<TitleData> pageData = new ArrayList<TitleData>();
				try {
					JSONObject jsObject = new JSONObject(str);
					JSONArray jArray = jsObject
							.getJSONArray(Constants.GUIDE_JSON_ARRAY);

					for (int i = 0; i < jArray.length(); i++) {
						
						JSONObject jObject = (JSONObject) jArray.opt(i);
						TitleData jd = new TitleData(jObject);
						jd.setTitle((num++) + "." + jd.getTitle());
						pageData.add(jd);
						
					}
				} catch (JSONException e) {

					e.printStackTrace();
				}
				// The page list is sent even if parsing failed, which may leave it empty or
				// partial, so the loading dialog still closes.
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

	/*
	 * 判断是否需要加载更多
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// True when the last item is visible. For example, first 20 plus 10 visible equals a total
		// of 30.
		if (firstVisibleItem + visibleItemCount == totalItemCount) {
			loadFlag = true;
		} else
			loadFlag = false;

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// A page loads only once scrolling has stopped, at the bottom, with no active search
		// filter.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && loadFlag && !searchFlag) {
			if (!guideData.isEmpty() && guideData.get(0) != null) {
				// The page count is parsed from the first item's string. With a count of "3",
				// pages 2 and 3 load and then loading stops.
				if (Integer.parseInt(guideData.get(0).getPageCount()) != page) {
					page++;
					loadData(STYLE_LOADMORE, page);

				}
			}

			Log.i("tag", "loading...");
		}
	}
}
