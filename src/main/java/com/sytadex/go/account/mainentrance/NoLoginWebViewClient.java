/*
 * Keeps followed links inside the wrapped web view and reports page start, finish and load errors
 * to its NoLoginStatusWebView owner through that class's static startLoading and updateProgress
 * hooks.
 */
package com.sytadex.go.account.mainentrance;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class NoLoginWebViewClient extends WebViewClient {
	final NoLoginStatusWebView webView;

	NoLoginWebViewClient(NoLoginStatusWebView webView) {
		super();
		this.webView = webView;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) { 
		NoLoginStatusWebView.startLoading(webView);
		// Loading the URL here and returning true marks it as handled, so the page opens in this
		// view rather than in another app.
		view.loadUrl(url);
		return true;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		NoLoginStatusWebView.updateProgress(webView);
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		// A failed load refreshes progress the same way a finished page does.
		NoLoginStatusWebView.updateProgress(webView);
	}


	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		NoLoginStatusWebView.updateProgress(webView);
	}
}
