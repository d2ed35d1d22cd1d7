/*
 * Finishes the order records activity when the bound view is clicked.
 */
package com.evrotia.gohua.store;

import android.view.View;

final class OrderRecordsBackListener implements View.OnClickListener {
  final OrderRecordsActivity activity;

  OrderRecordsBackListener(final OrderRecordsActivity a) {
    activity = a;
  }

  @Override
  public final void onClick(final View view) {
    activity.finish();
  }
}
