/*
 * Retries a failed task detail page. When taskPrice is neither 200 nor 1000 and a web view exists,
 * it clears the error state, shows loading and reloads the current url. Setting taskPrice to 1000
 * makes further refresh calls do nothing until the load ends.
 */
package com.evrotia.gohua.home;

import com.evrotia.gohua.codec.LogBuffer;
import com.evrotia.gohua.store.RefreshCallback;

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
    if ((this.activity.taskPrice != 200) && (this.activity.taskPrice != 1000) && (this.activity.webView != null))
    {
      this.activity.webContainer.setEmptyOrErrorState(false, 2);
      this.activity.webContainer.setLoadingVisible(true);
      this.activity.webView.loadUrl(this.activity.webView.getUrl());
      String message = "TaskDetailActivity url = " + this.activity.webView.getUrl();
      LogBuffer.flush();
      this.activity.taskPrice = 1000;
    }
  }
}
