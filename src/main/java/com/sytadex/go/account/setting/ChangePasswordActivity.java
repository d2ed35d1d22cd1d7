/*
 * Changes the password in two requests. Clicking submit sends the old password through
 * requestPasswordToken (command 20). On success, onResult checks the strength of the new password
 * in the second field, and only a score of 100 sends requestWithNick with old and new passwords
 * (command 6). Outcomes reach ChangePasswordHandler as messages: 1 for a completed change, 3 for a
 * weak password or code -20, 2 for other errors. The forgot-password link leads to RegisterSucceed
 * or FindPasswordActivity. Back navigation follows the entrance type.
 */
package com.sytadex.go.account.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.sytadex.go.account.AccountManager;
import com.sytadex.go.account.ActivityStack;
import com.sytadex.go.account.IActivity;
import com.sytadex.go.account.IdRes;
import com.sytadex.go.account.LayoutRes;
import com.sytadex.go.account.api.ResultCallback;
import com.sytadex.go.account.login.FindPasswordActivity;
import com.sytadex.go.account.login.RegisterSucceed;
import com.sytadex.go.account.purchase.PurchaseDialog;
import com.sytadex.go.account.widget.FocusNextEditorListener;
import com.sytadex.go.account.widget.GoAccountEditText;
import com.sytadex.go.account.widget.GoProgressBar;
import com.sytadex.go.account.widget.GoSubmitButton;
import com.sytadex.go.account.widget.SubmitEditorListener;
import com.go.util.StringHelper;

public class ChangePasswordActivity extends IActivity implements
		View.OnClickListener, ResultCallback {
	private AccountManager accountManager;
	private Handler handler;
	private TextView forgotPasswordLink;
	GoProgressBar progressBar;
	GoSubmitButton submitButton;
	GoAccountEditText passwordInput;
	GoAccountEditText confirmPasswordInput;
	private PasswordInputWatcher watcher;
	private Bundle extras;
	private int entranceType;

	/**
	 * Only type 2 marks the field. Any other type leaves it unchanged.
	 */
	static void markPasswordError(GoAccountEditText input, int type) {
		if (type == 2) {
			input.showError();
		}
	}

	static void hideProgress(ChangePasswordActivity activity) {
		activity.progressBar.setVisibility(View.GONE);
	}

	@Override
	public final void onResult(long id, int command, int code, Object... params) {
		if (code == 1) {
			if (command == 20) {
				int strength = StringHelper
						.passwordStrength(this.confirmPasswordInput.getText());
				// A score below 100 stops the flow, and the score itself goes to the handler as
				// message 3. For example, a score of 60 posts what = 3 with obj = 60.
				if (strength == 100) {
					this.accountManager.requestWithNick(
							this.passwordInput.getText(),
							this.confirmPasswordInput.getText(), this);
				} else {
					Message msg = this.handler.obtainMessage(3);
					msg.obj = strength;
					this.handler.sendMessage(msg);
				}
			} else if (command == 6) {
				this.handler.sendEmptyMessage(1);
			}
		} else {
			Message msg;
			// Code -20 shares message 3 with the weak-password path, but obj carries the error
			// code rather than a strength score. Every other failure becomes message 2.
			if (code == -20) {
				msg = this.handler.obtainMessage(3);
			} else {
				msg = this.handler.obtainMessage(2);
			}
			msg.obj = code;
			this.handler.sendMessage(msg);
			// For -14, the message is posted first and then the activity finishes.
			if (code == -14) {
				finish();
			}
		}
	}

	@Override
	public void onBackPressed() {
		if (entranceType == 2) {
			ActivityStack.getInstance().finishAll();
			Intent intent = new Intent(getApplicationContext(),
					PurchaseDialog.class);
			if (extras != null) {
				intent.putExtras(extras);
			}
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} else {
			setResult(1);
		}
		super.onBackPressed();
	}

	@Override
	public void onClick(View arg) {
		if (arg == submitButton) {
			// The old password is checked first (20); the change (6) follows in onResult.
			this.accountManager.requestPasswordToken(passwordInput.getText(), this);
			this.submitButton.setClickable(false);
			this.progressBar.setVisibility(View.VISIBLE);
		}
		// This is a separate check, not an else branch, so it runs for every click. The submit
		// button does not carry this id.
		if (arg.getId() == IdRes.forgotPasswordLink) {
			AccountManager manager = AccountManager
					.getInstance(getApplicationContext());
			// A disabled account goes to RegisterSucceed. Otherwise FindPasswordActivity opens
			// with find-password type 0.
			if (manager.isDisabled()) {
				startActivity(new Intent(this, RegisterSucceed.class));
			} else {
				Intent intent = new Intent(this, FindPasswordActivity.class);
				intent.putExtra("go_account_find_password_type", 0);
				startActivity(intent);

			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.changePassword);
		this.accountManager = AccountManager
				.getInstance(getApplicationContext());
		extras = getIntent().getExtras();
		entranceType = getIntent().getIntExtra("go_account_entrance_type", 1);
		this.watcher = new PasswordInputWatcher(this);
		this.passwordInput = ((GoAccountEditText) findViewById(IdRes.passwordInput));
		this.confirmPasswordInput = ((GoAccountEditText) findViewById(IdRes.confirmPasswordInput));
		forgotPasswordLink = (TextView) findViewById(IdRes.forgotPasswordLink);
		forgotPasswordLink.setOnClickListener(this);
		this.passwordInput.setListener(this.watcher);
		this.confirmPasswordInput.setListener(this.watcher);
		this.submitButton = ((GoSubmitButton) findViewById(IdRes.submitButton));
		findViewById(IdRes.closeButton).setOnClickListener(
				new ChangePasswordCloseListener(this));
		this.submitButton.setOnClickListener(this);
		submitButton.setClickable(false);
		progressBar = (GoProgressBar) findViewById(IdRes.progressBar);
		// Done on the first field moves focus to the second, and Done on the second submits.
		this.passwordInput
				.setOnEditorActionListener(new FocusNextEditorListener());
		this.confirmPasswordInput
				.setOnEditorActionListener(new SubmitEditorListener(
						this.submitButton));
		this.handler = new ChangePasswordHandler(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
