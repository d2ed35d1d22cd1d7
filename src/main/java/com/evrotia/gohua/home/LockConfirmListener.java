package com.evrotia.gohua.home;

import android.app.Dialog;
import android.view.View;

import com.evrotia.gohua.keyguard.ScreenController;

/**
 * Confirm button of the lock-off dialog. It sends command (1, 0) to ScreenController and closes
 * the dialog, and the setting already stored as off stays off.
 */
final class LockConfirmListener implements View.OnClickListener {
	final Dialog dialog;

	LockConfirmListener(SettingSwitchListener settingSwitchListener, Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		ScreenController.getInstance().handleCommand(1, 0, null);
		dialog.dismiss();
	}
}
