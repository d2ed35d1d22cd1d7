/*
 * Shows msg.obj as a short toast when what is 1 and ignores other codes. Runnables posted to it,
 * such as DelayedBackTask, run without reaching handleMessage.
 */
package com.sytadex.go.account.purchase.cn;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class ToastHandler extends Handler {
	final RechargeWebActivity activity;

	ToastHandler(RechargeWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			String tips = (String) msg.obj;
			Toast toast = Toast.makeText(activity, tips, Toast.LENGTH_SHORT);
			toast.show();
			break;
		}
	}
}
