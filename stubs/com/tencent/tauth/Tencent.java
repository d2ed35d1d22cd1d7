/*
 * Stand-in for the Tencent QQ open SDK (com.tencent.tauth), which no package registry serves:
 * only the members the app calls. QQ counts as installed when the package com.tencent.mobileqq
 * is installed (a test installs it through the package manager); otherwise a share fails at once
 * through IUiListener.onError. With QQ installed a share starts QQ for a result (request code
 * 10103 for QQ, 10104 for Qzone); QQ's answer comes back to the app's onActivityResult, which
 * hands it to handleResultData: extra "key_response" (JSON text) completes, "key_error_code"
 * fails, anything else cancels.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
	public static final String QQ_PACKAGE = "com.tencent.mobileqq";
	public static final String ACTION_SHARE = "com.tencent.mobileqq.action.SHARE";
	public static final int REQUEST_QQ_SHARE = 10103;
	public static final int REQUEST_QZONE_SHARE = 10104;

	private static Tencent instance;

	private final String appId;
	private final Context context;

	private Tencent(String appId, Context context) {
		this.appId = appId;
		this.context = context;
	}

	public static synchronized Tencent createInstance(String appId, Context context) {
		if (instance == null || !instance.appId.equals(appId)) {
			instance = new Tencent(appId, context);
		}
		return instance;
	}

	/** Releases the instance createInstance keeps. */
	public static synchronized void a() {
		instance = null;
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		share(activity, params, listener, REQUEST_QQ_SHARE);
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		share(activity, params, listener, REQUEST_QZONE_SHARE);
	}

	private void share(Activity activity, Bundle params, IUiListener listener, int requestCode) {
		if (!isQQInstalled(activity)) {
			listener.onError(new UiError(-6, "QQ is not installed", null));
			return;
		}
		Intent intent = new Intent(ACTION_SHARE);
		intent.setPackage(QQ_PACKAGE);
		intent.putExtras(params);
		intent.putExtra("appid", appId);
		activity.startActivityForResult(intent, requestCode);
	}

	public static void handleResultData(Intent data, IUiListener listener) {
		if (data != null && data.hasExtra("key_response")) {
			try {
				listener.onComplete(new JSONObject(data.getStringExtra("key_response")));
			} catch (JSONException e) {
				listener.onError(new UiError(-4, "bad response", e.getMessage()));
			}
		} else if (data != null && data.hasExtra("key_error_code")) {
			listener.onError(new UiError(data.getIntExtra("key_error_code", -1),
					data.getStringExtra("key_error_msg"), null));
		} else {
			listener.onCancel();
		}
	}

	private static boolean isQQInstalled(Context context) {
		try {
			context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
