/*
 * Collects a new password after recovery, taking the phone number and code from the intent. The
 * callback, handler, input listener, submit listener and back listener are each built with this
 * activity. Through it they reach its fields and its progress, toast and error methods.
 */
package com.sytadex.go.account.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.sytadex.go.account.AccountManager;
import com.sytadex.go.account.IActivity;
import com.sytadex.go.account.IdRes;
import com.sytadex.go.account.LayoutRes;
import com.sytadex.go.account.widget.GoAccountEditText;
import com.sytadex.go.account.widget.GoProgressBar;
import com.sytadex.go.account.widget.GoSubmitButton;
import com.sytadex.go.account.widget.SubmitEditorListener;
import com.go.util.log.DebugLog;

public class FindPasswordResetActivity extends IActivity {
	Bundle extras;
	int entranceType;
	GoAccountEditText passwordInput;
	GoSubmitButton submitButton;
	AccountManager accountManager;

	GoProgressBar progressBar;
	
	FindPasswordResetCallback callback;
	FindPasswordResetHandler handler;
	private FindPasswordResetInputListener inputListener;

	/**
	 * Replaced by the intent extras in onCreate, which yield null when an extra is missing.
	 */
	String phoneNumber = "";
	String code = "";

	final void showInputError(int field) {
		// Only field 2, the password, has an input here; other field codes do nothing.
		if (field == 2) {
			passwordInput.showError();
		}
	}

	final void showToast(String text) {
		Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG).show();
	}

	final void showProgress() {
		progressBar.setVisibility(View.VISIBLE);
	}

	final void hideProgress() {
		progressBar.setVisibility(View.GONE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.account_find_password_reset);
		Intent intent = getIntent();
		phoneNumber = intent.getStringExtra("phoneNumber");
		code = intent.getStringExtra("code");
		entranceType = intent.getIntExtra(
				"go_account_entrance_type", 1);
		extras = intent.getExtras();

		inputListener = new FindPasswordResetInputListener(this);
		callback = new FindPasswordResetCallback(this);
		handler = new FindPasswordResetHandler(this);
		
		passwordInput = (GoAccountEditText) findViewById(IdRes.reset_password_input);
		accountManager = AccountManager.getInstance(getApplicationContext());
		passwordInput.setListener(inputListener);
		submitButton = (GoSubmitButton) findViewById(IdRes.reset_submit);
		OnClickListener submit = new FindPasswordResetSubmitListener(this);
		submitButton.setOnClickListener(submit);
		// Set after the click listener, which would otherwise leave the button clickable.
		submitButton.setClickable(false);
		
		progressBar = (GoProgressBar) findViewById(IdRes.progress_bar);
		passwordInput.setOnEditorActionListener(new SubmitEditorListener(
				submitButton));
		findViewById(IdRes.back_button).setOnClickListener(
				new FindPasswordResetBackListener(this));
	}

	@Override
	protected void onDestroy() {
		// Log output is flushed before the activity is torn down.
		DebugLog.flush();
		super.onDestroy();
	}
}
