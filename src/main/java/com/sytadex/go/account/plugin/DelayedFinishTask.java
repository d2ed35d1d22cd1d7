/*
 * Delayed check that closes the activity when the named plugin process is running, or when the key
 * is still registered in the plugin manager, which it unregisters first.
 */
package com.sytadex.go.account.plugin;

import com.go.util.net.NetworkUtil;

final class DelayedFinishTask implements Runnable 
{
  final HideViewsTask parent; 
  
  DelayedFinishTask( HideViewsTask parent ) {
    this.parent = parent;
  }
  
  public final void run() {
    boolean exist = NetworkUtil.isProcessRunning( parent.receiver.activity.context, "com.sytadex.go.launcherex:platform.gameplugin" );
    if ( exist ) {              
      parent.receiver.activity.finish();
    }
    else {
      // HideViewsTask removes the key before posting this task, so this branch finishes only if
      // the key was registered again during the delay.
      exist = parent.receiver.activity.pluginManager.contains( parent.key );
      if ( exist ) {
        parent.receiver.activity.pluginManager.remove( parent.key );
        parent.receiver.activity.finish();
      }
    }
  }
}
