/*
 * Opens the login screen with the register_key extra set to the store type, launching it from the
 * order detail activity and then dismissing the dialog that offered it.
 */
package com.evrotia.gohua.store;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.evrotia.gohua.account.LoginActivity;

final class LoginRedirectClickListener implements View.OnClickListener {
  final OrderDetailActivity activity;
  final Dialog dialog;

  LoginRedirectClickListener(final OrderDetailActivity a, final Dialog d) {
    activity = a;
    dialog = d;
  }

  @Override
  public final void onClick(final View view) {
    final Intent intent = new Intent(activity.context, LoginActivity.class);
    intent.putExtra("register_key", "register_type_store");
    activity.startActivity(intent);
    dialog.dismiss();
  }
}
