/*
 * Entry screen that decides where an account request goes, based on stored login state and intent
 * extras. onCreate rejects the launch when external storage is not mounted and reads the extras.
 * handleIntent then either registers for login status, finishes with a logout broadcast, or starts
 * a remote login through MainLoginListener. Status callbacks and login failures become messages 0,
 * 1 and 2 for MainEntranceHandler, which starts the next screen and on most paths finishes this
 * one. accountHelper, extras, noLoginStatus, firstLoginMsg and entranceType are package-private
 * because the handler and the listener read them.
 */
package com.sytadex.go.account.mainentrance;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.Toast;

import com.sytadex.go.account.AccountManager;
import com.sytadex.go.account.IActivity;
import com.sytadex.go.account.LayoutRes;
import com.sytadex.go.account.StringIds;
import com.sytadex.go.account.api.ResultCallback;
import com.sytadex.go.account.config.Limits;
import com.sytadex.go.account.data.SectionData;
import com.go.util.log.DebugLog;

public class MainEntranceActivity extends IActivity implements LoginStatusListener{
	AccountManager accountHelper;
	Bundle extras;
	boolean noLoginStatus = false;
	boolean firstLoginMsg = false;
	int entranceType;
	private int startType;
	private int signEntrance; // 直接签到入口时开启
	private int entrance; // 检查版本时入口
	private ResultCallback loginListener;
	private KeyInterceptor keyInterceptor;
	/**
	 * Created during construction, so it binds to the looper of the thread building the activity,
	 * normally the main thread, and messages sent from any thread reach the UI through it.
	 */
	Handler handler = new MainEntranceHandler(this);
	private void handleIntent(Intent intent) {
		extras = intent.getExtras();
		accountHelper = AccountManager.getInstance(getApplicationContext());
		// Reloads the stored user first so the validity and session checks below see current data.
		accountHelper.refreshUserFromStore();
		if(accountHelper.isLoginValid()) {
			// With a valid login the next step waits for onStatusChanged.
			AccountManager.getInstance(getApplicationContext()).addLoginStatusListener(this);
		} else {
			// Entrance type 1 with the first-login flag gives up at once instead of trying the
			// session or a remote login.
			if((this.entranceType == 1) && (this.firstLoginMsg == true)) {
				sendBroadcast(new Intent("action_send_goaccount_logout_flag"));
				finish();
				return;
			}
	        if (accountHelper.isSessionActive()) {
	        	handler.sendEmptyMessage(0);
	        } else {
	        	if (accountHelper.hasCachedData()) {
	        		sendBroadcast(new Intent("action_send_goaccount_logout_flag"));
	        		finish();
	        	} else {
	        		// loginListener must already exist; onCreate creates it before calling this
	        		// method.
	        		accountHelper.requestGoAccount(loginListener);
	        	}
	        }
		}
	}

	@Override
	public final void onStatusChanged(SectionData loginData) {
		// The null check comes first, so getTotal is never called on null. Example: signEntrance
		// 1, total 5, rows 0 sends message 0; the same data with signEntrance 2, or with rows 1,
		// sends message 1 carrying the data.
		if(loginData == null || loginData.getTotal() == 8
				|| loginData.getTotal() == 9
				|| loginData.getTotal() == 99
				|| loginData.getRows() == 1
				|| signEntrance != 1) {
			Message message = new Message();
			message.what = 1;
			message.obj = loginData;
			handler.sendMessage(message);
		} else {
			handler.sendEmptyMessage(0);
		}
	}

	public static void doNothing() {

	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String logMsg = "resultCode:" + resultCode;
		DebugLog.start();
		if(resultCode != 1) {
			if(requestCode == 20) {
				KeyInterceptor interceptor = keyInterceptor;
			}
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mounted is the value of Environment.MEDIA_MOUNTED; without it the screen shows a toast
		// and closes before any layout is set.
		boolean isSdcardReady = Environment.getExternalStorageState().equals("mounted");
		if(!isSdcardReady) {
			Toast.makeText(this, StringIds.sdcardUnavailable, Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		setContentView(LayoutRes.mainEntrance);
		Intent intent = getIntent();
		this.noLoginStatus = intent.getBooleanExtra("no_login_status_webview_acitivity", false);
		this.firstLoginMsg = intent.getBooleanExtra("is_first_login_msg_center", false);
		// Missing extras default to entrance type 1, start type 1, sign entrance 1 and entrance 3.
		this.entranceType = intent.getIntExtra("go_account_entrance_type", 1);
		this.startType = intent.getIntExtra("start_type", 1);
		this.signEntrance = intent.getIntExtra("sign_first_entrance", 1);
		this.entrance = intent.getIntExtra("entrance", 3);
		String uid = intent.getStringExtra("uid");
		// A numeric uid overwrites the process-wide Limits.defaultLimit; a non-numeric one is
		// logged and ignored.
		if(uid != null) {
			try {
				Limits.defaultLimit = Integer.valueOf(uid).intValue();
			} catch (NumberFormatException ex) {
				ex.printStackTrace();
			}
		}
		// Created before handleIntent, which may pass it to requestGoAccount.
		loginListener = new MainLoginListener(this);
		getSharedPreferences("go_account_pre", 0);
		handleIntent(intent);
	}

	protected void onDestroy() {
		super.onDestroy();
		// a closed entrance no longer hears the status
		AccountManager.getInstance(getApplicationContext()).removeLoginStatusListener(this);
		if(keyInterceptor != null) {
			KeyInterceptor interceptor = keyInterceptor;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The key is consumed without default handling only when an interceptor exists and returns
		// true.
		return (keyInterceptor == null) || (!keyInterceptor.interceptKeyDown()) ? super.onKeyDown(keyCode, event) : true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return (keyInterceptor == null) || (!keyInterceptor.interceptKeyUp()) ? super.onKeyUp(keyCode, event) : true;
	}

	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only these two extras are read again; noLoginStatus, signEntrance and the rest keep
		// their values from onCreate.
		this.firstLoginMsg = intent.getBooleanExtra("is_first_login_msg_center", false);
		this.entranceType = intent.getIntExtra("go_account_entrance_type", 1);
		handleIntent(intent);
	}

	protected void onResume() {
		super.onResume();
		if(keyInterceptor != null) {
			KeyInterceptor interceptor = keyInterceptor;
		}
	}
}
