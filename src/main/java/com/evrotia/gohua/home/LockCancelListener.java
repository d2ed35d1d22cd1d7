package com.evrotia.gohua.home;

import android.app.Dialog;
import android.view.View;

/**
 * Cancel button of the lock-off dialog: marks the switch view selected again, then closes.
 */
final class LockCancelListener implements View.OnClickListener {
	final SettingSwitchListener parent;
	final Dialog dialog;

	LockCancelListener(SettingSwitchListener switchListener, Dialog dialog) {
		this.parent = switchListener;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		parent.switchView.setSelected(true);
		dialog.dismiss();
	}
}
