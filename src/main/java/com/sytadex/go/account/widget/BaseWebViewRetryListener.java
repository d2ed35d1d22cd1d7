/*
 * Click handler for a retry control. With a network available it brings the web view back and
 * reloads the BaseWebView's stored url; otherwise it shows a long toast saying the network is
 * unavailable.
 */
package com.sytadex.go.account.widget;

import android.view.View;
import android.widget.Toast;
import com.sytadex.go.account.StringIds;
import com.go.util.net.NetworkUtil;

/**
 * Reloads the page when the network is available, otherwise shows a toast.
 */
final class BaseWebViewRetryListener implements View.OnClickListener {

	final BaseWebView webView;

	BaseWebViewRetryListener(BaseWebView base) {
		this.webView = base;
	}

	@Override
	public final void onClick(View v) {
		if (NetworkUtil.isNetworkAvailable(webView.context)) {
			// The web view is switched back first, so the reload happens in the visible view.
			webView.showWebView();
			webView.webView.loadUrl(webView.url);
		} else {
			Toast.makeText(webView.context,
					webView.getResources().getString(StringIds.networkUnavailable),
					Toast.LENGTH_LONG).show();
		}
	}

}
