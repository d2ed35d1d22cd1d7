/*
 * Registers a connectivity receiver on the given context and forwards network-available events to
 * a refresh callback; the registered flag makes repeated register or unregister calls do nothing.
 */
package com.evrotia.gohua.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.go.util.log.LogHelper;

public final class NetworkChangeMonitor {

  private BroadcastReceiver receiver;
  final Context context;
  final RefreshCallback listener;
  boolean registered;

  public NetworkChangeMonitor(final Context ctx, final RefreshCallback l) {
    receiver = new ConnectivityReceiver(this);
    context = ctx;
    listener = l;
  }

  public final void register() {
    if (!registered) {
      final IntentFilter intentfilter = new IntentFilter();
      intentfilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
      context.registerReceiver(receiver, intentfilter);
      registered = true;
      LogHelper.init();
    }
  }

  public final void unregister() {
    if (registered) {
      LogHelper.init();
      registered = false;
      // The flag is cleared before unregistering, so if the context rejects the receiver, the
      // stack trace is printed and the monitor still counts as unregistered.
      try {
        if (receiver != null) {
          context.unregisterReceiver(receiver);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }
}
