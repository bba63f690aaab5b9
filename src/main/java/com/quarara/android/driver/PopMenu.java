/*
 * Builds a drop-down menu from the popmenu layout: a PopupWindow of fixed width from a dimension
 * resource, holding a ListView backed by an ArrayAdapter of plain strings. Callers add items and a
 * click listener, then show the menu below an anchor view and dismiss it. The adapter and window
 * live as long as the object, so items added later are appended to earlier ones.
 */
package com.quarara.android.driver;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * A drop-down menu: a PopupWindow holding a ListView of the added items, shown below a view.
 */
public class PopMenu {
	private Context context;
	private PopupWindow popupWindow;
	private ListView listView;
	private ArrayAdapter<String> adapter;

	public PopMenu(Context context) {
		this.context = context;
		View view = LayoutInflater.from(context).inflate(R.layout.popmenu, null);
		listView = (ListView) view.findViewById(R.id.listView);
		// Each row inflates pomenu_item and puts its string into that layout's textView.
		adapter = new ArrayAdapter<String>(context, R.layout.pomenu_item, R.id.textView);
		listView.setAdapter(adapter);
		popupWindow = new PopupWindow(view, context.getResources()
				.getDimensionPixelSize(R.dimen.popmenu_width),
				LayoutParams.WRAP_CONTENT);
		// A background lets a touch outside the menu close it.
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setOutsideTouchable(true);
		// Focusable lets the window take key events, so the back key can close it.
		popupWindow.setFocusable(true);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
	}

	public void addItems(String[] items) {
		// Appends and does not replace: calling it twice lists the items twice.
		adapter.addAll(items);
	}

	public void showAsDropDown(View parent) {
		// The vertical offset from the anchor comes from the popmenu_yoff dimension, in pixels.
		popupWindow.showAsDropDown(parent, 0, context.getResources()
				.getDimensionPixelSize(R.dimen.popmenu_yoff));
	}

	public void dismiss() {
		popupWindow.dismiss();
	}
}
