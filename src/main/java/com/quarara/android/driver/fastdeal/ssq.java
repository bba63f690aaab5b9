/*
 * Shows R.drawable.ssq full screen in a TouchImageView_ssq under the fastdeal title; the layout
 * set first is replaced by the image view.
 */
package com.quarara.android.driver.fastdeal;

import android.os.Bundle;

import com.quarara.android.driver.BaseActivity;
import com.quarara.android.driver.R;

public class ssq extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRelativeContentView(R.layout.ssq);
		TouchImageView_ssq img = new TouchImageView_ssq(this,R.drawable.ssq);
		 setContentView(img);
		 setTitle(R.string.titile_fastdeal);
	}
	
}
