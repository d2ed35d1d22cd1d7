/*
 * Reloads the current URL of NoticeItemActivity's web view on refresh, but skips it while
 * progressLimit is 1000 or 200; only another value, such as an error code stored by
 * DetailWebViewClient, lets it run.
 */
package com.evrotia.gohua.home;

import com.evrotia.gohua.codec.LogBuffer;
import com.evrotia.gohua.store.RefreshCallback;

final class NoticeDetailRefreshCallback implements RefreshCallback
{

  NoticeDetailRefreshCallback(NoticeItemActivity noticeItemActivity)
  {
    this.activity = noticeItemActivity;
  }

  @Override
  public final void refresh()
  {
    if ((this.activity.progressLimit == 200) || (this.activity.progressLimit == 1000)) {
      return;
    }

    if (this.activity.webView != null) {
      this.activity.container.setEmptyOrErrorState(false,
          2);
      this.activity.container.setLoadingVisible(true);

      this.activity.webView.loadUrl(this.activity.webView.getUrl());
      String log = "TaskDetailActivity url = " + this.activity.webView.getUrl();
      LogBuffer.flush();
      // Marks a reload in flight so further refreshes are ignored until DetailWebViewClient
      // finishes or fails the page.
      this.activity.progressLimit = 1000;
    }
  }

  final NoticeItemActivity activity;
}
