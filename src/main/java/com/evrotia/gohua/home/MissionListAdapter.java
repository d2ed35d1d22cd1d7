/*
 * Binds MissionTagFragment's mList of tasks to mission rows, reading the list on each call so
 * count and items follow changes announced with notifyDataSetChanged. Each row shows name,
 * description, icon and price; its views are looked up once and kept in a MissionViewHolder stored
 * as the row's tag. Icons are fetched through TaskExecutor and posted back to the row's ImageView.
 */
package com.evrotia.gohua.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrotia.gohua.R;
import com.evrotia.gohua.home.task.data.TaskInfo;
import com.evrotia.gohua.util.TaskExecutor;

/**
 * 适配器
 *
 */
final class MissionListAdapter extends BaseAdapter  {
	private LayoutInflater inflater;

	public MissionListAdapter(MissionTagFragment missionStoreFragment, Context context) {
		this.fragment = missionStoreFragment;
		inflater = LayoutInflater.from(context);
	}
	
	public int getCount() {
		return fragment.mList.size();
	}

	public Object getItem(int position) {
		return fragment.mList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		MissionViewHolder mv;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.mission_itemview, null);
			mv = new MissionViewHolder(fragment);
			mv.nameView = (TextView) convertView
					.findViewById(R.id.mission_name_tv);
			mv.introView = (TextView) convertView
					.findViewById(R.id.mission_intrduct_tv);
			mv.imageView = (ImageView) convertView
					.findViewById(R.id.mission_pre_img);
			mv.priceButton = (Button) convertView
					.findViewById(R.id.mission_price_btn);
			convertView.setTag(mv);
		} else {
			// A recycled row already carries its holder, so findViewById runs only when a row is
			// first inflated.
			mv = (MissionViewHolder) convertView.getTag();
		}
		mv.nameView.setText(((TaskInfo) fragment.mList.get(position)).name);
		mv.introView.setText(((TaskInfo) fragment.mList.get(position)).description);
		// The icon is read off the main thread, where a network read throws, and set back on it.
		final ImageView icon = mv.imageView;
		final String iconUrl = ((TaskInfo) fragment.mList.get(position)).gameInfo.icon;
		TaskExecutor.execute(new Runnable() {
			public void run() {
				final Bitmap bitmap = MissionTagFragment.getLocalOrNetBitmap(iconUrl);
				icon.post(new Runnable() {
					public void run() {
						icon.setImageBitmap(bitmap);
					}
				});
			}
		});
		// The price gets two decimals after a currency sign, e.g. 3.5 shows as 3.50; String.format
		// uses the default locale, so the decimal separator follows it.
		mv.priceButton.setText("\u00a5"+String.format("%.2f", ((TaskInfo) fragment.mList.get(position)).price));
		return convertView;
	}

	final MissionTagFragment fragment;
}
