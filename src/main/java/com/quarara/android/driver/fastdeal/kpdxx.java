/*
 * Menu screen with six buttons, each opening its own activity in this package when tapped. No
 * extras are passed, so each target screen starts with only its own defaults. Views are looked up
 * from the kpdxx layout once in onCreate, and every listener then runs the same two steps: build
 * an explicit Intent and call startActivity. Nothing here is stored or returned between taps.
 */
package com.quarara.android.driver.fastdeal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.quarara.android.driver.BaseActivity;
import com.quarara.android.driver.R;

public class kpdxx extends BaseActivity {
	Button btn_nhq, btn_ssq, btn_sdq, btn_ccq, btn_gmq, btn_gsyh;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kpdxx);
		// 整个actibity的布局
		setTitle(R.string.titile_fastdeal);

		btn_nhq = (Button) findViewById(R.id.kpdxx_btn_nhq);
		btn_ssq = (Button) findViewById(R.id.kpdxx_btn_ssq);
		btn_sdq = (Button) findViewById(R.id.kpdxx_btn_sdq);
		btn_ccq = (Button) findViewById(R.id.kpdxx_btn_ccq);
		btn_gmq = (Button) findViewById(R.id.kpdxx_btn_gmq);
		btn_gsyh = (Button) findViewById(R.id.kpdxx_btn_gsyh);
		btn_nhq.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent it = new Intent(kpdxx.this, nhq.class);
				startActivity(it);
			}
		});
		btn_ccq.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent it = new Intent(kpdxx.this, ccq.class);
				startActivity(it);
			}
		});
		btn_ssq.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent it = new Intent(kpdxx.this, ssq.class);
				startActivity(it);
			}
		});
		btn_sdq.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent it = new Intent(kpdxx.this, sdq.class);
				startActivity(it);
			}
		});
		btn_gmq.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent it = new Intent(kpdxx.this, gmq.class);
				startActivity(it);
			}
		});
		btn_gsyh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent it = new Intent(kpdxx.this, gsyh.class);
				startActivity(it);
			}
		});
	}
}
