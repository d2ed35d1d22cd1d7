/*
 * Click listener that finishes the AppIntroductionActivity passed to its constructor, whatever
 * view was clicked.
 */
package com.evrotia.gohua.home;

import android.view.View;

final class AppIntroFinishListener implements View.OnClickListener
{
  AppIntroFinishListener(AppIntroductionActivity appIntroductionActivity)
  {
    this.activity = appIntroductionActivity;
  }

  public final void onClick(View view)
  {
    this.activity.finish();
  }

  final AppIntroductionActivity activity;
}
