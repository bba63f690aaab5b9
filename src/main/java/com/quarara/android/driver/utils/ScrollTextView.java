/*
 * Every constructor sets a single line, marquee ellipsizing and endless repeat. The view also
 * reports itself focused, so the marquee runs.
 */
package com.quarara.android.driver.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A one-line TextView whose text scrolls sideways (marquee) without needing the focus.
 */
public class ScrollTextView extends TextView {

	public ScrollTextView(Context context) {
		super(context);
		init();
	}

	public ScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ScrollTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		// A repeat limit of -1 keeps the marquee scrolling forever.
		setMarqueeRepeatLimit(-1);
	}

	// The marquee runs only in a focused (or selected) view.
	@Override
	public boolean isFocused() {
		return true;
	}
}
