/*
 * Lists only the titles of TitleData items in rule_listview_content rows; the date that
 * GuideListViewAdapter shows is left out.
 */
package com.quarara.android.driver.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarara.android.driver.R;
import com.quarara.android.driver.model.TitleData;

import java.util.ArrayList;

/**
 * Rows show the title, already numbered "n." by the activity.
 */
public class RuleListViewAdapter extends GuideListViewAdapter{

	public RuleListViewAdapter(ArrayList<TitleData> data, Activity activity) {
		super(data, activity);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if(v == null) {
			LayoutInflater factory = LayoutInflater.from(mActivity);
			v = factory.inflate(R.layout.rule_listview_content, null);
		}
		
		TextView content = (TextView)v.findViewById(R.id.rule_content);
		// Only the title is set; getAddTime is not used here.
		content.setText(mDate.get(position).getTitle());
		return v;
	}
	
}
