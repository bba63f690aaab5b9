/*
 * Shows a notice screen inside the BaseActivity frame that leads on to FastDealActivity. A boolean
 * "flag" intent extra picks the title, the message and whether this screen closes itself when
 * moving on.
 */
package com.quarara.android.driver;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class AlertActivity extends BaseActivity{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This goes through BaseActivity.setContentView, which inflates the layout into the
		// content area, so this layout's root must be a LinearLayout.
		setContentView(R.layout.fastdeal_alertdialog);
		setTitle(R.string.titile_fastdeal);

		TextView title = (TextView) findViewById(R.id.fastdeal_alert_title_tv);
		TextView content = (TextView) findViewById(R.id.fastdeal_alert_content_tv);
		Button next = (Button) findViewById(R.id.fastdeal_alert_next_bt);

		// If the extra is absent it defaults to false, which gives the plain notice branch.
		boolean flag = this.getIntent().getBooleanExtra("flag", false);
		if (flag) {
			title.setText("安 全 提  示");
			content.setText(R.string.fastdeal_takephoto_alert);
			next.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(AlertActivity.this,
							FastDealActivity.class);
					startActivity(intent);
					// Finishing here takes this notice off the back stack, so Back from
					// FastDealActivity skips it; the other branch keeps it.
					finish();
				}
			});
		} else {
			title.setText("提  示");
			content.setText(R.string.fastdeal_txt);
			next.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(AlertActivity.this,
							FastDealActivity.class);
					startActivity(intent);
				}
			});
		}
	}

}
