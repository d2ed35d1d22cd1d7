/*
 * A dialog that shows a list of text items in its content area, with the positive button hidden.
 * setItems builds a RadioListAdapter and needs contentView, which exists only after creation.
 * setItemClickListener must come after setItems, because it needs the ListView that setItems looks
 * up.
 */
package com.go.util.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.go.resources.id;
import com.go.resources.layout;

/**
 * 这里定义的是带有列表类型的对话框
 *
 */
 public final class ListDialog extends CommonDialog {
	DialogInterface.OnClickListener itemClickListener;
	private View contentView;
	private ListView listView;

	/**
	 * 创建一个单选框CommonDialog对话框.如果setItemClickListener(...)的效果将是:用户点击单选按钮后,自动隐藏(dismiss()),无需另外调用dismiss()。
	 */
	public ListDialog(Context context) {
		super(context);
	}

	@Override
	public final View createContentView() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(layout.listDialogLayout, null);
		hidePositiveButton();
		return contentView;
	}

	public final void setItemClickListener(DialogInterface.OnClickListener itemClickListener) {
		// Returns silently while listView is still null, that is, when setItems has not been
		// called yet.
		if (itemClickListener == null || listView == null) {
			return;
		}

		this.itemClickListener = itemClickListener;

		listView.setOnItemClickListener(new ListItemClickListener(this));
	}

	/**
	 * 通知Dialog刷新显式内容
	 * 
	 * @param text
	 *            要显示item的字符串
	 */
	public final void setItems(final CharSequence[] text) {
		RadioListAdapter radioAdapter = new RadioListAdapter(this, getContext(), text);
		// contentView is set only in createContentView, so this lookup depends on the dialog
		// already having been created.
		listView = (ListView) contentView.findViewById(id.listView);
		listView.setAdapter(radioAdapter);
	}

	public static void updateListLayout() {
	}
}
