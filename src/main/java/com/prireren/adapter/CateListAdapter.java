/*
 * Maps a fixed array of names to TextView rows and colours the row at selectedPos differently from
 * the rest. setSelectedPos redraws the list.
 */
package com.prireren.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.by.doudouApp.R;

/**
 * 侧边栏条目的适配器，选中的一条用另一种颜色显示
 */
public class CateListAdapter extends BaseAdapter {
	private Activity activity;
	private String[] names;
	/**
	 * -1 matches no position, since positions start at 0, so at first no row is highlighted.
	 */
	private int selectedPos = -1;

	public CateListAdapter(Activity activity, String[] names) {
		this.activity = activity;
		this.names = names;
	}

	public void setSelectedPos(int selectedPos) {
		this.selectedPos = selectedPos;
		// Makes the visible rows rebind so they pick up the new highlight colour.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return names.length;
	}

	@Override
	public Object getItem(int position) {
		return names[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast assumes the root of w_catelist_item is a TextView. Recycled rows come from that
		// same layout.
		TextView textView = (TextView) convertView;
		if (textView == null)
			textView = (TextView) activity.getLayoutInflater().inflate(R.layout.w_catelist_item, parent, false);
		textView.setText(names[position]);
		// The two values are ARGB colours: the first is for the selected row and the second for
		// every other row.
		textView.setTextColor(position == selectedPos ? 0xFFFF6600 : 0xFFFFFFFF);
		return textView;
	}
}
