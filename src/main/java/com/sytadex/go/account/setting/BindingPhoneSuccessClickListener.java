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
		// Only the back-to-setting view reacts; SettingActivity is recorded as the return target
		// before it is started and this screen finished.
		if (v.getId() == IdRes.back_to_setting) {
			BindingPhoneSuccessActivity.setReturnTarget(SettingActivity.class.getName());
			Intent returnIntent = new Intent(activity, SettingActivity.class);
			activity.startActivity(returnIntent);
			activity.finish();
		}
	}

}
