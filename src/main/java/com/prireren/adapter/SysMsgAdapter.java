/*
 * Binds SysMsgBean items to rows showing title, content and time. It uses a ViewHolder, so the
 * findViewById lookups run only when a row is first inflated. setNewsList only swaps the reference
 * and does not notify. The caller must call notifyDataSetChanged afterwards for the list to
 * redraw.
 */
package com.prireren.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.by.doudouApp.R;
import com.prireren.bean.SysMsgBean;

import java.util.List;

/**
 * 系统消息列表的适配器：标题、内容、时间
 */
public class SysMsgAdapter extends BaseAdapter {
	private Activity activity;
	private List<SysMsgBean> newsList;

	public SysMsgAdapter(Activity activity, List<SysMsgBean> newsList) {
		this.activity = activity;
		this.newsList = newsList;
	}

	public void setNewsList(List<SysMsgBean> newsList) {
		this.newsList = newsList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be set before any data arrives.
		return newsList == null ? 0 : newsList.size();
	}

	@Override
	public Object getItem(int position) {
		return newsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflation and lookups happen only for new rows. A recycled row brings its holder back
		// through its tag.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.w_sysmsg_item, parent, false);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.w_sysmsg_title);
			holder.content = (TextView) convertView.findViewById(R.id.w_sysmsg_content);
			holder.time = (TextView) convertView.findViewById(R.id.w_sysmsg_time);
			// The holder is stored on the row itself. The else branch relies on every recycled row
			// having come through here.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The bean is read fresh on every bind, so a recycled row never keeps text from its
		// previous position.
		SysMsgBean bean = newsList.get(position);
		holder.title.setText(bean.getSysmsg_title());
		holder.content.setText(bean.getSysmsg_content());
		holder.time.setText(bean.getSysmsg_time());
		return convertView;
	}

	/**
	 * Static, so it holds no reference to the adapter or the Activity.
	 */
	static class ViewHolder {
		TextView title, content, time;
	}
}
