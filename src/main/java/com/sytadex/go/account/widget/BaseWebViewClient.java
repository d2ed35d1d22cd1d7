/*
 * Web view client that gives a failed load one retry from the cache. The first error switches the
 * cache mode away from the default and reloads the failing URL; an error after that shows the
 * owning BaseWebView's error view. Finished pages hide the progress display.
 */
package com.sytadex.go.account.widget;

import android.graphics.Bitmap;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 
 * Client that retries from the cache on load errors
 * 
 */
final class BaseWebViewClient extends WebViewClient {

	final BaseWebView webView;

	BaseWebViewClient(BaseWebView base) {
		this.webView = base;
	}

	public final void onPageFinished(WebView view, String url) {
		webView.hideProgress();
	}

	@Override
	public final void onPageStarted(WebView webview, String url, Bitmap icon) {
		super.onPageStarted(webview, url, icon);
	}

	public final void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {

		// A cache mode still at the default means no retry has happened yet. Once it is switched,
		// the next error falls to showError.
		if (view.getSettings().getCacheMode() == WebSettings.LOAD_DEFAULT) {
			view.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			view.loadUrl(failingUrl);
		} else {
			webView.showError();
		}

	}

	public final boolean shouldOverrideUrlLoading(WebView webview, String url) {

		// Every link is loaded in this same web view, and returning true tells WebView the
		// navigation was handled here.
		webview.loadUrl(url);

		return true;
	}
}
