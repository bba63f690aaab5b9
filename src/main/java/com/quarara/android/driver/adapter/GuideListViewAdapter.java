/*
 * Adapts a list of TitleData to ListView rows. It reuses a recycled row when the list offers one
 * and fills that row's title and date views. Subclasses keep the data and activity fields and
 * override getView with their own layout.
 */
package com.quarara.android.driver.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarara.android.driver.R;
import com.quarara.android.driver.model.TitleData;

import java.util.ArrayList;

/**
 * Rows show the title (already numbered "n." by the activity) and its date.
 */
public class GuideListViewAdapter extends BaseAdapter{
	/**
	 * Held by reference and read on every call; the ListView picks up changes only after
	 * notifyDataSetChanged.
	 */
	protected ArrayList<TitleData> mDate;
	protected Activity mActivity;
	
	public GuideListViewAdapter(ArrayList<TitleData> data, Activity activity) {
		mDate = data;
		mActivity = activity;
	}

	/**
	 * Replaces the list without notifying, so the ListView redraws from it only after
	 * notifyDataSetChanged.
	 */
	public void setmDate(ArrayList<TitleData> data) {
		mDate = data;
	}
	
	@Override
	public int getCount() {
		return mDate.size();
	}

	@Override
	public Object getItem(int position) {
		return mDate.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, so an item's id changes when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// Inflates only when there is no recycled row; a recycled row must come from this same
		// layout.
		if(v == null) {
			LayoutInflater factory = LayoutInflater.from(mActivity);
			v = factory.inflate(R.layout.guide_listview_content, null);
		}
		
		TextView title = (TextView)v.findViewById(R.id.guide_title);
		TextView date = (TextView)v.findViewById(R.id.guide_date);
		title.setText(mDate.get(position).getTitle());
		date.setText(mDate.get(position).getAddTime());
		return v;
	}
	
}
