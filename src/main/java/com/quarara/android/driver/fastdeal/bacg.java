package com.quarara.android.driver.fastdeal;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quarara.android.driver.BaseActivity;
import com.quarara.android.driver.R;

import java.util.Calendar;

/**
 * Shows the result and places a call as soon as it is first created (not again when it is
 * recreated, e.g. on rotation); the static fields must be filled before it starts.
 */
public class bacg extends BaseActivity{
	public static String slh;
	public static String tjkpd;
	public static String shuoming;
	/**
	 * Unboxed at the check in onCreate, so it must not be null when the activity starts.
	 */
	public static Boolean isOutFOSHAN;
	Button btn_call;
	TextView text_slh;
	TextView text_tjkpd;
	TextView text_sm;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bacg);		
		setTitle(R.string.titile_fastdeal);
				
		//自动拨号
		btn_call = (Button)findViewById(R.id.bacg_btn_call);
		btn_call.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				//获取号码
				String tjkpdText = text_tjkpd.getText().toString();
				// Takes everything after the first "电话：" (three characters). If the marker is
				// missing, indexOf gives -1 and the text from index 2 on is dialled.
				String number = tjkpdText.substring(tjkpdText.indexOf("电话：") + 3, tjkpdText.length());
				Log.v("电话号码：", number);
				//拨打电话界面
				Intent intent = new Intent(Intent.ACTION_CALL,  Uri.parse("tel:" +number));  
		    	startActivity(intent);
			}});

		// 事故号
		text_slh = (TextView) findViewById(R.id.bacg_text_slh);

		// 快赔点
		text_tjkpd = (TextView) findViewById(R.id.bacg_text_tjkpd);

		// 说明
		text_sm = (TextView) findViewById(R.id.bacg_text_sm);
		
		//显示文字
		text_slh.setText(slh);
		text_tjkpd.setText(tjkpd);
		text_sm.setText(shuoming);
		
		Calendar cal = Calendar.getInstance();
		int  hour = cal.get(Calendar.HOUR_OF_DAY);
		int  minute = cal.get(Calendar.MINUTE);
		// Minutes since midnight; for example 9:15 gives 555. Both window bounds are inclusive.
		int  now = hour *60 + minute;
		String number;
		if(! isOutFOSHAN){
			//在外围内
			if(  (510<=now && now<=720)  || ((840<=now && now<=1050)) ){//8:30到12:00  14:00到17:30
				System.out.println("在外围内");
				// Reads the view rather than tjkpd, so it relies on setText above having run.
				String tjkpdText = text_tjkpd.getText().toString();	
				number = tjkpdText.substring(tjkpdText.indexOf("电话：") + 3, tjkpdText.length());
			}
			else{
				number = "110";			//拨打110
			}
		}else{//在佛山市外围其它的
			System.out.println("在外围外");
			number = "110";			//拨打110
		}
		Log.v("电话号码：", number);
		//拨打电话界面
		Intent intent = new Intent(Intent.ACTION_CALL,  Uri.parse("tel:" +number));  
		if (savedInstanceState == null)
			startActivity(intent);
	

	}
}
