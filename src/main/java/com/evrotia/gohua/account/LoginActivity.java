/*
 * Login screen whose input and button views come from LoginView and are looked up by fixed ids;
 * every click goes to onClick. A login click checks the phone and password, shows the progress bar
 * and asks AccountManager.requestRefreshToken to answer through onResult. On success (function 2,
 * result 1), the returned JSON is stored through AccountManager and this activity is registered as
 * a login status listener. onStatusChanged then hands the section data back to the manager, and
 * the follow-up messages are posted with delays to LoginHandler.
 */
package com.evrotia.gohua.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.sytadex.go.account.AccountManager;
import com.sytadex.go.account.IActivity;
import com.sytadex.go.account.data.SectionData;
import com.sytadex.go.account.mainentrance.LoginStatusListener;
import com.sytadex.go.account.api.ResultCallback;
import com.sytadex.go.account.widget.GoProgressBar;
import com.go.util.StringUtil;
import com.evrotia.gohua.R;

import org.json.JSONObject;

public class LoginActivity extends IActivity implements View.OnClickListener,
		ResultCallback, LoginStatusListener {

	private LoginView content;
	GoProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		content = new LoginView(getApplicationContext());
		content.setButtonClickListener(this);
		setContentView(content);

		// Inflated with no parent and added as the last child of the content view; it stays hidden
		// until a login request starts.
		progressBar = (GoProgressBar) LayoutInflater.from(LoginActivity.this)
				.inflate(R.layout.go_loading_layout, null);
		content.addView(progressBar);
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		// 1002: back, 1001: login, 1004: register, 1003: find password
		if (v.getId() == 1002) {
			finish();
		} else if (v.getId() == 1001) {
			InputMethodManager imm = (InputMethodManager) getApplicationContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// The keyboard is closed before validation, so it closes even when the input then
			// fails a check.
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

			String phone = ((TextView) findViewById(1005))
					.getText().toString();
			String ps = ((TextView) findViewById(1006))
					.getText().toString();

			// Checks run in order: empty phone, empty password, then phone format. Only input that
			// passes all three reaches the network; for example, phone "123" with any password
			// gets the wrong-number toast.
			if ("".equals(phone)) {
				showToast("请输入手机号");
			} else if ("".equals(ps)) {
				showToast("请输入密码");
			} else if (StringUtil.isPhoneNumber(phone)) {
				progressBar.setVisibility(View.VISIBLE);
				AccountManager
						.getInstance(getApplicationContext())
						.requestRefreshToken(phone, ps, LoginActivity.this);
			} else {
				showToast("请输入正确的手机号码");
			}
		} else if (v.getId() == 1004) {
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), RegisterActivity.class);
			startActivity(intent);
			// Finishing here means that pressing back in the registration or find-password screen
			// does not return to this login screen.
			finish();
		} else if (v.getId() == 1003) {
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(),
					FindPasswordActivity.class);
			startActivity(intent);
			finish();
		} else {
			showToast("哎呦喂，此功能还在完善中...");
		}
	}

	/**
	 * Built during field initialization with this activity, so it exists before any click can
	 * start a request.
	 */
	private Handler handler = new LoginHandler(this);

	/**
	 * Only hides the progress bar that a login click shows; it takes the activity as an argument,
	 * so LoginHandler can call it.
	 */
	static void hideProgress(LoginActivity activity) {
		activity.progressBar.setVisibility(View.GONE);
	}

	final void showToast(String str) {
		Toast.makeText(LoginActivity.this.getApplicationContext(), str,
				Toast.LENGTH_LONG).show();
	}

	@Override
	public final void onResult(long requestKey, int functionId, int result,
			Object... args) {
		switch (functionId) {
		case 2:
			if (result == 1) {
				AccountManager accountmanager = AccountManager
						.getInstance(getApplicationContext());
				// The cast requires args[0] to be a JSONObject; anything else throws a
				// ClassCastException here.
				AccountManager.applyLoginData((JSONObject) args[0],
						accountmanager);
				accountmanager.refreshUserFromStore();
				AccountManager.getInstance(getApplicationContext())
						.addLoginStatusListener(this);
			} else {
				// A failure is posted as what -1, with the result code in obj and the function id
				// in arg1; this is the same layout that RegisterActivity.showError uses.
				Message msg = new Message();
				msg.what = -1;
				msg.obj = result;
				msg.arg1 = functionId;
				handler.sendMessage(msg);
			}
			// Sent one second after the result, on both success and failure.
			handler.sendEmptyMessageDelayed(1008, 1000);
			break;
		default:
			break;
		}
	}

	@Override
	public final void onStatusChanged(SectionData sectiondata) {
		AccountManager.getInstance(getApplicationContext()).setCallback(
				sectiondata);
		
		// The follow-up message goes out half a second after the status is passed to the manager.
		handler.sendEmptyMessageDelayed(1007, 500);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// a closed login screen no longer hears the status
		AccountManager.getInstance(getApplicationContext()).removeLoginStatusListener(this);
	}
}
