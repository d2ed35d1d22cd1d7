/*
 * Applies UI changes for the phone-binding screen, keyed by message code. -1 shows an error, 8 and
 * 5 show success toasts, and 5 also starts the resend countdown with this handler. 3 updates the
 * countdown label, 1 and 2 restore the resend state, and 4 hides progress. BindingCallback is what
 * posts 4, 5 and 8.
 */
package com.evrotia.gohua.account;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.sytadex.go.account.AccountManager;
import com.sytadex.go.account.api.ErrorCodes;
import com.evrotia.gohua.R;

final class BindingHandler extends Handler {
	final BindingPhoneActivity activity;
	
	BindingHandler(final BindingPhoneActivity activity) {
		this.activity = activity;
	}

	BindingHandler(final BindingPhoneActivity activity, final byte marker) {
		this(activity);
	}
	
	/**
	 * Undoes the countdown lock. It restores the resend label, unlocks the phone field and stops
	 * the countdown, and the send button works again only when a phone number has been typed.
	 */
	private void resetResendState() {
		activity.mResendTextView.setText(
				activity.getResources().getString(R.string.go_account_register_check_button_again));
		activity.mPhoneEditText.setClearButtonVisible(true);
		activity.mPhoneEditText.setEditable(true);
		AccountManager.getInstance(activity.getApplicationContext()).stopCountdown();
		if (activity.mPhoneEditText != null
				&& !activity.mPhoneEditText.getText().toString().equals("")) {
			activity.mSendBtn.setClickable(true);
		} else {
			activity.mSendBtn.setClickable(false);

		}
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case -1 : {
				// msg.obj must be an Integer error code. When arg1 is 15, the send button that
				// BindingClickListener disabled on a code request becomes clickable again.
				int errorCode = (Integer) msg.obj;
				BindingPhoneActivity.showInputError(activity,
						ErrorCodes.getCategory(errorCode));
				BindingPhoneActivity.showToast(activity,
						ErrorCodes.getMessage(activity.getApplicationContext(), errorCode));
				if (15 == msg.arg1) {
					activity.mSendBtn.setClickable(true);
				}
				break;
			}
			case 8 : {
				Intent intent = activity.getIntent();
				// The change-phone extra picks the toast: the change-success string when true, and
				// the message for error code 120 otherwise.
				boolean ischange = intent
						.getBooleanExtra("go_account_changePhone", false);
				if (ischange) {
					BindingPhoneActivity.showToast(activity,
							activity.getResources().getString(R.string.go_account_change_phone_success));
				} else {
					BindingPhoneActivity.showToast(activity, ErrorCodes
							.getMessage(activity.getApplicationContext(), 120));
				}
				break;
			}
			case 5 : {
				BindingPhoneActivity.showToast(activity, ErrorCodes
						.getMessage(activity.getApplicationContext(), 110));
				activity.mAccountMgr.startCountdown(activity.handler);
				break;
			}
			case 3 : {
				// 倒计时中：锁定手机号输入并显示剩余秒数
				int seconds = (Integer) msg.obj;
				activity.mPhoneEditText.setClearButtonVisible(false);
				activity.mPhoneEditText.setEditable(false);
				String text = activity.getResources().getString(R.string.go_account_resend_sms_text);
				// The seconds go just before the key text. For a text "wait KEY" with key "KEY",
				// index is 5 and the label becomes " wait 30 KEY". If the key is missing, the
				// English fallback below is used instead.
				int index = text.indexOf(
						activity.getResources().getString(R.string.go_account_resend_sms_text_key));
				if (index != -1) {
					StringBuffer buffer = new StringBuffer().append(" " + text.substring(0, index))
							.append(seconds + " ").append(text.substring(index, text.length()));
					activity.mResendTextView.setText(buffer);
					break;
				}
				String resendText = " Resend after " + seconds + " second";
				activity.mResendTextView.setText(resendText);
				break;
			}
			case 1 : {
				resetResendState();
				break;
			}
			case 2 : {
				resetResendState();
				activity.mVerificationCodeEditText.setText("");
				break;
			}
			case 4 : {
				BindingPhoneActivity.hideProgress(activity);
				break;
			}
			default :
				break;
		}
	}
}
