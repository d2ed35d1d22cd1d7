/*
 * Finishes the track orders activity when the bound view is clicked.
 */
package com.evrotia.gohua.store;

import android.view.View;

final class TrackOrdersBackListener implements View.OnClickListener {
  final TrackOrdersActivity activity;

  TrackOrdersBackListener(final TrackOrdersActivity a) {
    activity = a;
  }

  @Override
  public final void onClick(final View view) {
    activity.finish();
  }
}
