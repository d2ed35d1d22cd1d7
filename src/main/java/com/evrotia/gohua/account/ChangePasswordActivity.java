/*
 * Changes the account password in two requests through the account manager: submit first checks
 * the old password, and when that succeeds onResult checks the new password's strength locally and
 * then sends the change. Every outcome becomes a handler message, 1 for success and 2 or 3 for
 * errors carrying the status or strength value as obj, which the change-password handler acts on.
 * The screen can be opened from a purchase flow; backing out of it then clears the activity stack
 * and reopens the purchase dialog with the original extras.
 */
package com.evrotia.gohua.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.sytadex.go.account.ActivityStack;
import com.sytadex.go.account.AccountManager;
import com.sytadex.go.account.IActivity;
import com.sytadex.go.account.action.BackPressAction;
import com.sytadex.go.account.api.ResultCallback;
import com.sytadex.go.account.login.RegisterSucceed;
import com.sytadex.go.account.purchase.PurchaseDialog;
import com.sytadex.go.account.widget.FocusNextEditorListener;
import com.sytadex.go.account.widget.GoAccountEditText;
import com.sytadex.go.account.widget.GoProgressBar;
import com.sytadex.go.account.widget.GoSubmitButton;
import com.sytadex.go.account.widget.SubmitEditorListener;
import com.sytadex.go.account.widget.TopActionBarView;
import com.go.util.StringHelper;
import com.evrotia.gohua.R;

/**
 * 修改密码.
 *
 */
public class ChangePasswordActivity extends IActivity implements View.OnClickListener, ResultCallback {

    /**
     * 老密码
     */
    GoAccountEditText oldPasswordText; 
    /**
     * 新密码
     */
    GoAccountEditText newPasswordText;
    /**
     * 提交按钮
     */
    GoSubmitButton submitButton;
    /**
     * 密码控件状态监听
     */
    private ChangePasswordStateListener passwordWatcher;
    /**
     * 修改密码的数据处理handler
     */
    private Handler handler;
    private AccountManager accountManager;
    
	
	/**
	 * 两个入口 ， purchase 返回 时需要跳转回原页面；
	 */
	private int entranceType;


    /**
     * All extras of the launching intent, or null when it has none, passed on to the purchase
     * dialog on back.
     */
    private Bundle extras;
    /**
     * 忘记密码
     */
    private TextView forgetPasswordText;
    private TopActionBarView titleBar; 
    /**
     * 菊花
     */
    GoProgressBar mFlower;

    /**
     * Only field 2 marks the given box; other values do nothing.
     */
    static void showPasswordError(GoAccountEditText text, int field) {
        if (field == 2) {
            text.showError();
        }
    }

    static void hideProgress(ChangePasswordActivity activity) {
        activity.mFlower.setVisibility(View.GONE);
    }
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);
		accountManager = AccountManager.getInstance(getApplicationContext());
		extras = getIntent().getExtras();
		// Defaults to 1 when the extra is absent; only 2 changes what back does.
		entranceType = getIntent().getIntExtra("go_account_entrance_type", 1);
		
		passwordWatcher = new ChangePasswordStateListener(this);
		oldPasswordText = (GoAccountEditText) findViewById(R.id.old_password_edit_text);
		newPasswordText = (GoAccountEditText)this.findViewById(R.id.new_password_edit_text);
		forgetPasswordText = (TextView) findViewById(R.id.forget_passowrd);
		forgetPasswordText.setOnClickListener(this);
		
		oldPasswordText.setListener(passwordWatcher);
		newPasswordText.setListener(passwordWatcher);
		
		submitButton = (GoSubmitButton) findViewById(R.id.submit_button);
		titleBar = (TopActionBarView) findViewById(R.id.actionBar);
		titleBar.setLeftAction(new BackPressAction(this));
		submitButton.setOnClickListener(this);
		// Starts unclickable and stays so until other code sets it clickable.
		submitButton.setClickable(false);
		
		mFlower = (GoProgressBar) findViewById(R.id.modify_progress);
		// 添加软键盘下一步输入的监听
		oldPasswordText.setOnEditorActionListener(new FocusNextEditorListener());
		newPasswordText.setOnEditorActionListener(new SubmitEditorListener(submitButton));
		
		// onResult posts every outcome to this handler rather than touching views itself.
		handler = new ChangePasswordHandler(this);
	}
	
	@Override
	public void onClick(View v) {
		if (v == submitButton) {//修改密码之前，先验证老密码是否正确
			// The old password is checked first (20); the change (6) follows in onResult.
			accountManager.requestPasswordToken(oldPasswordText.getText(), this);
			// Clickable is turned off so further taps are ignored while the check is pending.
			submitButton.setClickable(false);
			mFlower.setVisibility(View.VISIBLE);
		}
		
		// The forget-password link opens a different screen when the account manager reports
		// disabled; otherwise it opens the account library's find-password screen with type 0.
		if (v.getId() == R.id.forget_passowrd) {
			if (AccountManager.getInstance(getApplicationContext()).isDisabled()) {
				Intent intent = new Intent(this, RegisterSucceed.class);
				startActivity(intent);
			}else {
				Intent intent = new Intent(this, com.sytadex.go.account.login.FindPasswordActivity.class);
				int passwordType = 0;
				
				intent.putExtra("go_account_find_password_type", passwordType);
				startActivity(intent);
			}
		}
		
		
		
	}
	
	
	/**
	 * Only status 1 counts as success. Type 20 is the old-password check: strength 100 sends the
	 * change, any other strength goes to the handler as message 3. Type 6 is the change itself and
	 * posts message 1. On failure, status -20 posts message 3 and every other status message 2,
	 * with the status as obj; for example -20 gives what 3 and obj -20. Status -14 also closes the
	 * screen.
	 */
	@Override
	public final void onResult(long reqId, int requestType, int statusCode, Object ... args) {
		
		// 状态码 1 表示请求成功
		if (statusCode == 1) {
			if (requestType == 20) {
				// Strength is checked only after the server accepts the old password, so a weak
				// new password still costs one request.
				int verificationCode = StringHelper.passwordStrength(newPasswordText.getText());
				if (verificationCode == 100) {
					// 验证通过之后去修改密码
					accountManager.requestWithNick(oldPasswordText.getText(), newPasswordText.getText(), this);
				}else {
					// 验证不通过，新密码格式不对
					Message msg = handler.obtainMessage(3);
					msg.obj = verificationCode;
					handler.sendMessage(msg);
				}
			}else if (requestType == 6) {
				// 密码修改成功
				handler.sendEmptyMessage(1);
			}
		}else {
			Message msg;
			if (statusCode == -20) {
				msg = handler.obtainMessage(3);
			}else {
				msg = handler.obtainMessage(2);
			}
			msg.obj = statusCode;
			handler.sendMessage( msg);
			// finish comes after the send, so the error message is already queued when the screen
			// closes.
			if (statusCode == -14) {
				finish();
			}
		}
	}
	
	
	@Override
	public void onBackPressed() {
		// Entrance 2 finishes every activity on the stack and starts the purchase dialog in a new
		// task with the saved extras; any other entrance sets result 1. super.onBackPressed runs
		// in both cases.
		if (entranceType == 2) {
			ActivityStack.getInstance().finishAll();
			Intent intent = new Intent(getApplicationContext(), PurchaseDialog.class);
			if (extras!=null) {
				intent.putExtras(extras);
			}
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}else {
			setResult(1);
		}
		super.onBackPressed();
	}
	
	@Override
	protected void onDestroy() {
	    super.onDestroy();
	}
}
