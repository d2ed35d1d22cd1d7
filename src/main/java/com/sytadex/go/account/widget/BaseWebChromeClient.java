/*
 * Chrome client for a BaseWebView. Console messages go to BaseWebView.logMessage, and each
 * progress change is posted to the owning view's handler as a ProgressUpdater, which shows it as a
 * percentage in the title.
 */
package com.sytadex.go.account.widget;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 
 * Chromeclient to handle information of chrome
 * 
 */
final class BaseWebChromeClient extends WebChromeClient {

	final BaseWebView webView;

	BaseWebChromeClient(BaseWebView baseWebView) {
		super();
		this.webView = baseWebView;
	}

	@Override
	public final void onConsoleMessage(String dataPointName, int line,
			String messageSource) {
		// The message text is followed by its line number and its source.
		BaseWebView.logMessage(dataPointName + " \u2013 From line " + line
				+ " of " + messageSource);
	}

	public final void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);

		// Posting runs the title update on the handler's thread rather than inside this callback.
		webView.handler.post(new ProgressUpdater(this, newProgress));
	}
}
