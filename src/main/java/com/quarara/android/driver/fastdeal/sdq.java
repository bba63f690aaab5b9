/*
 * Fills the screen with R.drawable.sdq in a TouchImageView_sdq; no layout or title is set.
 */
package com.quarara.android.driver.fastdeal;

import android.os.Bundle;

import com.quarara.android.driver.BaseActivity;
import com.quarara.android.driver.R;

public class sdq extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TouchImageView_sdq img = new TouchImageView_sdq(this,R.drawable.sdq);
		setContentView(img);
	}
	
}
