/*
 * Click handler for the neutral button. It runs neutralListener if one is set, then dismisses
 * every time, whatever autoDismiss holds, and drops any exception from dismiss.
 */
package com.go.util.dialog;

import android.view.View;

/**class TertiaryButtonListener
 */
 final class TertiaryButtonListener implements View.OnClickListener {
	final CommonDialog dialog;
	TertiaryButtonListener(CommonDialog commonDialog) {
		dialog = commonDialog;
	}
	@Override
	public final void onClick(View view) {
		if (dialog.neutralListener != null) {
			dialog.neutralListener.onClick(view);
		}
		try {
			dialog.dismiss();
		} catch (Exception e) {

		}
	}
}
