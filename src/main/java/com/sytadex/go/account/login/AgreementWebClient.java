/*
 * Drives the agreement page's WebView. It keeps links in the same view, reveals the view when a
 * page starts and hides the loading indicator when a page finishes. On a load error it first falls
 * back to the cache and then shows the error state.
 */
package com.sytadex.go.account.login;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 用户协议页面WebViewClient。
 */
public final class AgreementWebClient extends WebViewClient {
	final AgreementWebViewActivity activity;
	
	public AgreementWebClient(AgreementWebViewActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url){
		// Loading the url here and returning true keeps navigation inside this WebView.
		view.loadUrl(url);
		return true;
	}
	@Override
	public final void onPageStarted (WebView view, String url, Bitmap favicon){
		super.onPageStarted(view, url, favicon);
		activity.showWebView();
	}
	
	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		activity.hideLoading();
	}
	
	@Override
	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		// Example: the first failure in LOAD_DEFAULT mode switches to LOAD_CACHE_ELSE_NETWORK and
		// reloads failingUrl. If that load also fails, the mode is no longer LOAD_DEFAULT, so
		// showError runs.
		if (view.getSettings().getCacheMode() == WebSettings.LOAD_DEFAULT) {
			view.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			view.loadUrl(failingUrl);
		} else {
			activity.showError();
		}
	}
	@Override
	public final void onUnhandledKeyEvent (WebView view, KeyEvent event) {
		super.onUnhandledKeyEvent(view, event);
		// Back goes one step back in history only when there is history; otherwise the key is left
		// alone.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (view.canGoBack())
				view.goBack();
		}
	}
}
