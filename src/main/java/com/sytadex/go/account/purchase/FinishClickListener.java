/*
 * Click listener that closes the purchase dialog; it is the cancel action on the bind prompt.
 */
package com.sytadex.go.account.purchase;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
  final PurchaseDialog dialog; 
  
  FinishClickListener( PurchaseDialog dialog ) {
    this.dialog = dialog;
  }
  
  public final void onClick( View v ) {
    dialog.finish();
  }

}
