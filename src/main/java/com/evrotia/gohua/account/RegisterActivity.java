/*
 * Two-step registration screen. On page one, the next button copies the phone, password and invite
 * code into the shared AccountInfo, checks the phone and a password of 6 to 12 characters, and
 * calls requestWithUrl. On page two, the register button reads the inputs again, including the
 * code, checks the phone format and the password strength, and calls requestWithFlag. onResult
 * receives the replies, chains further AccountManager requests by function id, and posts messages
 * that RegisterHandler turns into toasts, page changes and the final jump to LoginActivity. The
 * step field tracks the visible page, so the back key can return from page two to page one.
 */
package com.evrotia.gohua.account;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.sytadex.go.account.AccountManager;
import com.sytadex.go.account.IActivity;
import com.sytadex.go.account.api.ResultCallback;
import com.sytadex.go.account.widget.GoProgressBar;
import com.go.util.InputUtils;
import com.go.util.StringHelper;
import com.go.util.StringUtil;
import com.go.util.log.DebugLog;
import com.evrotia.gohua.R;
import com.evrotia.gohua.home.task.request.TaskRequestParams;
import com.evrotia.gohua.store.loader.ImageLoader;
import com.evrotia.gohua.store.loader.ImageLoaderConfig;

import java.util.Random;

