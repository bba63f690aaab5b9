/*
 * Shows the gmq drawable full screen in a TouchImageView_gmq, which replaces the layout set just
 * before it, under the fast-deal title.
 */
package com.quarara.android.driver.fastdeal;

import android.os.Bundle;

import com.quarara.android.driver.BaseActivity;
import com.quarara.android.driver.R;

public class gmq extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRelativeContentView(R.layout.gmq);
		final TouchImageView_gmq img = new TouchImageView_gmq(this,
				R.drawable.gmq);

		setContentView(img);
		setTitle(R.string.titile_fastdeal);
		
	}
}
