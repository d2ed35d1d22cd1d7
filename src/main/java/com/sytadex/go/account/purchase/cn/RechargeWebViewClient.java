/*
 * Ties WebView page events to RechargeWebActivity. Page start marks pageStarted and shows the
 * loading view, and page finish hides it again. A load error hides the loading view and replaces
 * the page with a bundled error page chosen by language.
 */
package com.sytadex.go.account.purchase.cn;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.go.util.log.DebugLog;
import com.go.util.net.NetworkUtil;

final class RechargeWebViewClient extends WebViewClient {
	final RechargeWebActivity activity;

	RechargeWebViewClient(RechargeWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onLoadResource(WebView view, String url) {
		super.onLoadResource(view, url);
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		activity.loadingView.setVisibility(View.GONE);
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);

		// This flag tells a pending DelayedBackTask that the back navigation did start a page.
		activity.pageStarted = true;
		activity.loadingView.setVisibility(View.VISIBLE);
		DebugLog.flush();
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);

		String msg = "web view erro:" + description;
		DebugLog.flush();

		activity.loadingView.setVisibility(View.GONE);
		String language = NetworkUtil.getLanguage(activity);
		String assetUri = "";
		// A language of zh in any case loads the Chinese error page; every other value loads the
		// English one.
		if (language.equalsIgnoreCase("zh")) {
			assetUri = "file:///android_asset/" + "recharge_error_cn.html";
		} else {
			assetUri = "file:///android_asset/" + "recharge_error_en.html";
		}
		activity.webView.loadUrl(assetUri);
	}
}
