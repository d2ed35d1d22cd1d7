/*
 * Second registration step. It shows the phone the code was sent to, collects the code, password
 * and nickname, and submits registration through AccountManager. Helper classes read this
 * activity's package-private fields directly: RegisterClickListener sends requests with
 * reqListener as callback, and RegisterStateUpdater toggles the buttons. Errors go through
 * sendErrorMessage to the handler. An SmsReceiver fills in the code field, and the countdown
 * started in onCreate stops in onDestroy.
 */
package com.sytadex.go.account.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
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

public class RegisterSteptwoActivity extends IActivity implements SmsListener{
	RegisterStepTwoCallback reqListener;
	AccountManager mAccountManager;
	private TopActionBarView mTitleBar;
	private TextView mTipText;
	GoAccountEditText mCodeInput;
	GoAccountEditText mPasswordInput;
	GoAccountEditText nicknameInput;
	String mPhoneNumber;
	GoProgressBar mProgressBar;
	private RegisterClickListener clickListener = null;
	GoSubmitButton mSubmitButton;
	GoSubmitButton mSendCodeButton;
	private long lastSendTime = 0;
	SmsReceiver smsReceiver;
	private RegisterStateUpdater stateUpdater;
	private String tempText = "";
	/**
	 * Passed as the flag to requestWithDefaults when a code is requested.
	 */
	boolean changePhone = false;
	
	/**
	 * Receives error messages and is handed to the countdown in onCreate.
	 */
	Handler mHandler = new RegisterStepTwoHandler(RegisterSteptwoActivity.this);
	
	// 特定错误码时清空验证码输入框
	void clearCodeOnError(int code) {
		// Only codes 3 and -17 clear the code field; for example, code 5 leaves it as typed.
		if (code == 3 || code == -17) {
			mCodeInput.setText("");
		}
	}
	
	/**
	 * Packs the error as message -1 with arg1 as given. The int code is boxed into obj, so the
	 * handler sees an Integer.
	 */
	void sendErrorMessage(int arg1, int code) {
		Message msg = new Message();
		msg.what = -1;
		msg.obj = code;
		msg.arg1 = arg1;
		mHandler.sendMessage(msg);
	}
	
	void showToast(String text) {
		Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG).show();
	}
	
	void hideProgress() {
		mProgressBar.setVisibility(View.GONE);
	}
	
	void showProgress() {
		mProgressBar.setVisibility(View.VISIBLE);
	}
	
	/**
	 * The code is requested first, and the SMS receiver is then replaced so the fresh receiver
	 * listens for that code.
	 */
	void requestVerifyCode() {
		if (changePhone) {
			mAccountManager.requestWithDefaults(mPhoneNumber, true, reqListener);
		} else {
			mAccountManager.requestWithDefaults(mPhoneNumber, false, reqListener);
		}
		// 动态注册短信广播接收器并设置监听器 (the one from onCreate goes first, or it outlives the screen)
		smsReceiver.unregister();
		smsReceiver = new SmsReceiver(RegisterSteptwoActivity.this,
				RegisterSteptwoActivity.this);
	}
	
	@Override
    public final void onSmsReceived(String command) {
		Log.i(null, "sms" + command);
		if (command != null) {
			// The message is transformed with the two storage directories; a null result leaves
			// the code field unchanged.
			String result = StringHelper
					.transform(command, StoragePaths.tempDir, StoragePaths.imageDir);
			if (result != null) {
				// When the result contains the fixed marker text, its first six characters are
				// dropped before it fills the code field.
				if (result.contains("示例科技")) {
					mCodeInput.setText(result.substring(6));
				} else {
					mCodeInput.setText(result);
				}
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.register_step_two);
		mAccountManager = AccountManager.getInstance(getApplicationContext());
		stateUpdater = new RegisterStateUpdater(RegisterSteptwoActivity.this);
		// 动态注册短信广播接收器并设置监听器
		smsReceiver = new SmsReceiver(RegisterSteptwoActivity.this,
				RegisterSteptwoActivity.this);
		// The countdown starts with this handler before the phone and views are read. If a
		// countdown is running at the end of onCreate, it is given this handler again.
		mAccountManager.startCountdown(mHandler);
		Intent intent = getIntent();
		mPhoneNumber = intent.getStringExtra("go_account_bingdingPhone");
		//set tip text 
		mTipText = (TextView)findViewById(IdRes.register_tip_text);
		// The phone is wrapped in a colored font tag, inserted into the tip string's placeholder
		// and rendered as HTML.
		String temp = String.format(getResources().getString(StringIds.register_code_sent_tip), "<font color=\"#F0A121\">" + mPhoneNumber + "</font>");
		mTipText.setText(Html.fromHtml(temp));
		
		//edit text : code, password, nickname
		mCodeInput = (GoAccountEditText)findViewById(IdRes.register_code_input);
		mPasswordInput = (GoAccountEditText)findViewById(IdRes.register_password_input);
		nicknameInput = (GoAccountEditText)findViewById(IdRes.register_nickname_input);
		mCodeInput.setListener(stateUpdater);
		mPasswordInput.setListener(stateUpdater);
		
		//button : submit, send code
		mSubmitButton = (GoSubmitButton)findViewById(IdRes.register_submit_button);
		mSendCodeButton = (GoSubmitButton)findViewById(IdRes.register_send_code_button);
		
		//title bar
		mTitleBar = (TopActionBarView)findViewById(IdRes.top_action_bar);
		if(intent.getBooleanExtra("go_account_changePhone", false)){
			mTitleBar.setTitleRes(StringIds.change_phone_title);
		} else {
			mTitleBar.setTitleRes(StringIds.register_title);
		}
		mSubmitButton.setTextResource(StringIds.register_submit_text);
		findViewById(IdRes.register_optional_layout).setVisibility(View.VISIBLE);
		mTitleBar.setLeftAction(new FinishAction(this));
		if (clickListener == null) {
			clickListener = new RegisterClickListener(this);
		}
		mSubmitButton.setOnClickListener(clickListener);
		mSendCodeButton.setOnClickListener(clickListener);
		reqListener = new RegisterStepTwoCallback(RegisterSteptwoActivity.this);
		mProgressBar = (GoProgressBar)findViewById(IdRes.progress_bar);
		
		// An editor action on the code field is routed to the submit button.
		mCodeInput.setOnEditorActionListener(new SubmitEditorListener(mSubmitButton));
		// Both buttons start unclickable; RegisterStateUpdater enables them as the inputs fill.
		mSubmitButton.setClickable(false);
		mSendCodeButton.setClickable(false);
		
		if(mAccountManager.isCountdownRunning()) {
			mAccountManager.setCountdownHandler(mHandler);
		}
	}
	@Override
	protected void onDestroy() {
		// Stops the countdown before teardown, then unregisters the current SMS receiver.
		mAccountManager.stopCountdown();			
		super.onDestroy();
		if (smsReceiver != null) {
			smsReceiver.unregister();
		}
	}
}
