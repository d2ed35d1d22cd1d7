/*
 * Runs password recovery by phone or by e-mail on one screen. onCreate inflates both forms into
 * separate holders and wires a shared click listener, a shared input validator and the editor
 * actions. It then calls showStep, which puts the form for the current findType into the container
 * and sets the title. A countdown held by AccountManager is reattached here when it is still
 * running, an incoming SMS can fill the code field, and a result code of 2 from a launched
 * activity closes this screen with that result.
 */
package com.sytadex.go.account.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sytadex.go.account.AccountManager;
import com.sytadex.go.account.IActivity;
import com.sytadex.go.account.IdRes;
import com.sytadex.go.account.LayoutRes;
import com.sytadex.go.account.StringIds;
import com.sytadex.go.account.data.StoragePaths;
import com.sytadex.go.account.sms.SmsListener;
import com.sytadex.go.account.sms.SmsReceiver;
import com.sytadex.go.account.widget.GoAccountEditText;
import com.sytadex.go.account.widget.GoProgressBar;
import com.sytadex.go.account.widget.GoSubmitButton;
import com.sytadex.go.account.widget.SubmitEditorListener;
import com.go.util.InputUtils;
import com.go.util.StringHelper;
import com.go.util.log.DebugLog;

public class FindPasswordActivity extends IActivity implements SmsListener {
	private ViewGroup phoneView;
	private ViewGroup emailView;
	RelativeLayout container;
	private TextView titleText;
	GoProgressBar progressBar;
	GoAccountEditText emailInput;
	GoSubmitButton emailSubmit;
	GoAccountEditText phoneInput;
	GoAccountEditText codeInput;
	GoSubmitButton phoneSubmit;
	GoSubmitButton codeSubmit;
	TextView messageText;
	TextView countdownText;
	int entranceType;
	Bundle extras;
	AccountManager accountManager;
	FindPasswordCallback callback;
	FindPasswordHandler handler;
	/**
	 * Stays -1 until onCreate reads the intent; a missing extra becomes 0, phone mode.
	 */
	int findType = -1;
	SmsReceiver smsReceiver;

	// findType 0 recovers by phone number, 1 by e-mail
	final void showStep() {
		switch (findType) {
		case 0:
			container.addView(phoneView);			
			break;
		case 1:
			container.addView(emailView);			
			break;
		default:
			break;
		}
		// Any findType other than 0 gets the e-mail title, though only 0 and 1 add a form.
		String title = findType == 0 
				? getResources().getString(StringIds.find_password_by_phone) 
				: getResources().getString(StringIds.find_password_by_email);
		titleText.setText(title);
	}

	/**
	 * Field 1 is the main input of the current mode and field 3 is the SMS code, which exists only
	 * in phone mode; other values are ignored.
	 */
	final void showInputError(int field) {
		switch (findType) {
		case 0:
			if (field == 1) {
				phoneInput.showError();
				break;
			}
			if (field == 3) {
				codeInput.showError();
			}
			break;
		case 1:
			if (field == 1) {
				emailInput.showError();
			}
			break;
		default:
			break;
		}
	}

