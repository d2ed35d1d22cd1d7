/*
 * Finishes the order detail activity when the bound view is clicked.
 */
package com.evrotia.gohua.store;

import android.view.View;

final class OrderDetailBackListener implements View.OnClickListener {
  final OrderDetailActivity activity;

  OrderDetailBackListener(final OrderDetailActivity a) {
    activity = a;
  }

  @Override
  public final void onClick(final View view) {
    activity.finish();
  }
}
