package com.evrotia.gohua.home;

import com.evrotia.gohua.codec.LogBuffer;
import com.evrotia.gohua.store.RefreshCallback;

/**
 * Retry handler for the task detail page. It reloads the current URL unless the page has already
 * loaded or is loading.
 */
final class TaskDetailRetryListener
  implements RefreshCallback
{
  final TaskDetailActivity activity;
  
  TaskDetailRetryListener(TaskDetailActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void refresh()
  {
    // 200: page loaded, 1000: page is loading
    if ((this.activity.mLoadState != 200) && (this.activity.mLoadState != 1000) && (this.activity.mWebView != null))
    {
      this.activity.mStateView.showErrorView(false, 2);
      this.activity.mStateView.showProgress(true);
      this.activity.mWebView.loadUrl(this.activity.mWebView.getUrl());
      String message = "TaskDetailActivity url = " + this.activity.mWebView.getUrl();
      LogBuffer.flush();
      // Marking the page as loading makes further retries do nothing until the load finishes or
      // fails.
      this.activity.mLoadState = 1000;
    }
  }
}
