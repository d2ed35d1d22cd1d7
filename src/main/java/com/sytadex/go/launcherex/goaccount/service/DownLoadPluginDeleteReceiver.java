/*
 * Clears the running flag of the DownLoadPluginService given at construction whenever any
 * broadcast arrives, logging the current time first.
 */
package com.sytadex.go.launcherex.goaccount.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class DownLoadPluginDeleteReceiver extends BroadcastReceiver {
public DownLoadPluginDeleteReceiver(final DownLoadPluginService service) {
	this.service = service ;
}
@Override
public void onReceive(Context context,Intent intent) {
	Log.w("TAG", "DeleteReceiver ---mContinue = false; "+System.currentTimeMillis());
	// A null service passed to the constructor makes this line throw.
	service.running = false ;
}
final DownLoadPluginService service ;
}
