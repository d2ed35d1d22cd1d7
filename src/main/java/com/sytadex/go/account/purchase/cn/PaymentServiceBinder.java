/*
 * Binds the host activity to the DownLoadPluginService component in its own package with
 * BIND_AUTO_CREATE as soon as it is constructed. ProxyServiceConnection fills the service field
 * once the binding completes. unbind releases the binding and drops the activity reference.
 */
package com.sytadex.go.account.purchase.cn;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.sytadex.go.launcherex.goaccount.service.IGoAccountUtils;

public final class PaymentServiceBinder {
	private ServiceConnection connection = new ProxyServiceConnection(this);
	private Activity activity;
	/**
	 * Stays null until onServiceConnected runs, which happens asynchronously after the constructor
	 * returns.
	 */
	IGoAccountUtils service;

	public PaymentServiceBinder(Activity activity) {
		this.activity = activity;
		Intent intent = new Intent();
		intent.setComponent(new ComponentName(this.activity.getPackageName(),
				"com.sytadex.go.launcherex.goaccount.service.DownLoadPluginService"));
		this.activity.bindService(intent, connection, Context.BIND_AUTO_CREATE);
	}

	public final void unbind() {
		// A failing unbind is only logged; after activity is nulled, a second call throws
		// NullPointerException inside this try and is logged too.
		try {
			activity.unbindService(connection);
		} catch (Exception e) {
			e.printStackTrace();
		}
		activity = null;
	}
}
