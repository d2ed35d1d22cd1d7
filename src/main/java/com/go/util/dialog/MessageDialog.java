/*
 * A dialog whose content area is its own message layout. createContentView keeps that layout's
 * TextView so setMessage(int) can later fill it from a string resource.
 */
package com.go.util.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.go.resources.id;
import com.go.resources.layout;

 public final class MessageDialog extends CommonDialog {
	private TextView customMessageView;

	public MessageDialog(Context context) {
		super(context);
	}

	@Override
	public final View createContentView() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(layout.messageDialogLayout, null);
		customMessageView = (TextView) contentView.findViewById(id.customMessage);
		return contentView;
	}

	/**
	 * Writes to the custom message view, unlike the inherited setMessage(String), which writes to
	 * the shared layout's message view. It does nothing before onCreate.
	 */
	public final void setMessage(int id) {
		if (customMessageView != null) {
			customMessageView.setText(getContext().getText(id));
		}
	}

	@Override
	public final void refreshViews() {
		super.refreshViews();
		if (customMessageView != null) {
			TextView message = customMessageView;
		}
	}
}
