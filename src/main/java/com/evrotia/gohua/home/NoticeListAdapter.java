/*
 * Shows NoticeActivity's notices as a list with one title per row, taken from each HomeItem's
 * label. Count and items read notices directly, so the adapter follows whatever list the activity
 * holds.
 */
package com.evrotia.gohua.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrotia.gohua.R;
import com.evrotia.gohua.home.bean.HomeItem;

final class NoticeListAdapter extends BaseAdapter
{
	private int	padding	= 0;
	private LayoutInflater	inflater;
	final NoticeActivity	activity;

	public NoticeListAdapter(NoticeActivity noticeActivity, Context context) {
		this.activity = noticeActivity;
		this.inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return this.activity.notices.size();
	}

	public Object getItem(int position) {
		return this.activity.notices.get(position);
	}

	public long getItemId(int position) {
		return 0L;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.notice_list_item_layout, parent, false);
			// The title view is cached on the row under a resource-id key, so recycled rows skip
			// findViewById.
			convertView.setTag(R.id.notice_title, convertView.findViewById(R.id.notice_title));
		}
		TextView noticeTextView = (TextView) convertView.getTag(R.id.notice_title);

		// A null entry leaves the row's text as it was, which for a recycled row is the previous
		// label.
		if ((this.activity.notices != null)
				&& (this.activity.notices.get(position) != null)) {
			noticeTextView.setText(((HomeItem) this.activity.notices
					.get(position)).label);
		}

		return convertView;
	}
}
