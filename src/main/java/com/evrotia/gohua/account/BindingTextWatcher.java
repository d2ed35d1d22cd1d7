/*
 * Re-evaluates which phone-binding buttons may be pressed whenever an input reports an action.
 * Send needs a phone number and no running countdown, submit needs both phone and code, and an
 * empty phone disables both.
 */
package com.evrotia.gohua.account;

import com.sytadex.go.account.widget.ActionCallback;

final class BindingTextWatcher implements ActionCallback {
	final BindingPhoneActivity activity;
	
	BindingTextWatcher(final BindingPhoneActivity activity) {
		this.activity = activity;
	}

	BindingTextWatcher(final BindingPhoneActivity activity, final byte marker) {
		this(activity);
	}

	@Override
	public final void onAction() {
		// Skips the check while either input field has not yet been assigned.
		if (activity.mPhoneEditText == null || activity.mVerificationCodeEditText == null) {
			return;
		}
		if (!activity.mPhoneEditText.isInputEmpty()) {// 輸入手機號
			if (activity.mAccountMgr.isCountdownRunning()) {
				activity.mSendBtn.setClickable(false);
			} else {
				activity.mSendBtn.setClickable(true);
			}
			if (!activity.mVerificationCodeEditText.isInputEmpty()) {
				activity.mSubmitBtn.setClickable(true);
			} else {
				activity.mSubmitBtn.setClickable(false);
			}
		} else {
			activity.mSendBtn.setClickable(false);
			activity.mSubmitBtn.setClickable(false);
		}
	}
}
