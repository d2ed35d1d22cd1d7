/*
 * Enables the next button once the phone row holds exactly 11 characters and the password 6 to 20,
 * and copies the phone into the code page's hint; otherwise it greys out and disables the button.
 * RegisterView attaches it to the password field.
 */
package com.evrotia.gohua.account;

import com.sytadex.go.account.widget.ActionCallback;
import com.evrotia.gohua.R;

public final class InputWatcher implements ActionCallback {
	final RegisterView owner;
	
	public InputWatcher(final RegisterView owner) {
		this.owner = owner;
	}

	@Override
	public final void onAction() {
		if (owner.phoneInput.input.getText().length() == 11
				&& owner.passwordInput.getText().length() >= 6
				&& owner.passwordInput.getText().length() <= 20) {

			owner.nextButton.setBackgroundResource(R.drawable.go_account_common_button_green_selector);
			owner.codeSentHint.phoneText.setText(owner.phoneInput.input.getText());
			owner.nextButton.setClickable(true);
		} else {
			owner.nextButton.setBackgroundResource(R.drawable.btn_not);
			owner.nextButton.setClickable(false);
		}
	}
}
