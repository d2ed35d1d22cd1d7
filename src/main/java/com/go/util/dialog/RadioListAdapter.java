/*
 * Adapter that turns a CharSequence array into rows of radioListItemLayout for ListDialog, each
 * row holding an icon, a text and a radio button; the row count is the array length. The icon,
 * drawable, checked-index and radio-visibility fields are set only in the constructor, to null,
 * null, -1 and false, so each row shows its text with the radio button and icon hidden.
 */
package com.go.util.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.go.resources.id;
import com.go.resources.layout;

/**带有单选按钮和Icon,Text的列表的Adapter
 * 
 *
 */
public final class RadioListAdapter extends BaseAdapter {
	final ListDialog dialog;

	private Context context;

	private CharSequence[] items;// 文字说明
	private Drawable[] itemDrawables; // 图标原始信息
	private int[] itemIcons; // 图标资源ID
	/**
	 * -1 means that no row is checked.
	 */
	private int checkedIndex = -1;
	private boolean showRadio = false;

	/**
	 * @param listDialog
	 *            所属的列表对话框
	 * @param context
	 *            context
	 * @param items
	 *            要显示的文字说明
	 */
	public RadioListAdapter(ListDialog listDialog, Context context,
			final CharSequence[] items) {
		this.dialog = listDialog;
		// With a null context or null items, items stays null and getCount returns 0, so no rows
		// are built.
		if (context == null || items == null) {
			return;
		}

		this.context = context;
		this.items = items;
		this.itemIcons = null;
		this.itemDrawables = null;
		this.checkedIndex = -1;
		this.showRadio = false;
	}

	@Override
	public final int getCount() {
		return items != null ? items.length : 0;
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
	public final View getView(int position, View view, ViewGroup viewgroup) {
		if (view == null) {
			view = LayoutInflater.from(this.context).inflate(layout.radioListItemLayout, null);
		}
		ImageView icon = (ImageView) view.findViewById(id.itemIcon);
		TextView text = (TextView) view.findViewById(id.itemText);
		
		RadioButton radioButton = (RadioButton) view.findViewById(id.radioButton);
		// When the radio is shown, only the row whose position equals checkedIndex is checked.
		// Every other row is unchecked, which resets a recycled view.
		if (showRadio) {
			radioButton.setVisibility(View.VISIBLE);
			if (checkedIndex >= 0 && checkedIndex == position) {
				radioButton.setChecked(true);
			} else {
				radioButton.setChecked(false);
			}
		} else {
			radioButton.setVisibility(View.GONE);
		}
		
		if (position < items.length) {
			text.setText(items[position]);
			ListDialog.updateListLayout();
		}
		
		// Resource IDs take priority over drawables. A position past the end of whichever array is
		// used hides the icon; for example, three icons and five items hide the icons on rows 3
		// and 4.
		if (itemIcons != null && itemIcons.length != 0) {
			if (position < itemIcons.length) {
				icon.setImageDrawable(context.getResources().getDrawable(itemIcons[position]));
			} else {
				icon.setVisibility(View.GONE);
			}
		} else {
			if (itemDrawables != null && itemDrawables.length != 0) {
				if (position < itemDrawables.length) {
					icon.setImageDrawable(itemDrawables[position]);
				} else {
					icon.setVisibility(View.GONE);
				}
			} else {
				icon.setVisibility(View.GONE);
			}
		}

		return view;
	}

}
