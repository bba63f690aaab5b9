/*
 * Shows R.drawable.nhq full screen in a TouchImageView_nhq under the fastdeal title; the layout
 * set first is replaced by the image view.
 */
package com.quarara.android.driver.fastdeal;

import android.os.Bundle;

import com.quarara.android.driver.BaseActivity;
import com.quarara.android.driver.R;

public class nhq extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 setRelativeContentView(R.layout.nhq);
		TouchImageView_nhq img = new TouchImageView_nhq(this,R.drawable.nhq);
		 setContentView(img);
		 setTitle(R.string.titile_fastdeal);
	}
	
}
