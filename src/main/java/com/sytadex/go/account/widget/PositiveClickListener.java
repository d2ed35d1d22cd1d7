/*
 * Click handler for a CustomDialog's positive button: it runs the dialog's positiveListener when
 * one is set, then always dismisses the dialog.
 */
package com.sytadex.go.account.widget;

import android.view.View;

/**
 * 
 * Handler Positive button clicking
 * 
 */
final class PositiveClickListener implements View.OnClickListener {

	final CustomDialog dialog;

	PositiveClickListener(CustomDialog base) {
		this.dialog = base;
	}

	@Override
	public final void onClick(View paramView) {
		if (dialog.positiveListener != null) {
			dialog.positiveListener.onClick(paramView);
		}

		dialog.dismiss();

	}

}