	final void showToast(String text) {
		Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG).show();
	}

	final void showCountdown() {
		((RelativeLayout) phoneView.findViewById(IdRes.countdown_layout))
				.setVisibility(View.VISIBLE);
		((TextView) phoneView.findViewById(IdRes.countdown_hint))
				.setVisibility(View.GONE);
	}

	final void showProgress() {
		progressBar.setVisibility(View.VISIBLE);
	}

	// Toggles between phone and e-mail recovery
	final void switchFindType() {
		// Alternates between 0 and 1; for example, 1 becomes (1+1)%2 = 0. The old form is removed
		// first so the container never holds both.
		findType = (findType + 1) % 2;
		container.removeAllViews();
		showStep();
	}

	final void hideProgress() {
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public final void onSmsReceived(String sms) {
		String msg = "sms" + sms;
		DebugLog.stop();
		if (sms != null) {
			// A non-null transformed text goes into the code field. If it contains the fixed
			// marker text, its first six characters are cut off first.
			String number = StringHelper.transform(sms,
					StoragePaths.tempDir, StoragePaths.imageDir);
			if (number != null) {
				if (number.contains("示例科技")) {
					codeInput.setText(number.substring(6));
				} else {
					codeInput.setText(number);
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result 2 is passed back to this activity's caller, the countdown stops and the screen
		// closes. Any other result only posts message 2 to the handler.
		if (resultCode == 2) {
			setResult(resultCode, data);
			accountManager.stopCountdown();
			finish();
		} else {
			handler.sendEmptyMessage(2);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.account_find_password);
		accountManager = AccountManager.getInstance(getApplicationContext());
		callback = new FindPasswordCallback(this);
		handler = new FindPasswordHandler(this);
		Intent starter = getIntent();
		entranceType = starter.getIntExtra(
				"go_account_entrance_type", 1);
		extras = starter.getExtras();
		
		findType = starter.getIntExtra(
				"go_account_find_password_type", -1);
		if (findType == -1) {
			findType = 0;
		}		
		
		LayoutInflater inflater = LayoutInflater
				.from(getApplicationContext());
		View phoneContentView = inflater.inflate(LayoutRes.account_find_password_phone, null);
		View emailContentView = inflater.inflate(LayoutRes.account_find_password_email, null);
		
		// Each form sits in its own RelativeLayout, so switchFindType can add it to and remove it
		// from the container as a unit.
		phoneView = new RelativeLayout(getApplicationContext());
		emailView = new RelativeLayout(getApplicationContext());
		
		phoneView.addView(phoneContentView);
		emailView.addView(emailContentView);
		
		
		container = (RelativeLayout) findViewById(IdRes.find_password_container);
		
		OnClickListener submitListener = new FindPasswordClickListener(
				this);
		FindPasswordValidator validator = new FindPasswordValidator(this);

		emailSubmit = (GoSubmitButton) emailView
				.findViewById(IdRes.email_submit);
		emailInput = (GoAccountEditText) emailView
				.findViewById(IdRes.email_input);
		emailInput.setOnEditorActionListener(new SubmitEditorListener(
				emailSubmit));
				
		phoneInput = (GoAccountEditText) phoneView
				.findViewById(IdRes.phone_input);
		codeInput = (GoAccountEditText) phoneView
				.findViewById(IdRes.code_input);
		phoneSubmit = (GoSubmitButton) phoneView
				.findViewById(IdRes.phone_submit);
		codeSubmit = (GoSubmitButton) phoneView
				.findViewById(IdRes.code_submit);
		messageText = (TextView) phoneView.findViewById(IdRes.message_text);
		// The countdown text is taken as the first child of the countdown layout, so that layout's
		// child order matters.
		countdownText = (TextView) ((RelativeLayout) phoneView.findViewById(IdRes.countdown_layout)).getChildAt(0);

		phoneInput.setDropdownItems(true, 3);
		phoneInput.setOnEditorActionListener(new SubmitEditorListener(
				phoneSubmit));
		codeInput.setOnEditorActionListener(new SubmitEditorListener(
				codeSubmit));

		titleText = (TextView) findViewById(IdRes.title_text);
		progressBar = (GoProgressBar) findViewById(IdRes.progress_bar);
		findViewById(IdRes.back_button).setOnClickListener(
				new FinishClickListener(FindPasswordActivity.this));

		// The title shares the submit listener with the three buttons.
		titleText.setOnClickListener(submitListener);
		codeSubmit.setOnClickListener(submitListener);
		emailSubmit.setOnClickListener(submitListener);
		phoneSubmit.setOnClickListener(submitListener);

		emailInput.setListener(validator);
		phoneInput.setListener(validator);
		codeInput.setListener(validator);

		// These calls come after setOnClickListener, which makes a view clickable again, so the
		// buttons start unclickable.
		codeSubmit.setClickable(false);
		emailSubmit.setClickable(false);
		phoneSubmit.setClickable(false);

		// A countdown that is still running gets this handler so its updates reach this screen,
		// and the countdown row replaces the hint.
		if (accountManager.isCountdownRunning()) {
			accountManager.setCountdownHandler(handler);
			showCountdown();
		} else {
			messageText.setText(getResources().getString(
					StringIds.sms_code_hint));
		}

		String value = getIntent().getStringExtra(
				"go_account_phoneNum");
		// A non-empty phone extra wins. If it is not a valid phone the field stays empty, and the
		// logged-in user's name is not tried.
		if (value != null && !value.equals("")) {
			if (InputUtils.isValidPhone(value)) {
				phoneInput.setText(value);
			}
		}else if(accountManager.isLoggedInUser()){
		    if(InputUtils.isValidPhone(accountManager.getDisplayName())){
		        phoneInput.setText(accountManager
                        .getDisplayName());
		    }
		}
		

		// Runs last, after every view is found and wired, because it adds the chosen form to the
		// container.
		showStep();
	}

	@Override
	protected void onDestroy() {
		// Stopping the countdown here keeps it from outliving the screen; the SMS receiver is
		// unregistered only if one was set.
		accountManager.stopCountdown();
		super.onDestroy();
		if (smsReceiver != null) {
			smsReceiver.unregister();
		}
	}
}
