/*
 * Shows one report's detail page from GetBaoLiao.aspx in a WebView, for the report ID in the
 * static id field, which must be set before the activity starts.
 */
package com.quarara.android.driver;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

public class bldetailActivity extends Activity{
	
	public static String id;
	public static bldetailActivity _instance=null;
	WebView wv1;
	ImageView btn_return;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bldetail);
		_instance=this;
		
		wv1 = (WebView) findViewById(R.id.bldetail_wv1);
		// id is concatenated as it stands, so a null id is sent as the text "null".
		wv1.loadUrl(Chuli.yuming+"/GetBaoLiao.aspx?PageIndex=1&PageSize=10&ID="+id);
        wv1.setWebViewClient(new WebViewClient()  
        {  
            @Override  
            public boolean shouldOverrideUrlLoading(WebView view, String url)  
            {  
                //重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边  
                view.loadUrl(url);  
                return true;  
            }  
        });
        wv1.getSettings().setJavaScriptEnabled(true);
        wv1.getSettings().setUseWideViewPort(true);
	}

}
