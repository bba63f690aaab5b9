/*
 * Feeds a ListView from two parallel lists of strings, titles and dates, matched by index. Each
 * row shows the title and date at its position on a background that alternates from row to row.
 * The row count comes from the titles list alone.
 */
package com.quarara.android.driver.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarara.android.driver.R;

import java.util.ArrayList;

public class RoadFreewayListViewAdapter extends BaseAdapter{
	private ArrayList<String> mTitles, mDates;
	private Activity mActivity;
	
	public RoadFreewayListViewAdapter(ArrayList<String> titles, ArrayList<String> dates, Activity activity) {
		mTitles = titles;
		mDates = dates;
		mActivity = activity;
	}
	
	@Override
	public int getCount() {
		// The dates list must hold at least as many entries as titles, or getView throws for the
		// extra positions.
		return mTitles.size();
	}

	@Override
	public Object getItem(int position) {
		return mTitles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if(v == null) {
			LayoutInflater factory = LayoutInflater.from(mActivity);
			v = factory.inflate(R.layout.road_tab3_listview_content, null);
		}
		
		// recycled rows must be rebound to the current position
		LinearLayout ll = (LinearLayout)v.findViewById(R.id.road_tab3_ll);
		// Even positions get the white background and odd ones the grey, so positions 0, 1, 2 show
		// white, grey, white.
		if(position % 2 == 0)
			ll.setBackgroundResource(R.drawable.road_tab3_white_bg);
		else
			ll.setBackgroundResource(R.drawable.road_tab3_grey_bg);
		
		TextView title = (TextView)v.findViewById(R.id.road_tab3_title);
		TextView date = (TextView)v.findViewById(R.id.road_tab3_date);
		title.setText(mTitles.get(position));
		date.setText(mDates.get(position));
		
		return v;
	}
	
}
