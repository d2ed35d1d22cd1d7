/*
 * Click handler that closes the owning settings activity by calling finish on it, whatever view
 * was clicked.
 */
package com.evrotia.gohua.home;

import android.view.View;

final class AppSettingsBackListener
  implements View.OnClickListener
{
  final AppSettingsActivity activity;
  
  AppSettingsBackListener(AppSettingsActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(View view)
  {
    this.activity.finish();
  }
}
