/*
 * Shows the ccq drawable full screen in a TouchImageView_ccq, which replaces the layout set just
 * before it, under the fast-deal title.
 */
package com.quarara.android.driver.fastdeal;

import android.os.Bundle;

import com.quarara.android.driver.BaseActivity;
import com.quarara.android.driver.R;

public class ccq extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRelativeContentView(R.layout.ccq);
		final TouchImageView_ccq img = new TouchImageView_ccq(this,
				R.drawable.ccq);

		setContentView(img);
		setTitle(R.string.titile_fastdeal);
		
	}
}
