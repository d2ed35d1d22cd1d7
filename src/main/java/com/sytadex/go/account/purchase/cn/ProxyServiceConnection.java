/*
 * Receives the binding result for PaymentServiceBinder. On connect it converts the IBinder with
 * GoAccountUtilsStub.asInterface and stores it in the owner's service field. On disconnect it does
 * nothing.
 */
package com.sytadex.go.account.purchase.cn;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.sytadex.go.launcherex.goaccount.service.GoAccountUtilsStub;

final class ProxyServiceConnection implements ServiceConnection {
	final PaymentServiceBinder owner;

	ProxyServiceConnection(PaymentServiceBinder owner) {
		this.owner = owner;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		owner.service = GoAccountUtilsStub.asInterface(service);
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {

	}
}
