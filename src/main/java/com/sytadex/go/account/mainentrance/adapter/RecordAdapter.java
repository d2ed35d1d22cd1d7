/*
 * Binds PurchaseRecord entries to record list rows. The list passed to the constructor is used as
 * it is, so addRecord writes into the caller's list and notifies no observers; a null list shows
 * no rows and ignores additions. Rows are reused, so getView sets or resets every field on each
 * bind.
 */
package com.sytadex.go.account.mainentrance.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sytadex.go.account.DrawableIds;
import com.sytadex.go.account.IdRes;
import com.sytadex.go.account.LayoutRes;
import com.sytadex.go.account.StringIds;
import com.sytadex.go.account.data.PurchaseRecord;
import com.go.util.DateUtil;

import java.util.List;

public final class RecordAdapter extends BaseAdapter {
	private Context context;
	private List records;

	public RecordAdapter(Context context, List records) {
		this.context = context;
		this.records = records;
	}

	public final void addRecord(PurchaseRecord record) {
		if (records != null) {
			records.add(record);
		}
	}

	@Override
	public final int getCount() {
		return records != null ? records.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		RecordViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					LayoutRes.record_list_item, parent, false);
			viewHolder = new RecordViewHolder();
			viewHolder.titleView = (TextView) convertView
					.findViewById(IdRes.record_title);
			viewHolder.timeView = (TextView) convertView
					.findViewById(IdRes.record_time);
			viewHolder.balanceView = (TextView) convertView
					.findViewById(IdRes.record_validity);
			viewHolder.amountView = (TextView) convertView
					.findViewById(IdRes.record_amount);
			viewHolder.iconView = (TextView) convertView
					.findViewById(IdRes.record_icon);
			viewHolder.countView = (TextView) convertView
					.findViewById(IdRes.record_balance);
			viewHolder.statusView = (TextView) convertView
					.findViewById(IdRes.record_status);
			// The holder is stored as the tag so a recycled row gets its views back without
			// repeating the seven lookups.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (RecordViewHolder) convertView.getTag();
		}
		PurchaseRecord record = (PurchaseRecord) records.get(position);
		viewHolder.titleView.setText(record.getProductName());
		viewHolder.timeView.setText(DateUtil.formatTime(record.getTime()));
		String deadline = record.getExpireDate();
		// An expiry of "0" clears the validity text; any other value shows the label, a full-width
		// colon and the formatted date. Both branches set text because a reused row would
		// otherwise keep its old value.
		if ("0".equals(deadline)) {
			viewHolder.balanceView.setText("");
		} else {
			viewHolder.balanceView.setText(context
					.getString(StringIds.validity_period)
					+ "："
					+ DateUtil.formatDate(record.getExpireDate()));
		}
		// Record type 2 shows the coin amount with a plus sign in red. Every other type, including
		// 3, shows a minus in green, so type 2 with 50 coins reads "+50".
		if (record.getRecordType() == 2) {
			viewHolder.amountView.setTextColor(Color.parseColor("#DA1C1C"));
			viewHolder.amountView.setText("+" + record.getCoin());
		} else {
			viewHolder.amountView.setTextColor(Color.parseColor("#5BB100"));
			viewHolder.amountView.setText("-" + record.getCoin());
		}
		// Record type 3 gets the recharge icon. Otherwise order type 2 or 3 gets the upgrade icon,
		// and anything else makes the icon INVISIBLE so it keeps its space.
		if (record.getRecordType() == 3) {
			viewHolder.iconView.setVisibility(View.VISIBLE);
			viewHolder.iconView.setBackgroundResource(DrawableIds.icon_recharge);
		} else if (record.getOrderType() == 2
				|| record.getOrderType() == 3) {
			viewHolder.iconView.setVisibility(View.VISIBLE);
			viewHolder.iconView.setBackgroundResource(DrawableIds.icon_upgrade);
		} else {
			viewHolder.iconView.setVisibility(View.INVISIBLE);
		}
		// Appending an empty string turns the balance into a CharSequence, so a numeric value is
		// not taken by setText(int) as a resource id.
		viewHolder.countView.setText(record.getOverCoin() + "");
		// This runs after the icon choice and overrides it with GONE for status 2, showing the
		// timeout text instead; the int passed to setText here is a string resource id.
		if (record.getStatus() == 2) {
			viewHolder.statusView.setVisibility(View.VISIBLE);
			viewHolder.iconView.setVisibility(View.GONE);
			viewHolder.statusView.setText(StringIds.status_timeout);
		} else {
			viewHolder.statusView.setVisibility(View.GONE);
		}
		return convertView;
	}
}
