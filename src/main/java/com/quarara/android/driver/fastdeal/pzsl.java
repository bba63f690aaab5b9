/*
 * Shows the pzsl layout under the fastdeal title and sizes its ImageView to the full screen width,
 * with a height derived from that width.
 */
package com.quarara.android.driver.fastdeal;

import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quarara.android.driver.BaseActivity;
import com.quarara.android.driver.R;

public class pzsl extends BaseActivity{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pzsl);
		setTitle(R.string.titile_fastdeal);
		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();

		ImageView iv = (ImageView)findViewById(R.id.pzsl_iv);
		// Height is width*1809/280 in integer arithmetic, e.g. a 480-pixel-wide screen gives
		// 868320/280 = 3101 pixels, so the view is much taller than the screen.
		LinearLayout.LayoutParams lp = new	LinearLayout.LayoutParams(
				width,
				width*1809/280);
		iv.setLayoutParams(lp);
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		System.gc();
	}
}
