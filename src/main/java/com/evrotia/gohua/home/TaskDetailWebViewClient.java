/*
 * Drives the task detail page from its web view's load events, keeping taskPrice as the load state
 * shared with the button and retry listeners. A finished load turns 1000 into 200, hides the
 * loading indicator and reshows a hidden web view. It then binds the action button or, when
 * canSubmit is set, submits the task or shows a toast. An error hides the web view and bottom bar,
 * shows the error state and stores the error code in taskPrice, so a later refresh can retry.
 */
package com.evrotia.gohua.home;

import android.view.View;
import android.graphics.Bitmap;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.evrotia.gohua.R;
import com.evrotia.gohua.home.task.data.RewardManager;

final class TaskDetailWebViewClient
  extends WebViewClient
{
  final TaskDetailActivity activity;
  
  TaskDetailWebViewClient(TaskDetailActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onPageFinished(WebView view, String url)
  {
    super.onPageFinished(view, url);
    // Only a load marked 1000 becomes 200, so a finish that follows onReceivedError keeps the
    // error code rather than marking the page as loaded.
    if (this.activity.taskPrice == 1000) {
      this.activity.taskPrice = 200;
    }
    this.activity.webContainer.setLoadingVisible(false);
    if (this.activity.taskPrice == 200)
    {
      if ((this.activity.webView != null) && (this.activity.webView.getVisibility() == 8)) {
        this.activity.webView.setVisibility(View.VISIBLE);
      }
      if (!this.activity.canSubmit)
      {
        this.activity.bindButton();
      }
      else if (this.activity.taskArgs.opId == 21)
      {
        this.activity.taskArgs.setEType(this.activity.taskType);
        RewardManager.INSTANCE.submitTask(this.activity.taskArgs, this.activity.context);
      }
      else
      {
        String tips = this.activity.getResources().getString(R.string.task_null_tips);
        Toast.makeText(this.activity.context, tips, Toast.LENGTH_LONG).show();
      }
    }
  }
  
  @Override
  public final void onPageStarted(WebView view, String url, Bitmap favicon)
  {
    super.onPageStarted(view, url, favicon);
  }
  
  @Override
  public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
  {
    super.onReceivedError(view, errorCode, description, failingUrl);
    if (this.activity.webView != null) {
      this.activity.webView.setVisibility(View.GONE);
    }
    this.activity.webContainer.setLoadingVisible(false);
    this.activity.webContainer.setEmptyOrErrorState(true, 1);
    this.activity.taskPrice = errorCode;
    this.activity.findViewById(R.id.store_detail_botton_layout).setVisibility(View.GONE);
  }
  
  @Override
  public final void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm)
  {
    super.onReceivedHttpAuthRequest(view, handler, host, realm);
    this.activity.webView.setVisibility(View.GONE);
  }
}
