/*
 * Dismisses the given dialog when the bound view is clicked and leaves the activity's state
 * untouched.
 */
package com.evrotia.gohua.store;

import android.app.Dialog;
import android.view.View;

final class DialogDismissClickListener implements View.OnClickListener {
  final OrderDetailActivity activity;
  final Dialog dialog;

  DialogDismissClickListener(final OrderDetailActivity a, final Dialog d) {
    activity = a;
    dialog = d;
  }

  @Override
  public final void onClick(final View view) {
    dialog.dismiss();
  }
}
