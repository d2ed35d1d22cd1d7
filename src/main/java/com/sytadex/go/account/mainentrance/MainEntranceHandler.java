/*
 * Runs MainEntranceActivity's next step on the handler's thread. Message 0 opens the no-login web
 * page, and message 1 shows login follow-up screens and continues by entrance type. Message 2
 * shows the error for a failed login request and closes the screen.
 */
package com.sytadex.go.account.mainentrance;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.sytadex.go.account.StringIds;
import com.sytadex.go.account.api.ErrorCodes;
import com.sytadex.go.account.login.FirstLoginGoldStatus;
import com.sytadex.go.account.login.RegisterSucceed;
import com.sytadex.go.account.purchase.PurchaseDialog;

final class MainEntranceHandler extends Handler{
	final MainEntranceActivity activity;
	MainEntranceHandler(MainEntranceActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void handleMessage(Message msg) {
		switch(msg.what) {
		case 0: {
			// noLoginStatus suppresses the web page once: the flag is cleared, so a later message
			// 0 does open it.
			if(activity.noLoginStatus) {
				MainEntranceActivity.doNothing();
				activity.noLoginStatus = false;
				return;
			}
			Intent intent = new Intent(activity, NoLoginStatusWebView.class);
			intent.putExtra("no_login_status_webview_entrancetype", activity.entranceType);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
			activity.finish();
			break;
		}
		case 1:
			if(activity.accountHelper.isMobileBound()) {
				Intent intent = new Intent(activity, FirstLoginGoldStatus.class);
				activity.startActivity(intent);
			}
			SharedPreferences sharedPreferences = activity.getSharedPreferences("go_account_pre", 0);
			// The register-success screen shows at most once: the flag is cleared right after, and
			// commit writes it synchronously.
			if(sharedPreferences.getBoolean("sign_first_entrance_register", false) && !activity.accountHelper.isMobileBound()) {
				Intent intent = new Intent(activity, RegisterSucceed.class);
				activity.startActivity(intent);
				android.content.SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putBoolean("sign_first_entrance_register", false);
				editor.commit();
			}
			Object loginData;
			// Entrance type 1 stays on this screen; type 2 hands the original extras to
			// PurchaseDialog and finishes; other types do nothing more.
			if(activity.entranceType == 1) {
				loginData = msg.obj;
				MainEntranceActivity.doNothing();
				if(activity.firstLoginMsg) {
					Toast.makeText(activity, activity.getString(StringIds.firstLoginTip), Toast.LENGTH_SHORT).show();
				}
			} else if(activity.entranceType == 2) {
				Intent intent = new Intent(activity.getApplicationContext(), PurchaseDialog.class);
				intent.putExtra("go_account_entrance_type", activity.entranceType);
				if(activity.extras != null) {
					// These extras are added after the entrance-type extra, so a key of the same
					// name among them replaces it.
					intent.putExtras(activity.extras);
				}
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(intent);
				activity.finish();
			}
			break;
		case 2:
			int resultCode = msg.arg1;
			// Duration 0 equals Toast.LENGTH_SHORT; arg1 holds the failing result code set by
			// MainLoginListener.
			Toast.makeText(activity, ErrorCodes.getMessage(activity, resultCode), 0).show();
			activity.finish();
			break;
		}
	}
}
