/*
 * Watches the Weibo login WebView, showing progress on navigation and hiding it on errors and
 * finished pages. When a finished page is the fixed redirect address, its parameters decide the
 * outcome. A code with no error starts the code exchange and clears session cookies, while an
 * error shows a failure toast and finishes the screen. Reaching the login-error page also fails.
 * SSL errors cancel the load.
 */
package com.sytadex.go.account.login;

import android.app.Activity;
import android.net.http.SslError;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

final class WeiboWebViewClient extends WebViewClient{
	final WeiboLoginWebViewActivity activity;
	WeiboWebViewClient(WeiboLoginWebViewActivity activity) {
		this.activity = activity;
	}
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url){
	    activity.showProgress();
	    view.loadUrl(url);
	    return true;
	}
	@Override
	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		activity.hideProgress();
	}
	@Override
	public final void onPageFinished(WebView view, String url){
		activity.hideProgress();
		if(url.startsWith("http://account.example/account/oauth2/default")) {
			Bundle params = WeiboLoginWebViewActivity.parseUrl(url);
			String error = params.containsKey("error") ? params.getString("error") : null;
			String code = params.containsKey("code") ? params.getString("code") : null;
			// error takes precedence over error_type. For example, error=x with error_type=y gives
			// x, and error_type=y alone gives y.
			final String errorCode = (error == null) ? (params.containsKey("error_type") ? params.getString("error_type") : null) : error;
			if (errorCode == null) {
				activity.showProgress();
				if (code != null) {
					activity.accountManager.requestCode(code, activity.loginCallback);
					// 清除会话Cookie
					CookieManager cookieManager = CookieManager.getInstance();
					cookieManager.setAcceptCookie(true);
					cookieManager.removeSessionCookie();
				}
			} else {
				Toast.makeText(activity, "登录失败，请重新登录", Toast.LENGTH_SHORT).show();
				((Activity)activity.context).finish();
			}
			// Progress stays visible only while a code exchange is pending, that is, when there is
			// no error and a code is present.
			if (errorCode != null || code == null) {
				activity.hideProgress();
			}
		} else if (url.startsWith("http://account.example/account/login_error.jsp")) {
			Toast.makeText(activity, "登录失败，请重新登录!", Toast.LENGTH_SHORT).show();
			((Activity)activity.context).finish();
		}
	}
	@Override
	public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		handler.cancel();
	}
}
