/*
 * Text screen on a white background whose two views get a fixed heading and a string resource
 * unless the caller passes chose=false.
 */
package com.quarara.android.driver.fastdeal;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import com.quarara.android.driver.BaseActivity;
import com.quarara.android.driver.R;

public class lcsm_content extends BaseActivity {
	private TextView tv1, tv2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lcsm_content);
		// 整个actibity的布局
		setTitle(R.string.titile_fastdeal);
		setBackgroundColor(Color.WHITE);
		tv1 = (TextView) findViewById(R.id.lcsm_content_tv1);
		tv2 = (TextView) findViewById(R.id.lcsm_content_tv2);
		// A missing "chose" extra counts as true. With false, both views keep whatever text the
		// layout gives them.
		if (getIntent().getBooleanExtra("chose", true)) {
			tv1.setText("处理提示");
			tv2.setText(R.string.fastdeal_txt);
		}

	}
}
