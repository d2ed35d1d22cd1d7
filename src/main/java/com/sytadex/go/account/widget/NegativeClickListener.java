/*
 * Click handler for a CustomDialog's negative button: it runs the dialog's negativeListener when
 * one is set, then always dismisses the dialog.
 */
package com.sytadex.go.account.widget;

import android.view.View;

/**
 * 
 * Handler negative button clicking
 * 
 */
final class NegativeClickListener implements View.OnClickListener {
	final CustomDialog dialog;

	NegativeClickListener(CustomDialog base) {
		this.dialog = base;
	}

	@Override
	public final void onClick(View paramView) {
		if (dialog.negativeListener != null) {
			dialog.negativeListener.onClick(paramView);
		}

		dialog.dismiss();
	}

}
