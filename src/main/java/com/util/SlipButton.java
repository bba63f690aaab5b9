/*
 * Draws a background bitmap with one of two knob bitmaps chosen by nowChoose. The view takes the
 * background bitmap's size whatever its parent offers. A touch release flips the state, redraws
 * and tells the listener. setCheck changes the state without telling anyone.
 */
package com.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.quarara.android.driver.R;

/**
 * An on/off slide switch: the knob sits left when off and right when on; a tap flips it and
 * reports the new state.
 */
public class SlipButton extends View {
	private boolean nowChoose = false;
	private OnChangedListener chgLsn;
	private Bitmap bg, slipLeft, slipRight;

	public SlipButton(Context context) {
		super(context);
		init();
	}

	public SlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// The three bitmaps are decoded once per view; onMeasure and onDraw rely on them.
		bg = BitmapFactory.decodeResource(getResources(), R.drawable.split_1);
		slipLeft = BitmapFactory.decodeResource(getResources(), R.drawable.split_left_1);
		slipRight = BitmapFactory.decodeResource(getResources(), R.drawable.split_right_1);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(bg.getWidth(), bg.getHeight());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(bg, 0, 0, null);
		if (nowChoose)
			canvas.drawBitmap(slipRight, bg.getWidth() - slipRight.getWidth(), 0, null);
		else
			canvas.drawBitmap(slipLeft, 0, 0, null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any release flips the state, including one that ends a drag.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			nowChoose = !nowChoose;
			invalidate();
			if (chgLsn != null)
				chgLsn.OnChanged(nowChoose);
		}
		return true;
	}

	/**
	 * Does not call the listener, so setting the state from code reports nothing.
	 */
	public void setCheck(boolean isChecked) {
		nowChoose = isChecked;
		invalidate();
	}

	public void SetOnChangedListener(OnChangedListener l) {
		chgLsn = l;
	}

	public interface OnChangedListener {
		void OnChanged(boolean CheckState);
	}
}
