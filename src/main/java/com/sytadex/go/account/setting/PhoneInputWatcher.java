/*
 * Enables changePhoneNextButton while the phone field holds text and disables it when the field is
 * empty. If phoneInput is null, the button keeps its current state.
 */
package com.sytadex.go.account.setting;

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
			// Submit is clickable only when the password field is non-empty.
			if (!activity.phoneInput.isInputEmpty()) {
				activity.findViewById(IdRes.changePhoneNextButton).setClickable(true);
			} else {
				activity.findViewById(IdRes.changePhoneNextButton).setClickable(false);
			}
		}
	}
}
