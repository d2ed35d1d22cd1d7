/*
 * Confirms a completed phone binding by showing the bound number and a masked password, both read
 * from intent extras, with a done button handled by BindingPhoneSuccessClickListener.
 */
package com.sytadex.go.account.setting;

import android.os.Bundle;
import android.widget.TextView;

import com.sytadex.go.account.IActivity;
import com.sytadex.go.account.IdRes;
import com.sytadex.go.account.LayoutRes;
import com.sytadex.go.account.widget.GoSubmitButton;

public class BindingPhoneSuccessActivity extends IActivity {
	private TextView phoneText;
	private TextView maskedPasswordText;
	private GoSubmitButton confirmButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.bindingPhoneSuccess);

		phoneText = (TextView) findViewById(IdRes.phoneText);
		maskedPasswordText = (TextView) findViewById(IdRes.maskedPasswordText);
		confirmButton = (GoSubmitButton) findViewById(IdRes.doneButton);

		if (null == clickListener) {
			clickListener = new BindingPhoneSuccessClickListener(this);
		}
		this.confirmButton.setOnClickListener(clickListener);

		// Masking keeps the first character and the last two, so "secret12" becomes "s****12". The
		// extra must be present and at least two characters long.
		String password = getIntent().getStringExtra(
				"openid_bind_phone_password");
		int len = password.length();
		String start = password.substring(0, 1);
		String end = password.substring(len - 2, len);
		maskedPasswordText.setText(start + "****" + end);
		phoneText.setText(getIntent().getStringExtra(
				"openid_bind_phone_number"));
	}

	private BindingPhoneSuccessClickListener clickListener = null;

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
