/*
 * Passes the order detail page's load events to the activity: a finished load turns the loading
 * code 1000 into the ready code 200, hides the spinner and shows the bottom bar, while a load
 * error hides the page, shows the error tip and stores the error code.
 */
package com.evrotia.gohua.store;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evrotia.gohua.R;

final class OrderDetailWebViewClient extends WebViewClient {
  final OrderDetailActivity activity;

  OrderDetailWebViewClient(final OrderDetailActivity a) {
    activity = a;
  }

  @Override
  public final void onPageFinished(final WebView view, final String url) {
    super.onPageFinished(view, url);
    // Only 1000 is promoted, so a load that finishes after an error or during a purchase (1001)
    // leaves the code alone.
    if (activity.resultCode == 1000) {
      activity.resultCode = 200;
    }
    activity.container.setLoadingVisible(false);
    activity.findViewById(R.id.store_detail_botton_layout).setVisibility(View.VISIBLE);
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
    activity.container.setEmptyOrErrorState(true, 1);
    // WebView error codes are negative, so later buy taps fall through to the no-network toast.
    activity.resultCode = errorCode;
  }

  @Override
  public final void onReceivedHttpAuthRequest(final WebView view, final HttpAuthHandler handler,
      final String host, final String realm) {
    super.onReceivedHttpAuthRequest(view, handler, host, realm);
    activity.webView.setVisibility(View.GONE);
  }
}
