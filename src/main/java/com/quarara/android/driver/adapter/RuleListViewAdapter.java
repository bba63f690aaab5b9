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
 * Rows show the title, already numbered "n." by the activity.
 */
public class RuleListViewAdapter extends BaseAdapter{
	private ArrayList<TitleData> mDate;
	private Activity mActivity;
	
	public RuleListViewAdapter(ArrayList<TitleData> data, Activity activity) {
		mDate = data;
		mActivity = activity;
	}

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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if(v == null) {
			LayoutInflater factory = LayoutInflater.from(mActivity);
			v = factory.inflate(R.layout.rule_listview_content, null);
		}
		
		TextView content = (TextView)v.findViewById(R.id.rule_content);
		content.setText(mDate.get(position).getTitle());
		return v;
	}
	
}
