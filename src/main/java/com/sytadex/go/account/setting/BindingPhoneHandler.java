/*
 * Applies the results of the phone-binding flow to BindingPhoneActivity's tipText, phoneInput,
 * codeInput and nextButton, which it reads and writes directly. The what code picks the step: an
 * error, a reset of the form, a countdown tick, hiding progress, a sent code that starts the
 * countdown, or a final text. Both resets go through refreshBindingState, which also stops the
 * shared AccountManager countdown.
 */
package com.sytadex.go.account.setting;

import android.os.Handler;
import android.os.Message;

import com.sytadex.go.account.AccountManager;
import com.sytadex.go.account.StringIds;
import com.sytadex.go.account.api.ErrorCodes;

final class BindingPhoneHandler extends Handler {

	final BindingPhoneActivity activity;

	BindingPhoneHandler(BindingPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case -1:
			// msg.obj must hold an Integer error code, or the cast fails. Its category picks which
			// field is marked and its message fills the tip.
			int errCode = (Integer) msg.obj;
			BindingPhoneActivity.markInputError(activity, ErrorCodes.getCategory(errCode));
			activity.tipText.setText(ErrorCodes.getMessage(activity.getApplicationContext(), errCode));
            // The next button is made clickable again only when arg1 is 15; any other error leaves
            // the button as it was.
            if (15 == msg.arg1){
            	activity.nextButton.setClickable(true);
			}
			break;
		case 1:
			refreshBindingState();
			break;
		case 2:
			refreshBindingState();
			activity.codeInput.setText("");
			break;
		case 3:
			int seconds = (Integer) msg.obj;
			// The phone field stays locked for the whole countdown; only refreshBindingState
			// unlocks it.
			activity.phoneInput.setEditable(false);
			activity.phoneInput.setInputEnabled(false);
			String tipMsg = activity.getResources().getString(StringIds.resend_countdown_text);
			int indexOf = tipMsg.indexOf(activity.getResources().getString(StringIds.countdown_seconds));
			// Example: with the text "Wait sec", the unit "sec" and 30 seconds, the result is "
			// Wait 30 sec", with a leading space. If the unit is not found, a fixed English text
			// is used instead.
			if (indexOf != -1) {
				// insert the remaining seconds in front of the unit text
				StringBuffer sbBuffer = new StringBuffer().append(" " + tipMsg.substring(0, indexOf)).append(seconds + " ").
						append(tipMsg.substring(indexOf, tipMsg.length()));
				activity.tipText.setText(sbBuffer);
			} else {
				tipMsg = " Resend after " + seconds + " second";
				activity.tipText.setText(tipMsg);
			}
			break;
		case 4:
			BindingPhoneActivity.hideProgress(activity);
			break;
		case 5:
			activity.tipText.setText(ErrorCodes.getMessage(activity.getApplicationContext(), 110));
			// The countdown is given the activity's handler rather than this instance.
			activity.accountManager.startCountdown(activity.handler);
			break;
		case 8:
			// The go_account_changePhone extra defaults to false, and when it is true the
			// change-success text replaces the message for code 120.
			if (activity.getIntent().getBooleanExtra("go_account_changePhone", false)) {
				activity.tipText.setText(activity.getResources().getString(StringIds.change_phone_success));
			} else {
				activity.tipText.setText(ErrorCodes.getMessage(activity.getApplicationContext(), 120));
			}
			break;
		default:
			break;
		}
	}

	private void refreshBindingState() {
		activity.tipText.setText(activity.getResources().getString(StringIds.get_validate_code_tip));
		activity.phoneInput.setEditable(true);
		activity.phoneInput.setInputEnabled(true);
		AccountManager.getInstance(activity.getApplicationContext()).stopCountdown();
		// The button is enabled only when a phone number is entered, so a reset never leaves it
		// clickable on an empty field.
		if (activity.phoneInput == null || activity.phoneInput.getText().toString().equals("")) {
			activity.nextButton.setClickable(false);
		} else {
			activity.nextButton.setClickable(true);
		}
	}
}
