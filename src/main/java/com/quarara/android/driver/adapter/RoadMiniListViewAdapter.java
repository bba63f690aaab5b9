/*
 * Feeds a ListView from WeiBoData entries and a separate list of bitmaps, matched by index. Each
 * row shows the entry's article content and add time, plus the bitmap at the same position when
 * there is one. addData can append more entries after construction.
 */
package com.quarara.android.driver.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarara.android.driver.R;
import com.quarara.android.driver.model.WeiBoData;

import java.util.ArrayList;

public class RoadMiniListViewAdapter extends BaseAdapter{
	private ArrayList<WeiBoData> mData;
	private ArrayList<Bitmap> mBitmaps;
	private Activity mActivity;
	
	public RoadMiniListViewAdapter(ArrayList<WeiBoData> rMiniData, ArrayList<Bitmap> bmp, Activity activity) {
		// Both lists are kept by reference, so any change the caller makes to them shows up in the
		// rows on the next redraw.
		mBitmaps = bmp;
		mData = rMiniData;
		mActivity = activity;
	}
	
	@Override
	public int getCount() {
		// Only the data list sets the row count, and the bitmap list may lag behind it.
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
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
			// This reuses the same row layout as RoadFreewayListViewAdapter, but this adapter also
			// fills the ImageView and sets no alternating background.
			v = factory.inflate(R.layout.road_tab3_listview_content, null);
		}
		
		TextView title = (TextView)v.findViewById(R.id.road_tab3_title);
		TextView date = (TextView)v.findViewById(R.id.road_tab3_date);
		ImageView iv = (ImageView)v.findViewById(R.id.road_tab3_iv);
		title.setText(mData.get(position).getArticleContent());
		date.setText(mData.get(position).getAddTime());
		// The bitmap list may be shorter than the data or hold nulls, so a missing image is
		// skipped rather than failing, and a recycled row drops the picture of its earlier entry.
		if(mBitmaps.size() > position && mBitmaps.get(position) != null)
			iv.setBackgroundDrawable(new BitmapDrawable(mBitmaps.get(position)));
		else
			iv.setBackgroundDrawable(null);
		
		return v;
	}
	
	/**
	 * This appends to the list passed in the constructor and adds no bitmap, so the new row shows
	 * no image until a bitmap exists at that index. The ListView changes only after
	 * notifyDataSetChanged.
	 */
	public void addData(WeiBoData data) {
		mData.add(data);
	}
	
}
