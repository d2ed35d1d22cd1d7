/*
 * Runs on the UI thread and turns messages posted by PurchaseDialog.onResult and submitPurchase
 * into view changes, follow-up requests, toasts and closing. Messages 1 and 8 store the loaded
 * balance and request the item. Message 6 either continues to applyAccountInfo or fails, and
 * message 5 reports the purchase outcome, mostly ending by finishing the dialog. It reads and
 * writes the dialog's package-level fields directly.
 */
package com.sytadex.go.account.purchase;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.sytadex.go.account.StatsReporter;
import com.sytadex.go.account.StringIds;
import com.sytadex.go.account.api.ErrorCodes;
import com.sytadex.go.account.data.ScoreRecord;
import com.sytadex.go.account.widget.CustomDialog;

import org.json.JSONObject;

/*package*/ final class PurchaseHandler extends Handler {
  final PurchaseDialog dialog; 
  
  PurchaseHandler(PurchaseDialog dialog) {
    this.dialog = dialog;
  }
  
  /**
   * Unlisted what values are ignored.
   */
  public final void handleMessage(Message msg) {
    switch (msg.what) {       
      // Posted by submitPurchase with arg1 5 to show the purchasing state.
      case 4:{                
        dialog.setState(msg.arg1);
        break;
      }
      
      case 1: {
        // A non-JSON obj is dropped silently, leaving the dialog in its loading state.
        if (msg.obj != null && msg.obj instanceof JSONObject) {
          dialog.userInfo = (JSONObject) msg.obj;
          dialog.accountManager.requestByTypeAndName(dialog.type, dialog.itemId, dialog);
        }
        break;
      }
      
      case 2:{
        if (msg.obj != null && msg.obj instanceof String) {
          // On -2 the dialog logs out, and the failure layout is still set while the activity
          // closes.
          if (msg.arg1 == -2) {
            dialog.logoutAndFinish();
          }
          dialog.setState(6);
        }
        break;
      }
      
      case 3:{
        // -22 gets a modal tip with only a positive button; other failures toast the text, and the
        // dialog stays open.
        if (msg.arg1 == -22) {
          CustomDialog cd = new CustomDialog(dialog);
          cd.show();
          cd.setTitle(StringIds.tip);
          cd.setMessage(StringIds.account_error_tip);
          cd.hideNegativeButton();
        }
        else if (msg.obj != null && msg.obj instanceof String) {
          Toast.makeText(dialog.getApplicationContext(), (String)msg.obj, Toast.LENGTH_SHORT).show();
        }
        break;
      }
      
      case 6: {
        // arg1 1 means continue: reset to state 1 and pick the next state from the balance.
        if (msg.arg1 == 1) {
          dialog.setState(msg.arg1);
          dialog.applyAccountInfo();
          break;
        }
        Toast.makeText(dialog.getApplicationContext(), ErrorCodes.getMessage(dialog.getApplicationContext(), msg.arg1), Toast.LENGTH_SHORT).show();
        dialog.finish();
        break;
      }
      
      case 7: {
          Toast.makeText(dialog, dialog.getString(StringIds.purchase_finished), Toast.LENGTH_SHORT).show();
          break;
        }
      
      case 8:{
        if (msg.obj != null){
          dialog.coinBalance = (ScoreRecord)msg.obj;
          dialog.accountManager.requestByTypeAndName(dialog.type,dialog.itemId, dialog);
        }
        break;
      }
      
      case 5: {
        // result of the purchase request
        if (msg.arg1 == -22) {
          CustomDialog cd = new CustomDialog(dialog);
          cd.show();
          cd.setTitle(StringIds.tip);
          cd.setMessage(StringIds.account_error_tip);
          cd.hideNegativeButton();
          break;
        }else if(msg.arg1 == -3){
          dialog.setState(4);
          break;
        }else if (msg.arg1 == 1) {
          if(dialog.getIntent().getBooleanExtra("from_purchase", false)){
            StatsReporter.sendStatistic(dialog.getApplicationContext(), "-1", "less_success", 1, "-1", -1, dialog.price + "", 0);
          }else{
            StatsReporter.sendStatistic(dialog.getApplicationContext(), "-1", "en_success", 1, "-1", -1, dialog.price + "", 0);
          }
          Toast.makeText(dialog.getApplicationContext(), StringIds.purchase_success, Toast.LENGTH_SHORT).show();
          
        }else if (msg.arg1 == 107) {
          if(dialog.getIntent().getBooleanExtra("from_purchase", false)){
            StatsReporter.sendStatistic(dialog.getApplicationContext(), "-1", "less_success", 1, "-1", -1, dialog.price + "", 0);
          }else{
            StatsReporter.sendStatistic(dialog.getApplicationContext(), "-1", "en_success", 1, "-1", -1, dialog.price + "", 0);
          }
          Toast.makeText(dialog.getApplicationContext(), ErrorCodes.getMessage(dialog.getApplicationContext(), msg.arg1), Toast.LENGTH_SHORT).show();
        }else if (msg.arg1 == -7) {
          Log.e("TAG","MD5验证错误---msg.arg1 = -7？：" + msg.arg1);
          Toast.makeText(dialog.getApplicationContext(), dialog.getResources().getString(StringIds.md5_check_failed), Toast.LENGTH_SHORT).show();
        }else {
          Toast.makeText(dialog.getApplicationContext(), ErrorCodes.getMessage(dialog.getApplicationContext(), msg.arg1), Toast.LENGTH_SHORT).show();
          dialog.setState(-1);
        }
        // Reached by 1, 107, -7 and every other code except -22 and -3.
        dialog.finish();
        break;
      }
      
      default:
        break;
        }
  }

}
