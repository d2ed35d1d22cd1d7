/*
 * Passes the tracking page's load events to its activity: a finished load hides the loading
 * indicator, and a load error or an HTTP auth request hides the page and shows the error tip.
 */
package com.evrotia.gohua.store;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class TrackOrdersWebViewClient extends WebViewClient {
  final TrackOrdersActivity activity;

  TrackOrdersWebViewClient(final TrackOrdersActivity a) {
    activity = a;
  }

  @Override
  public final void onPageFinished(final WebView view, final String url) {
    super.onPageFinished(view, url);
    activity.webContainer.setLoadingVisible(false);
  }

  @Override
  public final void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
    super.onPageStarted(view, url, favicon);
  }

  @Override
  public final void onReceivedError(final WebView view, final int errorCode, final String description,
      final String failingUrl) {
    super.onReceivedError(view, errorCode, description, failingUrl);
    activity.webView.setVisibility(View.GONE);
    activity.webContainer.setEmptyOrErrorState(true, 1);
    // WebView error codes are negative, e.g. -2 for a failed host lookup, and the code is kept in
    // defaultCount.
    activity.defaultCount = errorCode;
  }

  @Override
  public final void onReceivedHttpAuthRequest(final WebView view, final HttpAuthHandler handler,
      final String host, final String realm) {
    // The base handler cancels the auth request, so the error tip replaces the page instead of a
    // credentials prompt.
    super.onReceivedHttpAuthRequest(view, handler, host, realm);
    activity.webView.setVisibility(View.GONE);
    activity.webContainer.setEmptyOrErrorState(true, 1);
  }
}
