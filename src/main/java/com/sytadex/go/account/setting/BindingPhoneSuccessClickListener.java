package com.sytadex.go.account.setting;

import android.content.Intent;
import android.view.View;

import com.sytadex.go.account.IdRes;

public final class BindingPhoneSuccessClickListener implements View.OnClickListener {

	final BindingPhoneSuccessActivity activity;

	public BindingPhoneSuccessClickListener(BindingPhoneSuccessActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Only the done button reacts; an open SettingActivity is closed before a fresh one is
		// started and this screen finished.
		if (v.getId() == IdRes.doneButton) {
			BindingPhoneSuccessActivity.finishActivityByName(SettingActivity.class.getName());
			Intent returnIntent = new Intent(activity, SettingActivity.class);
			activity.startActivity(returnIntent);
			activity.finish();
		}
	}

}
