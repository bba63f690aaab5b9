/*
 * A LinearLayout that inflates the list_history layout into itself and shows one history entry: a
 * number, a time, an address and five picture labels. Callers fill it through the setters. Tapping
 * either the picture button or the r1 area copies the shown number and time into the static
 * historydetail.slh and historydetail.riqi and then starts historydetail. That screen therefore
 * takes its input from those statics, which are overwritten by whichever entry was tapped last.
 */
package com.quarara.android.driver.domain;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarara.android.driver.R;
import com.quarara.android.driver.fastdeal.historydetail;

public class list_history extends LinearLayout {

	private TextView text_slh, text_time, text_address, text_mypic1, text_mypic2,
			text_mypic3, text_mypic4,text_mypic5;
	RelativeLayout r1;
	Button btn_pic;

	/**
	 * This constructor inflates nothing, so every child field stays null and the setters would
	 * throw. Only the AttributeSet constructor, used when the view comes from XML, wires the
	 * children.
	 */
	public list_history(Context context) {
		super(context);
	}

	public list_history(final Context context, AttributeSet attrs) {
		super(context, attrs);
		String infService = Context.LAYOUT_INFLATER_SERVICE;
		LayoutInflater li;
		li = (LayoutInflater) context.getSystemService(infService);
		// Passing true attaches the inflated layout under this view, which lets the findViewById
		// calls below find the children.
		li.inflate(R.layout.list_history, this, true);

		//图片信息
		btn_pic = (Button) findViewById(R.id.list_history_btnpic);
		// The listener reads text_slh and text_time even though they are assigned further down.
		// This works because onClick only runs after the constructor has finished.
		btn_pic.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				historydetail.slh = text_slh.getText().toString();
				historydetail.riqi = text_time.getText().toString();
				Intent it = new Intent(context,
						historydetail.class);
				context.startActivity(it);
			}
		});

		// 事故号
		text_slh = (TextView) findViewById(R.id.list_history_text_slh);

		// 时间
		text_time = (TextView) findViewById(R.id.list_history_text_time);

		// 地点
		text_address = (TextView) findViewById(R.id.list_history_text_address);

		// 图片1
		text_mypic1 = (TextView) findViewById(R.id.list_history_mypic1);

		// 图片2
		text_mypic2 = (TextView) findViewById(R.id.list_history_mypic2);

		// 图片3
		text_mypic3 = (TextView) findViewById(R.id.list_history_mypic3);

		// 图片4
		text_mypic4 = (TextView) findViewById(R.id.list_history_mypic4);

		// 图片5
		text_mypic5 = (TextView) findViewById(R.id.list_history_mypic5);
		
		//点击区域
		r1 = (RelativeLayout) findViewById(R.id.list_history_r1);
		// This does the same as the picture button, so tapping the row area and tapping the button
		// open the same detail screen for this entry.
		r1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				historydetail.slh = text_slh.getText().toString();
				historydetail.riqi = text_time.getText().toString();
				Intent it = new Intent(context,
						historydetail.class);
				context.startActivity(it);
			}
		});
	}

	public void setTextSLH(String text) {
		text_slh.setText(text);
	}

	public void setTextTime(String text) {
		text_time.setText(text);
	}

	public void setTextAddress(String text) {
		text_address.setText(text);
	}

	public void setTextOtherName(String text) {
	}

	public void setTextOtherPhone(String text) {
	}

	public void setPic1(String text) {
		text_mypic1.setText(text);
	}

	public void setPic2(String text) {
		text_mypic2.setText(text);
	}

	public void setPic3(String text) {
		text_mypic3.setText(text);
	}

	public void setPic4(String text) {
		text_mypic4.setText(text);
	}
	public void setPic5(String text) {
		text_mypic5.setText(text);
	}
}
