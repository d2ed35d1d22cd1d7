/*
 * Click handler for the positive button. It runs the dialog's positiveListener if one is set, then
 * dismisses every time, ignoring autoDismiss and dropping any exception from dismiss.
 */
package com.go.util.dialog;

import android.view.View;

/**class PrimaryButtonListener
 */
 final class PrimaryButtonListener implements View.OnClickListener {
	final CommonDialog dialog;

	PrimaryButtonListener(CommonDialog commonDialog) {
		dialog = commonDialog;
	}

	@Override
	public final void onClick(View view) {
		if (dialog.positiveListener != null) {
			dialog.positiveListener.onClick(view);
		}
		try {
			dialog.dismiss();
		} catch (Exception e) {

		}
	}
}
