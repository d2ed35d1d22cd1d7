/*
 * Handles the agreement screen's retry button. When a network is available it reloads the
 * activity's stored url in its WebView. Otherwise it shows the network-unavailable string as a
 * long toast and does not reload.
 */
package com.sytadex.go.account.login;

import android.view.View;
import android.widget.Toast;

import com.sytadex.go.account.StringIds;
import com.go.util.net.NetworkUtil;

/**
 * 重试按钮点击事件监听器。
 */
final class AgreementRetryListener implements View.OnClickListener {
	final AgreementWebViewActivity activity;
	
	AgreementRetryListener(AgreementWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (NetworkUtil.isNetworkAvailable(activity.getApplicationContext())) {
			activity.webView.loadUrl(activity.url);
		} else {
			final String errorHint = activity.getResources().getString(StringIds.network_unavailable);
			Toast.makeText(activity.getApplicationContext(), errorHint, Toast.LENGTH_LONG).show();
		}
	}
}
