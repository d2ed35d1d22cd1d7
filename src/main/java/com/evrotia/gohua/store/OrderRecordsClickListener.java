/*
 * Opens the order records screen from the store fragment's context; the new-task flag lets the
 * launch work even when that context is not an activity.
 */
package com.evrotia.gohua.store;

import android.content.Intent;
import android.view.View;

final class OrderRecordsClickListener implements View.OnClickListener {
  final StoreEnterFragement fragment;

  OrderRecordsClickListener(final StoreEnterFragement s) {
    fragment = s;
  }

  @Override
  public final void onClick(final View view) {
    final Intent intent = new Intent(fragment.mContext, OrderRecordsActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    fragment.mContext.startActivity(intent);

  }
}
