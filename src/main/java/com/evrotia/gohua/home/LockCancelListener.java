package com.evrotia.gohua.home;

import android.app.Dialog;
import android.view.View;

import com.evrotia.gohua.setting.SettingData;

/**
 * Cancel button of the lock-off dialog: turns the switch view and the setting back on, then closes.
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
		// the switch already stored "off": cancelling puts the setting back on with the view
		SettingData.getInstance().setBoolean(parent.settingKey, true);
		dialog.dismiss();
	}
}
