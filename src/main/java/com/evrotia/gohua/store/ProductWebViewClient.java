/*
 * Drives the product detail activity's page-state field defaultCount from WebView events: 1000
 * becomes 200 when a page finishes, and an error stores the WebView error code, hides the page and
 * shows the error view. ProductReloadCallback later resets the state to 1000. Once the page has
 * loaded, the bottom buttons are set up according to the product's statusCode.
 */
package com.evrotia.gohua.store;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class ProductWebViewClient extends WebViewClient {

	final ProductDetailActivity activity;

	ProductWebViewClient(ProductDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// Only a loading state becomes loaded; a stored error code stays, so a page that finishes
		// after an error leaves the buttons untouched.
		if (activity.defaultCount == 1000) {
			activity.defaultCount = 200;
		}
		activity.webContainer.setLoadingVisible(false);
		if (activity.defaultCount == 200) {
			if (activity.webView.getVisibility() == View.GONE) {
				activity.webView.setVisibility(View.VISIBLE);
			}
			// Status 0 or 999 gets the detail button and 1 the bottom buttons; any other status
			// gets neither.
			if (activity.statusCode == 0 || activity.statusCode == 999) {
				activity.initDetailButton();
			} else if (activity.statusCode == 1) {
				activity.initBottomButtons();
			}
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		activity.webView.setVisibility(View.GONE);
		activity.webContainer.setLoadingVisible(false);
		activity.webContainer.setEmptyOrErrorState(true, 1);
		activity.defaultCount = errorCode;
	}

	@Override
	public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
		super.onReceivedHttpAuthRequest(view, handler, host, realm);
		activity.webView.setVisibility(View.GONE);
	}
}
