/*
 * Binds a list of IllegalSearchItem records to ListView rows and gives each row a picture button.
 * getView fills the row's text fields from the item at that position, reshaping two of them on the
 * way. A button press stores the item's wfsxh in the static wzpicActivity.wfsxh and then starts
 * that activity, so the new screen gets its input from that field and not from the Intent.
 */
package com.quarara.android.driver.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.quarara.android.driver.R;
import com.quarara.android.driver.domain.IllegalSearchItem;
import com.quarara.android.driver.wzpicActivity;

import java.util.List;

public class IllegalAdapter extends BaseAdapter {
	private List<IllegalSearchItem> listItems;
	private Context context;
	/**
	 * These are shared by all rows, and getView reassigns them on every call, so they only hold
	 * the views of the row bound last.
	 */
	TextView textWFSXH, textKOUFEN;

	public IllegalAdapter(Context context, List<IllegalSearchItem> listItems) {
		this.context = context;
		this.listItems = listItems;

	}

	/**
	 * This only swaps the reference; the list is not redrawn until notifyDataSetChanged is called
	 * on this adapter.
	 */
	public void setListItem(List<IllegalSearchItem> listItems) {
		this.listItems = listItems;
	}

	@Override
	public int getCount() {
		return listItems.size();
	}

	@Override
	public Object getItem(int position) {
		return listItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public String getWFSXH(int index) {
		return listItems.get(index).wfsxh;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.wzitem, null);

		}
		IllegalSearchItem item = listItems.get(position);

		// 违法顺序号
		textWFSXH = (TextView) view.findViewById(R.id.wz_item_wfsxh);
		textWFSXH.setText(item.wfsxh);

		// 记分
		textKOUFEN = (TextView) view.findViewById(R.id.wz_item_koufen);
		Log.v("违法代码：", item.wfxw);
		// The points shown are the second character of wfxw: for example, "12345" shows "2". A
		// wfxw shorter than two characters throws StringIndexOutOfBoundsException.
		textKOUFEN.setText(item.wfxw.substring(1, 2));

		// 地点
		TextView textName = (TextView) view.findViewById(R.id.wz_item_didian);
		textName.setText(item.wfdz);

		// 违法代码
		TextView textWFDM = (TextView) view.findViewById(R.id.wz_item_wfdm);
		textWFDM.setText(item.wfxw);

		// 时间
		TextView textTime = (TextView) view.findViewById(R.id.wz_item_shijian);
		// wfsj needs at least eight characters. Its first eight are split 4-2-2 and joined with
		// hyphens, so "ABCDEFGHxx" becomes "ABCD-EF-GH", and anything after the eighth character
		// is dropped.
		String time = new StringBuilder(item.wfsj.substring(0, 4)).append("-")
				.append(item.wfsj.substring(4, 6)).append("-")
				.append(item.wfsj.substring(6, 8)).toString();
		textTime.setText(time);

		// 金额
		TextView textMoney = (TextView) view.findViewById(R.id.wz_item_jine);
		textMoney.setText(item.fkje);

		// 情况
		TextView textContent = (TextView) view
				.findViewById(R.id.wz_item_qingkuang);
		textContent.setText(item.wfnr);

		// 照片按钮
		Button btnpic = (Button) view.findViewById(R.id.wzitem_btnpic);
		btnpic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The item is looked up again through the captured position when the button is
				// clicked. The static field must be set before startActivity runs.
				wzpicActivity.wfsxh = listItems.get(position).wfsxh;
				Intent it = new Intent(context, wzpicActivity.class);
				context.startActivity(it);
			}
		});
		return view;
	}

	private static String getFormatedTime(long longTime) {
		return DateFormat.format("yyyy-MM-dd kk:mm:ss", longTime).toString();
	}

}
