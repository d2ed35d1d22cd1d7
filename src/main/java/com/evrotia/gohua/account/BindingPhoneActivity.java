/*
 * Runs a phone-and-code form: the user enters a phone number, asks for a verification code, then
 * submits the code. onCreate wires the two input boxes, the send and submit buttons and the action
 * bar to companion listener, callback and handler objects, which reach back into the
 * package-visible fields through the static helpers below. Asking for a code sends the phone
 * number through the account manager and starts an SMS receiver whose messages fill the code box.
 * The countdown lives in the account manager, so onCreate reattaches to a running one and
 * onDestroy stops it.
 */
package com.evrotia.gohua.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sytadex.go.account.AccountManager;
import com.sytadex.go.account.IActivity;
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
import com.evrotia.gohua.R;

public class BindingPhoneActivity extends IActivity implements SmsListener{

	/**
	 * 按钮的点击事件监听
	 */
	private BindingClickListener mClickListener = null;
	/**
	 * 文本改变的监听
	 */
	private BindingTextWatcher mTextWatcher;

	/**
	 * 账户管理对象
	 */
	AccountManager mAccountMgr;

	/**
	 * 异步回调接口
	 */
	BindingCallback mCallback;
	/**
	 * 短信接收
	 */
	SmsReceiver mSmsReceiver;

	/**
	 * 手机号输入框
	 */
	GoAccountEditText mPhoneEditText; 
	/**
	 * 验证码输入框
	 */
	GoAccountEditText mVerificationCodeEditText;
	/**
	 * 提交控件
	 */
	GoSubmitButton mSubmitBtn,mSendBtn;
	/**
	 * 倒计时handler
	 */
	BindingHandler handler;
	
	private TopActionBarView 		actionBar; 
	/**
	 * 获取验证码
	 */
	TextView mResendTextView;
	/**
	 * 菊花
	 */
	GoProgressBar mFlower;

	/**
	 * 根据出错的字段标记对应的输入框
	 */
	static void showInputError(BindingPhoneActivity activity, int field) {
		// Field 1 marks the phone box and 3 the code box; any other value changes nothing.
		if (field == 1) {
			activity.mPhoneEditText.showError();
		} else if (field == 3) {
			activity.mVerificationCodeEditText.showError();
		}
	}

	/**
	 * Posts a message with what -1, the status boxed as obj and arg1 as given; handler is set in
	 * onCreate, so this only works after onCreate has run.
	 */
	static void sendResultMessage(BindingPhoneActivity activity, int arg1, int status) {
		Message message = new Message();
		message.what = -1;
		message.obj = status;
		message.arg1 = arg1;
		activity.handler.sendMessage(message);
	}

	static void showToast(BindingPhoneActivity activity, String text) {
		Toast.makeText(activity.getApplicationContext(), text, Toast.LENGTH_LONG).show();
	}

	static void hideProgress(BindingPhoneActivity activity) {
		activity.mFlower.setVisibility(View.GONE);
	}

	static void showProgress(BindingPhoneActivity activity) {
		activity.mFlower.setVisibility(View.VISIBLE);
	}

	/**
	 * 请求发送验证码，并开始监听短信
	 */
	static void requestVerifyCode(BindingPhoneActivity activity) {
		// Reads the phone box text at call time; the callback created in onCreate receives the
		// result.
		activity.mAccountMgr.requestWithDefaults(activity.mPhoneEditText.getText().toString(), false, activity.mCallback);
		// The receiver is created after the request is sent. A repeat call unregisters the previous
		// receiver before replacing the reference, and onDestroy unregisters the latest one.
		if (activity.mSmsReceiver != null) {
			activity.mSmsReceiver.unregister();
		}
		activity.mSmsReceiver = new SmsReceiver(activity, activity);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bindingphone);
		mAccountMgr = AccountManager.getInstance(getApplicationContext());
		
		// The handler and text watcher exist before the views are looked up, but get no events
		// until they are attached below.
		handler = new BindingHandler(this);
		mTextWatcher = new BindingTextWatcher(this);

		mPhoneEditText = (GoAccountEditText) findViewById(R.id.binding_userName);
		mVerificationCodeEditText =(GoAccountEditText)	findViewById(R.id.binding_password); 
		mResendTextView = (TextView) findViewById(R.id.binding_ressendText);
		
		mPhoneEditText.setListener(mTextWatcher);
		mVerificationCodeEditText.setListener(mTextWatcher);
		
		mSubmitBtn = (GoSubmitButton) findViewById(R.id.binding_submitBtn);
		mSendBtn =(GoSubmitButton)	findViewById(R.id.binding_sendCode_btn);
		
		actionBar = (TopActionBarView) findViewById(R.id.actionBar);
		Intent intent = getIntent();
		// The change-phone title is used only when the intent sets this extra to true; otherwise
		// the layout's own title stays.
		boolean isBindingNewPhone = intent.getBooleanExtra("go_account_changePhone", false);
		if (isBindingNewPhone) {
			actionBar.setTitleRes(R.string.go_account_change_phone_title);
		} 
		actionBar.setLeftAction(new FinishAction(this));
		
		// The null check keeps one listener if onCreate runs again on the same instance; both
		// buttons share it.
		if (mClickListener == null) {
			mClickListener = new BindingClickListener(this);
		}
		mSubmitBtn.setOnClickListener(mClickListener);
		mSendBtn.setOnClickListener(mClickListener);
		
		mCallback = new BindingCallback(this);
		mFlower = (GoProgressBar) findViewById(R.id.modify_progress);
		
		mPhoneEditText.setImeDone();
		mPhoneEditText.setOnEditorActionListener(new SubmitEditorListener(mSendBtn));
		mVerificationCodeEditText.setOnEditorActionListener(new SubmitEditorListener(mSubmitBtn));
		
		// Both buttons start unclickable and stay so until other code sets them clickable.
		mSubmitBtn.setClickable(false);
		mSendBtn.setClickable(false);
		// A countdown still running from an earlier screen is handed this screen's handler;
		// otherwise the resend text shows the get-code label.
		if (mAccountMgr.isCountdownRunning()) {
			mAccountMgr.setCountdownHandler(handler);
		}else{
			mResendTextView.setText(getResources().getString(R.string.go_account_get_code));
		}
		
	}

	@Override
	public final void onSmsReceived( String msg) {
		String log = "sms"+msg;
		DebugLog.stop();
		if (msg!=null) {
			String verifyCode = StringHelper.transform(msg,StoragePaths.tempDir,StoragePaths.imageDir);
			if (verifyCode!=null) {
				if (verifyCode.contains("示例科技")) {
					mVerificationCodeEditText.setText(verifyCode.substring(6));
				}else{
					mVerificationCodeEditText.setText(verifyCode);
				}
			}
			
		}
	}

	@Override
	protected void onDestroy() {
		// Stopping the countdown here means leaving this screen ends it; the SMS receiver, if one
		// was ever created, is unregistered after the superclass call.
		mAccountMgr.stopCountdown();
		super.onDestroy();
		if (mSmsReceiver!=null) {
			mSmsReceiver.unregister();
		}
	}
}
