/*
 * Closes the owner's activity when the named plugin process is running, or else when the owner's
 * url is still in the plugin manager, which it removes first.
 */
package com.sytadex.go.account.plugin;

import com.go.util.net.NetworkUtil;

final class FinishAfterPluginCheckTask implements Runnable
{
  final PluginReadyRunnable owner;
  
  FinishAfterPluginCheckTask( PluginReadyRunnable owner )
  {
    this.owner = owner;
  }
  
  public final void run() {
    boolean exist = NetworkUtil.isProcessRunning( owner.receiver.activity.context, "com.sytadex.go.launcherex:platform.gameplugin" );
    if ( exist ) {        
      owner.receiver.activity.finish();
    }
    else if ( owner.receiver.activity.pluginManager.contains( owner.url ) ) {
      owner.receiver.activity.pluginManager.remove( owner.url );
      owner.receiver.activity.finish();
    }
  }
}
