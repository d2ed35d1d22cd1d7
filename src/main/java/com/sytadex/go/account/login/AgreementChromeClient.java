/*
 * Forwards WebView load progress to the agreement screen by posting a ProgressTextUpdater on the
 * activity's handler, which then sets the percentage label.
 */
package com.sytadex.go.account.login;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 用户协议页面加载进度监听。
 */
public final class AgreementChromeClient extends WebChromeClient {
	final AgreementWebViewActivity activity;
	
	public AgreementChromeClient(AgreementWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		activity.handler.post(new ProgressTextUpdater(AgreementChromeClient.this, newProgress));
	}
}
