/*
 * Menu screen whose six buttons each open another screen. onCreate also makes sure a folder named
 * after today's date exists inside a sample folder on the SD card.
 */
package com.quarara.android.driver;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.quarara.android.driver.fastdeal.baoan;
import com.quarara.android.driver.fastdeal.history;
import com.quarara.android.driver.fastdeal.kpdxx;
import com.quarara.android.driver.fastdeal.lcsm;
import com.quarara.android.driver.fastdeal.pzsl;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FastDealActivity extends BaseActivity
{
	private Button Bt1,Bt2,Bt3,Bt4,Bt5,Bt6;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fastdeal);
		initButton();
		this.setTitle(R.string.titile_fastdeal);
		   
		// The pattern gives one folder name per calendar day, in the yyyy-MM-dd form.
		DateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String date_today = sDateFormat.format(new Date());
		File dir=new File("/sdcard/sampleQWSGBA/"+date_today);
		if(!dir.exists())
		{
			// mkdir creates only the last folder level, and its boolean result is not checked.
			dir.mkdir();
			Log.v("没有日期文件夹", "1");
		}
	}
	private void initButton()
	{
		Bt1=(Button)this.findViewById(R.id.fastdeal_bt_sgba);
		Bt2=(Button)this.findViewById(R.id.fastdeal_bt_bajl);
		Bt3=(Button)this.findViewById(R.id.fastdeal_bt_pzsl);
		Bt4=(Button)this.findViewById(R.id.fastdeal_bt_lcsm);
		Bt5=(Button)this.findViewById(R.id.fastdeal_bt_xgyhxx);
		Bt6=(Button)this.findViewById(R.id.fastdeal_bt_kpdxx);
		// Every button sends its clicks to this activity's onClick.
		Bt1.setOnClickListener(this);
		Bt2.setOnClickListener(this);
		Bt3.setOnClickListener(this);
		Bt4.setOnClickListener(this);
		Bt5.setOnClickListener(this);
		Bt6.setOnClickListener(this);
	}
	@Override
	public void onClick(View v)
	{
		// The base class sees each click first. Ids not listed below are handled only there.
		super.onClick(v);
		switch (v.getId())
		{
			case R.id.fastdeal_bt_sgba://事故报案
			{
				Intent it1=new Intent(this,baoan.class);
				// Only the report screen gets an extra, a boolean "flag" set to false.
				it1.putExtra("flag", false);
				startActivity(it1);
				break;
			}
			case R.id.fastdeal_bt_bajl:
			{
				Intent it2=new Intent(this,history.class);
				startActivity(it2);
				break;
			}
			case R.id.fastdeal_bt_lcsm://流程说明
			{
				Intent it3=new Intent(this,lcsm.class);
				startActivity(it3);
				break;
			}
			case R.id.fastdeal_bt_pzsl:
			{
				Intent it4=new Intent(this,pzsl.class);
				startActivity(it4);
				break;
			}
			
			case R.id.fastdeal_bt_xgyhxx:
			{
				// This button opens the Flash demo player, not a screen from the fastdeal package.
				Intent it5=new Intent(this,FlashPlayerActivity.class);
				startActivity(it5);
				break;
			}
			case R.id.fastdeal_bt_kpdxx:
			{
				Intent it6=new Intent(this,kpdxx.class);
				startActivity(it6);
				break;
			}
		}
	}
	private void showDialog()
	{
		// The dialog's OK button has no listener, so pressing it only closes the dialog.
		new AlertDialog.Builder(this)
		.setTitle("提    示")
		.setIcon(android.R.drawable.ic_dialog_info)
		.setPositiveButton("确定", null)
		.setView(LayoutInflater.from(this).inflate(R.layout.fastdeal_alertdialog, null))
		.show();
	}
}
