/*
 * Runs the screen that binds a phone number to the account. The user enters a number, requests an
 * SMS code through AccountManager, and confirms with the code. Its package-level static helpers
 * each act on the activity instance they are given. requestCode sends the request with smsCallback
 * and keeps exactly one live SmsReceiver, which onSmsReceived uses to fill the code field. Any
 * countdown that is already running is attached to this screen's handler. onDestroy stops the
 * countdown and unregisters the receiver.
 */
package com.sytadex.go.account.setting;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sytadex.go.account.AccountManager;
import com.sytadex.go.account.IActivity;
import com.sytadex.go.account.IdRes;
import com.sytadex.go.account.LayoutRes;
import com.sytadex.go.account.StringIds;
import com.sytadex.go.account.action.FinishAction;
import com.sytadex.go.account.data.StoragePaths;
import com.sytadex.go.account.sms.SmsListener;
import com.sytadex.go.account.sms.SmsReceiver;
import com.sytadex.go.account.widget.GoAccountEditText;
import com.sytadex.go.account.widget.GoProgressBar;
import com.sytadex.go.account.widget.GoSubmitButton;
import com.sytadex.go.account.widget.SubmitEditorListener;
import com.sytadex.go.account.widget.TopActionBarView;
import com.go.util.StringHelper;
import com.go.util.log.DebugLog;

public class BindingPhoneActivity extends IActivity implements SmsListener {
	GoAccountEditText phoneInput;
	GoAccountEditText codeInput;
	GoSubmitButton confirmButton;
	GoSubmitButton nextButton;
	BindingPhoneHandler handler;
	TextView tipText;
	AccountManager accountManager;
	BindingPhoneCallback smsCallback;
	GoProgressBar progressBar;
	private TopActionBarView titleBar;
	private BindingPhoneStateListener textWatcher;

	/**
	 * Holds at most one registered receiver: requestCode unregisters the old one before creating a
	 * new one, and onDestroy unregisters whatever is left.
	 */
	SmsReceiver smsReceiver;

	// Type 1 marks the phone field, type 3 the code field
	static void markInputError(BindingPhoneActivity activity, int type) {
		if (type == 1) {
			activity.phoneInput.showError();
		} else if (type == 3) {
			activity.codeInput.showError();
		}
	}

	/**
	 * Posts a message with what = -1 to the handler, with the error code boxed into obj and the
	 * caller's value in arg1, so the error is handled through the handler's message queue.
	 */
	static void sendErrorMessage(BindingPhoneActivity activity, int arg1,
			int code) {
		Message message = new Message();
		message.what = -1;
		message.obj = code;
		message.arg1 = arg1;
		activity.handler.sendMessage(message);
	}

	static void showToast(BindingPhoneActivity activity, String text) {
		Toast.makeText(activity.getApplicationContext(), text,
				Toast.LENGTH_LONG).show();
	}

	static void hideProgress(BindingPhoneActivity activity) {
		activity.progressBar.setVisibility(View.GONE);
	}

	static void showProgress(BindingPhoneActivity activity) {
		activity.progressBar.setVisibility(View.VISIBLE);
	}

	// Requests a verification code and starts listening for the SMS
	static void requestCode(BindingPhoneActivity activity) {
		// The request is sent before the receiver is swapped. Unregistering first keeps a second
		// receiver from staying registered when the user requests a code again.
		activity.accountManager.requestWithDefaults(activity.phoneInput.getText()
				.toString(), false, activity.smsCallback);
		if (activity.smsReceiver != null) {
			activity.smsReceiver.unregister();
		}
		activity.smsReceiver = new SmsReceiver(activity, activity);
	}

	// Fills the code field from an incoming SMS
	@Override
	public final void onSmsReceived(String content) {
		String logText = "sms" + content;
		DebugLog.stop();
		if (content != null) {
			// The SMS body is passed through StringHelper.transform with the two storage paths. A
			// null result leaves the code field untouched.
			String code = StringHelper.transform(content,
					StoragePaths.tempDir, StoragePaths.imageDir);
			if (code != null) {
				// When the transformed text contains the fixed marker, the first six characters
				// are dropped. For example, a 12-character result keeps characters 6 to 11.
				if (code.contains("示例科技")) {
					codeInput.setText(code.substring(6));
				} else {
					codeInput.setText(code);
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.bindingPhone);
		accountManager = AccountManager.getInstance(getApplicationContext());
		handler = new BindingPhoneHandler(this);
		textWatcher = new BindingPhoneStateListener(this, (byte) 0);
		phoneInput = (GoAccountEditText) findViewById(IdRes.phoneInput);
		codeInput = (GoAccountEditText) findViewById(IdRes.codeInput);
		tipText = (TextView) findViewById(IdRes.tipText);
		phoneInput.setListener(textWatcher);
		codeInput.setListener(textWatcher);
		confirmButton = (GoSubmitButton) findViewById(IdRes.confirmButton);
		nextButton = (GoSubmitButton) findViewById(IdRes.nextButton);
		titleBar = (TopActionBarView) findViewById(IdRes.titleBar);
		// ChangePhoneActivity sets this extra, which switches the title to the change-phone text.
		// Without it, the layout's default title stays.
		if (getIntent().getBooleanExtra("go_account_changePhone", false)) {
			titleBar.setTitleRes(StringIds.changePhoneTitle);
		}
		titleBar.setLeftAction(new FinishAction(this));
		// The field initializer runs during construction, so the listener is still null on the
		// first onCreate and one instance serves both buttons.
		if (null == clickListener) {
			clickListener = new BindingPhoneClickListener(this);
		}
		this.confirmButton.setOnClickListener(clickListener);
		this.nextButton.setOnClickListener(clickListener);
		this.smsCallback = new BindingPhoneCallback(this, (byte) 0);
		progressBar = (GoProgressBar) findViewById(IdRes.progressBar);
		this.phoneInput.setImeDone();
		this.phoneInput.setOnEditorActionListener(new SubmitEditorListener(
				this.nextButton));
		this.codeInput.setOnEditorActionListener(new SubmitEditorListener(
				this.confirmButton));
		// Both buttons start unclickable so that nothing can be submitted before any input exists.
		confirmButton.setClickable(false);
		nextButton.setClickable(false);
		// If a countdown from an earlier request is still running, it is rebound to this screen's
		// new handler. Otherwise the tip text shows the loginRequired string.
		if (accountManager.isCountdownRunning()) {
			accountManager.setCountdownHandler(handler);
		} else {
			tipText.setText(this.getResources().getString(
					StringIds.loginRequired));
		}
	}

	private BindingPhoneClickListener clickListener = null;

	@Override
	protected void onDestroy() {
		// The countdown is stopped before super.onDestroy, so it stops feeding this screen's
		// handler. The SMS receiver is released afterwards.
		accountManager.stopCountdown();
		super.onDestroy();
		if (smsReceiver != null) {
			smsReceiver.unregister();
		}
	}
}
