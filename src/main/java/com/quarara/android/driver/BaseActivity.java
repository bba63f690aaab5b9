/*
 * Base screen for the app's activities: it installs a shared frame with a navigation bar and a
 * content area, registers each instance with ActivityManager, and lets subclasses fill the content
 * area and adjust the bar. onCreate sets the frame, looks up the bar and layout views, then wires
 * the bar buttons, so a subclass must call super.onCreate before its own setContentView or view
 * lookups. The left bar button finishes the screen and the right one calls ActivityManager.home();
 * finish pops the manager to balance the push made in onCreate.
 */
package com.quarara.android.driver;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarara.android.driver.utils.ActivityManager;

public class BaseActivity extends Activity implements View.OnClickListener {
	protected RelativeLayout navigationBarLayout;
	protected LinearLayout contentLayout;
	protected RelativeLayout baseLayout;
	protected TextView navTitleView;
	protected Button leftNavButton;
	protected Button rightNavButton;
	protected Button roadMapButton;
	protected Button roadWeiButton;
	public static final String TITLE = "TITLE";
	public static final String NAV_TITLE = "NAV_TITLE";
	public static final String TEXT = "TEXT";
	public static final String DATE = "DATE";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This calls Activity's own setContentView because this class overrides it to add into
		// contentLayout, which does not exist until this frame is inflated.
		super.setContentView(R.layout.base);
		ActivityManager.defaultManager().push(this);
		Log.i("tag", ActivityManager.defaultManager().activities.size()
				+ "puch");
		// The view lookups must run before initListeners, which dereferences leftNavButton and
		// rightNavButton.
		initNav();
		initLayout();
		initListeners();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public void initLayout() {
		navigationBarLayout = (RelativeLayout) findViewById(R.id.navigationBarLayout);
		baseLayout = (RelativeLayout) findViewById(R.id.baseLayout);
		contentLayout = (LinearLayout) findViewById(R.id.contentLayout);
	}

	public void initNav() {
		navTitleView = (TextView) findViewById(R.id.navTitleView);
		leftNavButton = (Button) findViewById(R.id.leftNavButton);
		rightNavButton = (Button) findViewById(R.id.rightNavButton);
		roadMapButton = (Button) findViewById(R.id.road_button_map);
		roadWeiButton = (Button) findViewById(R.id.road_button_wei);
	}

	public void initListeners() {
		leftNavButton.setOnClickListener(this);
		rightNavButton.setOnClickListener(this);
	}

	/**
	 * Replaces Activity.setContentView: the layout becomes a child of contentLayout and fills it,
	 * and the cast means a layout whose root is not a LinearLayout throws ClassCastException.
	 */
	public void setContentView(int layoutId) {
		LayoutInflater inflater = getLayoutInflater();
		LinearLayout view = (LinearLayout) inflater.inflate(layoutId, null);
		contentLayout.addView(view, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
	}

	/**
	 * Variant for layouts whose root is a RelativeLayout.
	 */
	public void setRelativeContentView(int layoutId) {
		LayoutInflater inflater = getLayoutInflater();
		RelativeLayout view = (RelativeLayout) inflater.inflate(layoutId, null);
		contentLayout.addView(view, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT));
	}

	public void setNavigationHidden() {
		navigationBarLayout.setVisibility(View.GONE);
	}

	public void showLeftNavButton(boolean show) {
		// GONE, unlike INVISIBLE, also frees the button's space in the bar.
		final int l = show ? Button.VISIBLE : Button.GONE;
		leftNavButton.setVisibility(l);
	}

	public void showNavTitle(boolean show) {
		final int l = show ? Button.VISIBLE : Button.GONE;
		navTitleView.setVisibility(l);
	}

	public void showRightNavButton(boolean show) {
		final int l = show ? Button.VISIBLE : Button.GONE;
		rightNavButton.setVisibility(l);
	}

	public void setLeftNavButtonText(String text) {
		leftNavButton.setText(text);
	}

	public void setRightNavButtonText(String text) {
		rightNavButton.setText(text);
	}

	public void setLeftNavButtonImage(Drawable drawable) {
		leftNavButton.setBackgroundDrawable(drawable);
	}

	public void setLeftNavButtonImage(int id) {
		leftNavButton.setBackgroundResource(id);
	}

	public void setRightNavButtonImage(Drawable drawable) {
		rightNavButton.setBackgroundDrawable(drawable);
	}

	public void setRightNavButtonImage(int id) {
		rightNavButton.setBackgroundResource(id);
	}

	public void setTitle(String title) {
		navTitleView.setText(title);
	}

	/**
	 * Overrides Activity.setTitle(int) to write the text into the navigation bar rather than the
	 * window title.
	 */
	public void setTitle(int titleId) {
		navTitleView.setText(getResources().getString(titleId));
	}

	public void setBackgroundResource(int id) {
		baseLayout.setBackgroundResource(id);
	}

	public void setBackgroundColor(int color) {
		baseLayout.setBackgroundColor(color);
	}

	// 隐藏标题，显示中间的两个按钮
	public void showCenterButton() {
		navTitleView.setVisibility(Button.GONE);
		roadMapButton.setVisibility(Button.VISIBLE);
		roadWeiButton.setVisibility(Button.VISIBLE);
	}

	/**
	 * Searches the whole window first and only then contentLayout; the fallback needs initLayout
	 * to have run.
	 */
	public View findViewById(int id) {
		View v = super.findViewById(id);
		if (v == null) {
			v = contentLayout.findViewById(id);
		}
		return v;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.leftNavButton: {
			finish();
			break;
		}

		case R.id.rightNavButton: {
			ActivityManager.defaultManager().home();
			break;
		}

		}

	}

	/**
	 * Pops before super.finish so every finish path, including the left bar button, balances the
	 * push in onCreate.
	 */
	public void finish() {
		ActivityManager.defaultManager().pop();
		super.finish();
	}

}
