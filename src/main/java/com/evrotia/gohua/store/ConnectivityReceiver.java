/*
 * Passes connectivity broadcasts on to the owning monitor and asks its listener to refresh only
 * when a network is available after the change, so losing the connection triggers nothing.
 */
package com.evrotia.gohua.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.go.util.log.LogHelper;
import com.evrotia.gohua.util.NetworkUtil;

final class ConnectivityReceiver extends BroadcastReceiver {
  final NetworkChangeMonitor owner;

  ConnectivityReceiver(final NetworkChangeMonitor m) {
    owner = m;
  }

  @Override
  public final void onReceive(final Context context, final Intent intent) {
    final String action = intent.getAction();
    LogHelper.init();
    if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
      if (NetworkUtil.isNetworkAvailable(context)) {
        owner.listener.refresh();
      }
    }
  }
}
