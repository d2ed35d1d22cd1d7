/*
 * When the key is still registered, unregisters it, hides the upgrade and loading layouts and
 * schedules a DelayedFinishTask 1.5 seconds later. An unregistered key makes the run do nothing.
 */
package com.sytadex.go.account.plugin;

import android.os.Handler;
import android.view.View;

final class HideViewsTask implements Runnable {    
  final UpgradeNetWorkReadingMsgReceiver receiver; 
  final String key;
  
  HideViewsTask( UpgradeNetWorkReadingMsgReceiver receiver, String key ) {
    this.receiver = receiver;
    this.key = key;
  }
  
  public final void run() {
    boolean exist = receiver.activity.pluginManager.contains( key );
    if ( exist ) {
      receiver.activity.pluginManager.remove( key );
      // INVISIBLE keeps the layouts' space, so nothing reflows while the delay runs.
      receiver.activity.upgradeLayout.setVisibility(View.INVISIBLE);              
      receiver.activity.loadingLayout.setVisibility(View.INVISIBLE);  
      
      // A no-argument Handler binds to the current thread's Looper, so run must execute on a
      // Looper thread such as the UI thread.
      Handler handler = new Handler();
      handler.postDelayed( new DelayedFinishTask( HideViewsTask.this ), 1500L );
    }
  }
    
}
