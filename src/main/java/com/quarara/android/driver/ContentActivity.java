/*
 * Shows one article in a WebView under its heading and date, which come from the starting intent.
 * The intent's values go into static fields, so a launch without the TEXT extra reuses those of an
 * earlier one. When an article id is present, a worker thread fetches the article JSON and stores
 * the extracted HTML in a field, then signals the handler. The handler runs on the main thread,
 * closes the loading dialog and renders that HTML.
 */
package com.quarara.android.driver;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.quarara.android.driver.model.ContentData;
import com.quarara.android.driver.utils.Constants;
import com.quarara.android.driver.utils.Http;
import com.quarara.android.driver.utils.LoadingDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentActivity extends BaseActivity {
	private WebView wv;
	private String html;
	private int id;
	private Handler handler;
	private LoadingDialog mLoadingDialog = new LoadingDialog();
	public static  String  title,date,title2,wz_id;
	private  String  idString;
	private TextView titleTv,dateTv;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent().hasExtra(TEXT)) {
			wz_id = getIntent().getStringExtra(TEXT);
			title2 = getIntent().getStringExtra(TITLE);
			date = getIntent().getStringExtra(DATE);
			title = getIntent().getStringExtra(NAV_TITLE);
		}
		try{
		setContentView(R.layout.content);
		setBackgroundColor(Color.WHITE);
		setTitle(title);
		Log.v("标题titleTv", "bt"+title2);
		Log.v("标题dateTv", "datetv"+date);
		titleTv=(TextView)findViewById(R.id.content_title_tv);
		dateTv=(TextView)findViewById(R.id.content_date_tv);
		titleTv.setText(title2);
		dateTv.setText(date);
		// The WebView, handler and fetch are set up only for a non-empty id; otherwise only the
		// heading and date appear.
		if(wz_id!=null&&!wz_id.equals("")){
			wv = (WebView) findViewById(R.id.content_webView);
			wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);// 本地不缓存
			wv.clearCache(true);
			// The handler must exist before loadData starts the worker, which sends to it.
			initHandler();
			loadData();
		}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initHandler() {
		handler = new Handler() {
			public void handleMessage(Message msg) {
				mLoadingDialog.dismiss();
				// The HTML string is rendered directly, with about:blank as its base and UTF-8 as
				// its encoding.
				wv.loadDataWithBaseURL("about:blank", html, "text/html",
						"utf-8", null);
			}
		};
	}

	private void loadData() {
		mLoadingDialog.show(this, "读取内容...", true);
		new Thread() {

			public void run() {
				String str = Http.getHtml(Constants.CONTENT_URL + wz_id);

				try {
					JSONObject jsonObject=new JSONObject(str);
					// The response keys its array by the article id itself, and only the array's
					// first element is read.
					JSONArray jsArray=jsonObject.getJSONArray(wz_id);
					JSONObject jObject=jsArray.getJSONObject(0);
					ContentData jd = new ContentData(jObject);
					html = jd.getContent();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The signal is sent even after a JSONException, so the dialog still closes; html
				// then keeps whatever value it held before.
				handler.sendEmptyMessage(0);
			}
		}.start();
	}
	@Override
	public void onDestroy()
	{	
		try{
			wv.loadUrl("about:blank");
		}catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
}
