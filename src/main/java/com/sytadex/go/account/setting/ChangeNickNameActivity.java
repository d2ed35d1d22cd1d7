/*
 * Changes the account nickname. Submitting sends the typed text through requestWithTime with this
 * activity as callback, disables the button and shows progress. onResult turns the outcome into
 * handler messages for ChangeNickNameHandler. Back navigation either rebuilds the purchase flow or
 * returns result 1 to the caller, depending on the entrance type given in the intent.
 */
package com.sytadex.go.account.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.sytadex.go.account.AccountManager;
import com.sytadex.go.account.ActivityStack;
import com.sytadex.go.account.IActivity;
import com.sytadex.go.account.IdRes;
import com.sytadex.go.account.LayoutRes;
import com.sytadex.go.account.action.BackPressAction;
import com.sytadex.go.account.api.ResultCallback;
import com.sytadex.go.account.purchase.PurchaseDialog;
import com.sytadex.go.account.widget.GoAccountEditText;
import com.sytadex.go.account.widget.GoProgressBar;
import com.sytadex.go.account.widget.GoSubmitButton;
import com.sytadex.go.account.widget.SubmitEditorListener;
import com.sytadex.go.account.widget.TopActionBarView;

public class ChangeNickNameActivity extends IActivity implements
		View.OnClickListener, ResultCallback {
	GoAccountEditText nickNameInput;
	AccountManager accountManager;
	GoSubmitButton submitButton;
	private TopActionBarView titleBar;
	Handler handler;
	GoProgressBar progressBar;
	private Bundle extras;
	private int entranceType;
	private NickNameInputWatcher nickNameWatcher;

	static void hideProgress(ChangeNickNameActivity activity) {
		activity.progressBar.setVisibility(View.GONE);
	}

	/**
	 * Success (code 1) posts message 1 only for command 29, and other successful commands are
	 * ignored. Any other code posts message 2 with the code boxed in obj.
	 */
	@Override
	public final void onResult(long id, int command, int code, Object... params) {
		if (code == 1) {
			if (command == 29) {
				handler.sendEmptyMessage(1);
			}
		} else {
			Message msg = handler.obtainMessage(2);
			msg.obj = code;
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onBackPressed() {
		// Entrance type 2 clears the whole activity stack and reopens PurchaseDialog in a new task
		// with the original extras. The default type 1 only sets result 1.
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
		// The back press is passed on in both branches, so this activity finishes either way.
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		if (v == submitButton) {
			this.accountManager.requestWithTime(nickNameInput.getText()
					.toString(), this);
			// The button is disabled and progress shown until a result arrives, which blocks
			// duplicate submissions. hideProgress is the matching static helper.
			submitButton.setClickable(false);
			this.progressBar.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.changeNickName);
		this.accountManager = AccountManager
				.getInstance(getApplicationContext());
		extras = getIntent().getExtras();
		entranceType = getIntent().getIntExtra("go_account_entrance_type", 1);
		nickNameWatcher = new NickNameInputWatcher(this);
		nickNameInput = ((GoAccountEditText) findViewById(IdRes.nickNameInput));
		submitButton = ((GoSubmitButton) findViewById(IdRes.submitButton));
		titleBar = (TopActionBarView) findViewById(IdRes.titleBar);
		titleBar.setLeftAction(new BackPressAction(this));
		this.submitButton.setOnClickListener(this);
		submitButton.setClickable(false);
		progressBar = (GoProgressBar) findViewById(IdRes.progressBar);
		this.nickNameInput.setListener(this.nickNameWatcher);
		this.nickNameInput.setOnEditorActionListener(new SubmitEditorListener(
				this.submitButton));
		// The handler is created last in onCreate. Results delivered through onResult depend on it
		// being set.
		this.handler = new ChangeNickNameHandler(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
