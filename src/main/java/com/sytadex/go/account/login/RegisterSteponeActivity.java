/*
 * First registration step. It takes a phone number and asks AccountManager for an SMS code through
 * requestWithDefaults, with results going to a RegisterStepOneCallback. The intent's change-phone
 * extra picks the title, and errors are posted to the handler as messages with what -1.
 */
package com.sytadex.go.account.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.sytadex.go.account.AccountManager;
import com.sytadex.go.account.IActivity;
import com.sytadex.go.account.IdRes;
import com.sytadex.go.account.LayoutRes;
import com.sytadex.go.account.StringIds;
import com.sytadex.go.account.action.FinishAction;
import com.sytadex.go.account.widget.GoAccountEditText;
import com.sytadex.go.account.widget.GoSubmitButton;
import com.sytadex.go.account.widget.SubmitEditorListener;
import com.sytadex.go.account.widget.TopActionBarView;

public class RegisterSteponeActivity extends IActivity {

	GoAccountEditText phoneInput;
	GoSubmitButton nextButton;
	AccountManager accountManager;
	RegisterStepOneCallback callback;

	private TopActionBarView topBar;
	private RegisterStepOneInputListener inputListener;

	boolean fromBinding = false;
	private RegisterStepOneSubmitListener submitListener = null;

	/**
	 * Only this field decides the flag in requestSmsCode; it starts false.
	 */
	boolean changePhone = false;
	Handler handler = new RegisterStepOneHandler(this);

	/**
	 * Only field 1, the phone number, maps to an input here.
	 */
	final void showInputError(int field) {
		if (field == 1) {
			phoneInput.showError();
		}
	}

	final void sendErrorMessage(int arg1, int result) {
		Message message = new Message();
		message.what = -1;
		message.obj = result;
		message.arg1 = arg1;
		handler.sendMessage(message);
	}

	final void showToast(String text) {
		Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG).show();
	}

	final void requestSmsCode() {
		// The boolean passed to requestWithDefaults is exactly changePhone, and the phone text is
		// sent as typed.
		if (changePhone) {
			accountManager.requestWithDefaults(phoneInput.getText().toString(), true, callback);
		} else {
			accountManager.requestWithDefaults(phoneInput.getText().toString(), false, callback);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.account_register_step_one);
		accountManager = AccountManager.getInstance(getApplicationContext());
		inputListener = new RegisterStepOneInputListener(this);
		phoneInput = (GoAccountEditText) findViewById(IdRes.register_phone_input);
		phoneInput.setListener(inputListener);
		nextButton = (GoSubmitButton) findViewById(IdRes.register_next_button);
		topBar = (TopActionBarView) findViewById(IdRes.top_action_bar);

		// True only when the intent carries this extra set to true.
		fromBinding = getIntent().getBooleanExtra(
				"bingding_openid_clickregister", false);

		if (getIntent().getBooleanExtra("go_account_changePhone",
				false)) {
			topBar.setTitleRes(StringIds.change_phone_title);
		} else {
			topBar.setTitleRes(StringIds.register_title);
		}
		topBar.setLeftAction(new FinishAction(this));

		if (submitListener == null) {
			submitListener = new RegisterStepOneSubmitListener(this);
		}
		nextButton.setOnClickListener(submitListener);

		callback = new RegisterStepOneCallback(this);

		// Together with the editor listener below, this sends the keyboard's done action to
		// SubmitEditorListener for nextButton.
		phoneInput.setImeDone();
		phoneInput
				.setOnEditorActionListener(new SubmitEditorListener(nextButton));
		// Set last, after setOnClickListener, which would otherwise leave the button clickable.
		nextButton.setClickable(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
