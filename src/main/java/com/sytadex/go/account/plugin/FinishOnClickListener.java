/*
 * Click listener that closes the given upgrade activity, whichever view was clicked.
 */
package com.sytadex.go.account.plugin;

import android.view.View;

final class FinishOnClickListener implements View.OnClickListener {
  final UpgradeNetWorkReadingActivity activity;
  
  FinishOnClickListener( UpgradeNetWorkReadingActivity activity ) {
    this.activity = activity;
  }
  
  public final void onClick( View v ) {
    activity.finish();
  }
}
