package com.sytadex.go.account.setting;

import com.go.util.InputUtils;
import com.sytadex.go.account.IdRes;
import com.sytadex.go.account.widget.ActionCallback;

public final class PhoneInputWatcher implements ActionCallback {

	final ChangePhoneActivity activity;

	public PhoneInputWatcher(ChangePhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAction() {
		if (null != activity.phoneInput) {
			// Submit is clickable only when the field is non-empty and checkPhoneNumber returns
			// 100; any other result disables it.
			if (!activity.phoneInput.isInputEmpty()
					&& InputUtils.checkPhoneNumber(activity.phoneInput.getText()) == 100) {
				activity.findViewById(IdRes.change_phone_submit).setClickable(true);
			} else {
				activity.findViewById(IdRes.change_phone_submit).setClickable(false);
			}
		}
	}
}
