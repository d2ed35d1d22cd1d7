/*
 * Feeds a list view with one row per AdapterHolder passed to addGroup, in the order they were
 * added; each row is a GroupingListViewItem that receives the holder's title and nested adapter.
 */
package com.sytadex.go.account.mainentrance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.sytadex.go.account.LayoutRes;
import com.sytadex.go.account.data.AdapterHolder;
import com.sytadex.go.account.widget.GroupingListViewItem;

import java.util.ArrayList;
import java.util.List;

public final class GroupAdapter extends BaseAdapter
		implements AdapterView.OnItemClickListener {
	private Context context;
	private List groups;

	public GroupAdapter(Context context) {
		this.context = context;
		groups = new ArrayList();
	}

	public final void addGroup(AdapterHolder taskHolder) {
		if (groups != null) {
			groups.add(taskHolder);
		}
	}

	@Override
	public final int getCount() {
		return groups != null ? groups.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Rows are inflated without a parent and then reused. The cast below requires the
		// grouping_list_item root to be a GroupingListViewItem, or binding throws
		// ClassCastException.
		if (convertView == null) {
			convertView = LayoutInflater.from(context)
					.inflate(LayoutRes.grouping_list_item, null);
		}
		// The position indexes the groups list directly, so it must be below getCount.
		AdapterHolder holder = (AdapterHolder) groups
				.get(position);
		((GroupingListViewItem) convertView)
				.setData(holder.getTitle(), holder.getAdapter());
		return convertView;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {

	}
}
