/*
 * Shows one tall image scaled to the full screen width, keeping a fixed 280:1167 width-to-height
 * ratio.
 */
package com.quarara.android.driver.fastdeal;

import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quarara.android.driver.BaseActivity;
import com.quarara.android.driver.R;

public class lcsm extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xtbz);
		// 整个actibity的布局
		setTitle(R.string.titile_fastdeal);
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		ImageView iv = (ImageView) findViewById(R.id.xtbz_iv);
		// Multiplying before dividing keeps integer precision; a 720-pixel-wide screen gives
		// 720*1167/280 = 3000 pixels of height.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width,
				width * 1167 / 280);
		iv.setLayoutParams(lp);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Asks the runtime to collect garbage once the tall image's screen is gone.
		System.gc();
	}
}
