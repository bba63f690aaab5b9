/*
 * Plays a Flash demo bundled in the app's assets inside a WebView, but only if the Flash player
 * package is installed. Otherwise it asks whether to open a web page about getting the player.
 * wbShow is assigned only on the playback path. The pause and resume hooks test it for null, and
 * they stop or restart the demo and the WebView timers as the activity leaves or regains the
 * foreground.
 */
package com.quarara.android.driver;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.List;

public class FlashPlayerActivity extends Activity {
	private WebView wbShow;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		if(haveFlash()){				
			Log.i("tag", "Product Model: " + android.os.Build.MODEL +","+ android.os.Build.VERSION.SDK+","+android.os.Build.VERSION.RELEASE); 
			// The SDK string is parsed to a number and compared with API 13, and the
			// hardware-acceleration window flag is set only on that level or later.
			if(Integer.parseInt(android.os.Build.VERSION.SDK) >= android.os.Build.VERSION_CODES.HONEYCOMB_MR2) { 
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED); 
			}
			wbShow = (WebView) findViewById(R.id.wbShow);
			wbShow.getSettings().setJavaScriptEnabled(true); 
			// Turning plugins on is what lets the WebView pass the .swf file to the Flash plugin;
			// JavaScript is enabled with it.
			wbShow.getSettings().setPluginState(WebSettings.PluginState.ON);	
			wbShow.loadUrl("file:///android_asset/flash.swf");
		}else{
			AlertDialog.Builder  builder=new AlertDialog.Builder(this);
			builder.setMessage("检测到你的机子没有安装FlashPlayer,不能播放视频演示,是否安装FlashPlayer");
			builder.setTitle("提示");
			builder.setPositiveButton("是", new DialogInterface.OnClickListener() {					
				@Override
				public void onClick(DialogInterface dialog, int which) {
					gotoMarket();
				}
			});				
			// "No" has an empty listener: the dialog closes and the activity stays open with its
			// empty layout.
			builder.setNegativeButton("否", new DialogInterface.OnClickListener() {					
				@Override
				public void onClick(DialogInterface dialog, int which) {				
				}
			});			
			builder.create().show();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
        this.finish();      //关闭当前的Activity
    }
	@Override
	protected void onPause() {
		super.onPause();
		// On the no-Flash path wbShow stays null, so nothing happens here.
		if(wbShow!=null){
		wbShow.pauseTimers();
		// Loading a blank page stops the demo while the activity is in the background.
		wbShow.loadUrl("about:blank");
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Undoes onPause: the timers run again and the demo is loaded anew.
		if(wbShow!=null){
		wbShow.resumeTimers();
		wbShow.loadUrl("file:///android_asset/flash.swf");
		}
	}
	//判断手机是否安装flashplayer,通过遍历所有应用的包名来判断
	private  boolean haveFlash(){
		boolean flagInstall=false;
		PackageInfo packageInfo = null;
		 // Every installed package is listed and compared by name; the loop stops at the first
		 // match.
		 List<PackageInfo> infoList = getPackageManager()
				 .getInstalledPackages(PackageManager.GET_SERVICES);
		 for(PackageInfo info : infoList) {      
			 if(("com.adobe.flashplayer").equals(info.packageName)){
				 flagInstall = true;
				 packageInfo=info;
				 // The matched PackageInfo is used only for this version log.
				 Log.i("tag","name"+packageInfo.versionName);
				 break;
		}
	 }
		   return flagInstall;

	}
	
	private void gotoMarket(){
		  // ACTION_VIEW on an http URI hands the page to whatever app handles web links, usually a
		  // browser.
		  Intent it = new Intent(Intent.ACTION_VIEW);
	      it.setData(Uri.parse("http://www.baidu.com/s?ie=utf-8&bs=flashplayer&f=8&rsv_bp=1&rsv_spt=3&wd=flashplayer&inputT=0"));
	      startActivity(it);
	}
}
