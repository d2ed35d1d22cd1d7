/*
 * Click listener that finishes the NoticeActivity given to its constructor, for any clicked view.
 */
package com.evrotia.gohua.home;

import android.view.View;

final class NoticeFinishListener implements View.OnClickListener
{
  NoticeFinishListener(NoticeActivity noticeActivity)
  {
    this.activity = noticeActivity;
  }

  public final void onClick(View view)
  {
    this.activity.finish();
  }

  final NoticeActivity activity;
}
