/*
 * Click handler for the negative button. It runs negativeListener if one is set, then dismisses
 * only while the dialog's autoDismiss flag is true, dropping any exception from dismiss.
 */
package com.go.util.dialog;

import android.view.View;

/**class SecondaryButtonListener
 */
 final class SecondaryButtonListener implements View.OnClickListener {
	final CommonDialog dialog;
	SecondaryButtonListener(CommonDialog commonDialog) {
		dialog = commonDialog;
	}
	@Override
	public final void onClick(View view) {
		if (dialog.negativeListener != null) {
			dialog.negativeListener.onClick(view);
		}
		if (dialog.autoDismiss) {
			try {
				dialog.dismiss();
			} catch (Exception e) {

			}
		}
	}
}
