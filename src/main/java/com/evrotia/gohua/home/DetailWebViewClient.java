/*
 * Drives NoticeItemActivity's loading view, error state and web view visibility from WebView page
 * events, sharing the activity's progressLimit field with NoticeDetailRefreshCallback. A reload
 * sets progressLimit to 1000, a finished load turns 1000 into 200 and shows a hidden web view, and
 * an error stores the error code there, hides the page and its bottom bar.
 */
package com.evrotia.gohua.home;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evrotia.gohua.R;

final class DetailWebViewClient extends WebViewClient
{
  DetailWebViewClient(NoticeItemActivity noticeItemActivity)
  {
    this.activity = noticeItemActivity;
  }

  public final void onPageFinished(WebView view, String url)
  {
    super.onPageFinished(view, url);
    if (this.activity.progressLimit == 1000) {
      this.activity.progressLimit = 200;
    }

    this.activity.container.setLoadingVisible(false);

    // 8 is View.GONE's value; if a finish follows an error, progressLimit still holds the error
    // code, so the page stays hidden until a reload succeeds.
    if ((this.activity.progressLimit == 200) && (this.activity.webView.getVisibility() == 8))
      this.activity.webView.setVisibility(View.VISIBLE);
  }

  public final void onPageStarted(WebView view, String url, Bitmap favicon)
  {
    super.onPageStarted(view, url, favicon);
  }

  public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
  {
    super.onReceivedError(view, errorCode, description, failingUrl);

    this.activity.webView.setVisibility(View.GONE);
    this.activity.container.setLoadingVisible(false);
    this.activity.container.setEmptyOrErrorState(true,
        1);

    // WebViewClient error codes are negative, so this never equals 200 or 1000 and
    // NoticeDetailRefreshCallback will allow a retry.
    this.activity.progressLimit = errorCode;
    this.activity.findViewById(R.id.store_detail_botton_layout).setVisibility(View.GONE);
  }

  public final void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm)
  {
    super.onReceivedHttpAuthRequest(view, handler, host, realm);
    this.activity.webView.setVisibility(View.GONE);
  }

  final NoticeItemActivity activity;
}
