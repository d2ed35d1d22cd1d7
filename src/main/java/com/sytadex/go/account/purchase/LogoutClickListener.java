/*
 * Click listener that broadcasts the logout flag action and then closes the purchase dialog, the
 * same two steps as logoutAndFinish.
 */
package com.sytadex.go.account.purchase;

import android.content.Intent;
import android.view.View;

final class LogoutClickListener implements View.OnClickListener {
  final PurchaseDialog dialog; 
  
  LogoutClickListener( PurchaseDialog dialog ) {
    this.dialog = dialog;
  }
  
  public final void onClick( View v ) {
    dialog.sendBroadcast(new Intent("action_send_goaccount_logout_flag"));
    dialog.finish();
  }

}
