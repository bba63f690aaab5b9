/*
 * Lists policy and regulation titles fetched page by page from Constants.GUIDE_URI, with
 * load-on-scroll and a local title search. loadData fetches and parses a page on a worker thread
 * and sends it to the main-thread handler. The handler appends the page to the shown list
 * (ruleData) and the full list (totalData). On the first page it also creates the adapter and the
 * click handler that opens ContentActivity. Stopping at the bottom requests the next page until
 * the page count is reached, and a non-empty search suspends this.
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
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.quarara.android.driver.adapter.RuleListViewAdapter;
import com.quarara.android.driver.model.TitleData;
import com.quarara.android.driver.utils.Constants;
import com.quarara.android.driver.utils.Http;
import com.quarara.android.driver.utils.LoadingDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RuleActivity extends BaseActivity implements OnScrollListener {

	public final static String TOP_TITLE = "政策法规";
	/**
	 * Sent as msg.what so the handler can tell the first page, which creates the adapter, from
	 * later pages, which only refresh it.
	 */
	private int STYLE_FIRSTLOAD = 1;
	private int STYLE_LOADMORE = 2;
	private LoadingDialog mLoadingDialog = new LoadingDialog();
	private ListView mListView;
	private ArrayList<TitleData> ruleData = new ArrayList<TitleData>();
	private RuleListViewAdapter listViewAdapter;
	private Handler handler;
	private ArrayList<TitleData> totalData = new ArrayList<TitleData>();
	private ArrayList<TitleData> resultData = new ArrayList<TitleData>();

	private EditText et;
	private Button bt;
	private LinearLayout ll;
	
	private int page = 1;
	private boolean loadFlag = false;
	private boolean searchFlag = false;
	/**
	 * Running number put in front of each title and carried across pages, e.g. after a 10-item
	 * page 1 the first item of page 2 becomes "11.title".
	 */
	private int num = 1;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide);

		setTitle(TOP_TITLE);
		setBackgroundColor(Color.WHITE);

		initHandler();
		// Starting this before mListView is looked up works because the handler runs on the main
		// thread, so the reply cannot be handled until onCreate returns.
		loadData(STYLE_FIRSTLOAD,page);
		initSearch();

		mListView = (ListView) findViewById(R.id.guide_listView);
		mListView.setOnScrollListener(this);
	}

	private void initSearch() {
		LinearLayout ll = (LinearLayout) findViewById(R.id.guide_ll);
		et = (EditText) findViewById(R.id.guide_edittext);
		bt = (Button) findViewById(R.id.guide_bt);
		ll.setVisibility(View.VISIBLE);
		bt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Log.i("tag", "click");
				String text = et.getText().toString();
				resultData.clear();
				for (int i = 0; i < totalData.size(); i++) {
					// Plain substring match on the numbered title, so an empty query keeps every
					// row and digits also match the number prefixes.
					if (totalData.get(i).getTitle().indexOf(text) != -1) {
						resultData.add(totalData.get(i));
					}
				}
				// From here on, item clicks index into the filtered list, so a position maps to
				// the row actually shown. A non-empty search stops page loads, which would add
				// unfiltered titles to it.
				searchFlag = !text.equals("");
				ruleData = resultData;
				listViewAdapter.setmDate(resultData);
				listViewAdapter.notifyDataSetChanged();
			}
		});
	}

	private void initHandler() {
		handler = new Handler() {
			public void handleMessage(Message msg) {
				mLoadingDialog.dismiss();
				// Both lists get the page; after an empty search ruleData is the result list,
				// which by then holds every title.
				ruleData.addAll((ArrayList<TitleData>) msg.obj);
				totalData.addAll((ArrayList<TitleData>) msg.obj);
				if (msg.what == STYLE_FIRSTLOAD) {
					listViewAdapter = new RuleListViewAdapter(ruleData,
							RuleActivity.this);
					mListView.setAdapter(listViewAdapter);

					mListView.setOnItemClickListener(new OnItemClickListener() {

						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							Intent mIntent = new Intent(RuleActivity.this,
									ContentActivity.class);
							mIntent.putExtra("TEXT", ruleData.get(position).getID());
							// Strips the number prefix: "3.Road rules" has its first dot at index
							// 1, so substring(2) gives "Road rules"; later dots stay.
							String title = ruleData.get(position).getTitle().substring(ruleData.get(position).getTitle().indexOf(".")+1);
							mIntent.putExtra("TITLE", title);
							mIntent.putExtra("DATE", ruleData.get(position).getAddTime());
							mIntent.putExtra("NAV_TITLE", TOP_TITLE);
							startActivity(mIntent);
						}
					});
				} else {
					listViewAdapter.notifyDataSetChanged();
				}
			}
		};
	}

	private void loadData(final int style, final int mPage) {
		mLoadingDialog.show(this, "读取行政法规...", true);

		new Thread() {
			public void run() {

				String uri = Constants.GUIDE_URI + "&PageNum=" + mPage;
				String result = Http.getHtml(uri);
				
				Log.i("tag", result);
				// The handler adds the page to the lists on the main thread, where the list reads them.
				ArrayList<TitleData> pageData = new ArrayList<TitleData>();
				try {
					JSONObject object = new JSONObject(result);
					JSONArray array = object
							.getJSONArray(Constants.RULE_JSON_ARRAY);

					for (int i = 0; i < array.length(); i++) {
						JSONObject jsonObject = (JSONObject) array.opt(i);
						TitleData jd = new TitleData(jsonObject);
						jd.setTitle(num+"."+jd.getTitle());
						num++;
						pageData.add(jd);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Sent even after a JSON error, carrying the items parsed so far (possibly none),
				// so the handler still dismisses the loading dialog.
				Message msg = new Message();
				msg.obj = pageData;

				if (style == STYLE_FIRSTLOAD) {
					msg.what = STYLE_FIRSTLOAD;
				} else {
					msg.what = STYLE_LOADMORE;
				}
				handler.sendMessage(msg);
			};
		}.start();
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// True only while the last row is on screen, e.g. first 5 + 6 visible = 11 total rows.
		if (visibleItemCount + firstVisibleItem == totalItemCount) {
			loadFlag = true;
		} else {
			loadFlag = false;
		}
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			if (loadFlag&&!searchFlag) {
				if(!ruleData.isEmpty()&&ruleData.get(0)!=null){
					// The first item carries the total page count as text: with "3", pages 2 and 3
					// are fetched and then paging stops; non-numeric text makes parseInt throw
					// NumberFormatException.
					if(Integer.parseInt(ruleData.get(0).getPageCount())!=page){
						page++;
						loadData(STYLE_LOADMORE, page);
					}
				}
				Log.i("tag", "loading...");
			}
		}
	}
}
