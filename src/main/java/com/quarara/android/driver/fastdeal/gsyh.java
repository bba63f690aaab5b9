/*
 * Sets the gsyh layout and the fast-deal title, then replaces that layout with a
 * TouchImageViewWeibo showing the gsyh drawable as the whole screen.
 */
package com.quarara.android.driver.fastdeal;

import android.os.Bundle;

import com.quarara.android.driver.BaseActivity;
import com.quarara.android.driver.R;
import com.quarara.android.driver.utils.TouchImageViewWeibo;

public class gsyh extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gsyh);
		setTitle(R.string.titile_fastdeal);
		final TouchImageViewWeibo img = new TouchImageViewWeibo(this,
				R.drawable.gsyh);

		setContentView(img);		
		
	}
}