public class RegisterActivity extends IActivity implements View.OnClickListener,
		ResultCallback {

	ImageLoader store;

	AccountManager accountManager;
	AccountInfo accountInfo;

	RegisterView contentView;
	GoProgressBar progressBar;

	/** Page being shown: 1 first page, 2 second page */
	int step = 1;

	/**
	 * Built during field initialization with this activity; it receives every showError message
	 * and the delayed hide-progress messages.
	 */
	Handler handler = new RegisterHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		accountInfo = AccountInfo.getInstance();
		accountManager = AccountManager.getInstance(getApplicationContext());

		progressBar = (GoProgressBar) LayoutInflater.from(RegisterActivity.this)
				.inflate(R.layout.go_loading_layout, null);

		contentView = new RegisterView(getApplicationContext());
		contentView.setClickListener(this);
		setContentView(contentView);
		contentView.addView(progressBar);
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press (repeat count 0) is intercepted. On page one it falls through
		// to the default handling, and on page two it is consumed and shows page one.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (step == 1) {
				return super.onKeyDown(keyCode, event);
			} else if (step == 2) {
				showFirstStep();
				return true;
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		if (v == contentView.titleImage) {
			finish();
		} else if (v == contentView.headerImage) {
			showFirstStep();
		} else if (v == contentView.nextButton) {

			accountInfo
					.setPhone(contentView.phoneInput.input.getText().toString().trim());
			accountInfo
					.setPassword(contentView.passwordInput.getText()
							.toString().trim());
			accountInfo.setInviteCode(contentView.inviteInput.input.getText()
					.toString());

			String phone = accountInfo.getPhone();
			// An empty phone returns without a toast and without showing progress.
			if (phone == null || "".equals(phone)) {
				return;
			}
			
			if (!StringUtil.isPhoneNumber(phone)) {
				showError(-1, 105);
				return;
			}
			
			// Length is counted after trimming. For example, "12345" (5 characters) and a
			// 13-character password fail with error 101, while "abcdef" (6 characters) passes.
			if (accountInfo.getPassword() == null
					|| accountInfo.getPassword().trim().length() < 6
					|| accountInfo.getPassword().trim().length() > 12) {
				showError(-1, 101);
				return;
			}

			// Progress is shown only after every check passes, so a validation error never leaves
			// the bar visible.
			showProgress();
			InputUtils.hideKeyboard(RegisterActivity.this);
			accountManager.requestWithUrl(phone, RegisterActivity.this);
		} else if (v == contentView.registerButton) {
			// Register reads every input again, this time without trimming, and adds the code
			// field, which the next button does not read.
			accountInfo.setPhone(contentView.phoneInput.input.getText()
					.toString());
			accountInfo.setPassword(contentView.passwordInput.getText()
					.toString());
			accountInfo.setCode(contentView.codeInput.input.getText()
					.toString());
			accountInfo.setInviteCode(contentView.inviteInput.input.getText()
					.toString());

			if (!StringUtil.isPhoneNumber(accountInfo.getPhone())) {
				showError(-1, 105);
				return;
			}

			// Only a passwordStrength result of exactly 100 passes; any other value gets error
			// 101.
			if (StringHelper.passwordStrength(accountInfo.getPassword()) != 100) {
				showError(-1, 101);
				return;
			}

			showProgress();

			// The two branches differ only in the flag, which says whether the user is already
			// logged in.
			if (accountManager.isLoggedInUser()) {
				accountManager.requestWithFlag(accountInfo.getPhone(),
						accountInfo.getCode(), true, this);
			} else {
				accountManager.requestWithFlag(accountInfo.getPhone(),
						accountInfo.getCode(), false, this);
			}
		}
	}

	private void showFirstStep() {
		step = 1;
		contentView.showFirstPage();
	}

	/**
	 * Posts what -1 with the error code in obj and the function id in arg1; RegisterHandler builds
	 * a toast from obj through ErrorCodes.getMessage and does not read arg1. Local validation
	 * failures pass -1 as the function id.
	 */
	private void showError(int functionId, int error) {
		Message msg = new Message();
		msg.what = -1;
		msg.obj = error;
		msg.arg1 = functionId;
		handler.sendMessage(msg);
	}

	/**
	 * These static helpers take the activity as an argument, and RegisterHandler uses them to
	 * change the page, show toasts and hide progress.
	 */
	static void showSecondStep(RegisterActivity activity) {
		activity.step = 2;
		activity.contentView.showSecondPage();
	}

	static void showToast(RegisterActivity activity, String str) {
		Toast.makeText(activity.getApplicationContext(), str,
				Toast.LENGTH_LONG).show();
	}

	private void showProgress() {
		progressBar.setVisibility(View.VISIBLE);
	}

	// 检测邀请码
	static void requestInviteBonus(RegisterActivity activity, String inviteCode) {
		TaskRequestParams params = new TaskRequestParams();
		// The rd parameter carries a random int, so each invite request uses a different URL.
		params.setAction(20488).setInviteCode(inviteCode).setUrl(
				"http://api.example/gohuaservice/common?funid=17&rd="
						+ new Random().nextInt());

		// ImageLoader is fetched and initialized only on first use, and later calls reuse
		// activity.store. activity.handler is passed so the loader can post its reply back to
		// RegisterHandler.
		if (activity.store == null) {
			activity.store = ImageLoader.getInstance();
			ImageLoaderConfig config = ImageLoaderConfig
					.from(activity.getApplicationContext());
			activity.store.init(config);
		}

		activity.store.loadData(params, activity.handler,
				activity.getApplicationContext());
	}

	static void hideProgress(RegisterActivity activity) {
		activity.progressBar.setVisibility(View.GONE);
	}

	@Override
	public final void onResult(long requestKey, int functionId, int result,
			Object... args) {
		switch (functionId) {
		case 15:
			// Hide-progress (4104) is scheduled one second later whatever the result. On success,
			// the phone and password are stored and message 5 is posted, which shows a toast and
			// then page two.
			handler.sendEmptyMessageDelayed(4104, 1000);
			if (result == 1) {
				accountInfo.setPhone(contentView.phoneInput.input.getText()
						.toString());
				accountInfo.setPassword(contentView.passwordInput.getText()
						.toString());

				handler.sendEmptyMessage(5);
			} else {
				showError(functionId, result);
			}
			break;
		case 6:
			// On result 1, message 8 is posted, which runs RegisterHandler's full success path;
			// any other result posts 9, which shows the code-error toast.
			handler.sendEmptyMessageDelayed(4104, 1000);
			if (result == 1) {
				handler.sendEmptyMessage(8);
			} else {
				handler.sendEmptyMessage(9);
			}
			break;
		case 25:
			String restultContent = "国内检测验证码及绑定手机号码："
					+ "funid：" + functionId + " result:"
					+ result + " obj" + args[0];
			DebugLog.stop();

			// On success, the bind-mobile flag is set to 1 and a nick request follows with the
			// fixed name "goaccount" and the stored password; on failure, message 9 is posted.
			if (result == 1) {
				if (accountManager != null) {
					accountManager.setBindMobile(1);
				}

				if (accountManager != null) {
					accountManager.requestWithNick("goaccount",
							accountInfo.getPassword(), this);
				}
			} else {
				handler.sendEmptyMessage(9);
			}
			break;
		case 7:
			// Result -7 ends the chain with hide-progress and an error toast. Any other result
			// sends requestWithDefaults for the stored phone, with the flag set by the login
			// state.
			if (result == -7) {
				handler.sendEmptyMessage(4104);
				showError(functionId, result);
			} else {
				String phone = accountInfo.getPhone();
				if (accountManager.isLoggedInUser()) {
					accountManager.requestWithDefaults(phone, true, this);
				} else {
					accountManager.requestWithDefaults(phone, false, this);
				}
			}
			break;
		default:
			break;
		}
	}
}
