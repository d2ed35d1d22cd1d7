/*
 * Retry action for the network error screen. With a network available it shows the web view, hides
 * the error view and reloads the welcome page; without one it only shows a long toast, so the
 * error view stays up.
 */
package com.sytadex.go.account.mainentrance;

import android.view.View;
import android.widget.Toast;

import com.sytadex.go.account.IdRes;
import com.sytadex.go.account.StringIds;
import com.go.util.net.NetworkUtil;

final class ReloadClickListener implements View.OnClickListener {
	final NoLoginStatusWebView webView;

	ReloadClickListener(NoLoginStatusWebView webView) {
		this.webView = webView;
	}

	@Override
	public final void onClick(View v) {
		if (NetworkUtil.isNetworkAvailable(webView.activity)) {
			webView.webView.setVisibility(View.VISIBLE);
			webView.findViewById(IdRes.networkErrorView).setVisibility(View.GONE);
			webView.webView
					.loadUrl("http://portal.example/usercenter/pages/common/welcome.jsp");
		} else {
			Toast.makeText(webView.activity,
					webView.getResources().getString(StringIds.network_unavailable),
					Toast.LENGTH_LONG).show();
		}
	}
}
