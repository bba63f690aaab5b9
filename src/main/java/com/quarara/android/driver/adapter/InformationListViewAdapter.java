/*
 * Shows each TitleData's title with its ArticleContent rendered from HTML, in
 * information_listview_content rows. It uses the data handling of GuideListViewAdapter.
 */
package com.quarara.android.driver.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarara.android.driver.R;
import com.quarara.android.driver.model.TitleData;

import java.util.ArrayList;

/**
 * Rows show the title and the article text under it.
 */
public class InformationListViewAdapter extends GuideListViewAdapter{

	public InformationListViewAdapter(ArrayList<TitleData> data, Activity activity) {
		super(data, activity);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// A recycled row must come from information_listview_content, because the ids looked up
		// below live there.
		if(v == null) {
			LayoutInflater factory = LayoutInflater.from(mActivity);
			v = factory.inflate(R.layout.information_listview_content, null);
		}
		
		TextView title = (TextView)v.findViewById(R.id.information_title);
		TextView content = (TextView)v.findViewById(R.id.information_content);
		title.setText(mDate.get(position).getTitle());
		// Html.fromHtml turns the markup into styled text, so tags do not show as literal text.
		content.setText(Html.fromHtml(mDate.get(position).getArticleContent()));
		return v;
	}
	
}
