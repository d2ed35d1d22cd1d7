/*
 * Client-side binder proxy that packs download calls into a transaction on the remote object. It
 * writes the token, url, package name and version in the same order that
 * GoAccountUtilsStub.onTransact reads them.
 */
package com.sytadex.go.launcherex.goaccount.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class GoAccountUtilsProxy implements IGoAccountUtils {
	
	private IBinder remote ;
	
	GoAccountUtilsProxy(IBinder remote) {
		this.remote = remote;
	}
	
	@Override
	public IBinder asBinder() {
		return remote;
	}
	
	@Override
	public void download(String url, String pluginPackageName, String version)  throws RemoteException {
		Parcel data = Parcel.obtain();// 付
        Parcel reply = Parcel.obtain();// 收
        try {
            data.writeInterfaceToken(GoAccountUtilsStub.DESCRIPTOR);
            data.writeString(url);
            data.writeString(pluginPackageName);
            data.writeString(version);
            remote.transact(GoAccountUtilsStub.TRANSACTION_download, data, reply, 0);
            // Rethrows any exception the remote side wrote into the reply; the finally block
            // recycles both parcels even then.
            reply.readException();
        }finally {
            reply.recycle();
            data.recycle();
        }
	}

}
