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
		Parcel p1 = Parcel.obtain();// 付
        Parcel p2 = Parcel.obtain();// 收
        try {
            p1.writeInterfaceToken(GoAccountUtilsStub.DESCRIPTOR);
            p1.writeString(url);
            p1.writeString(pluginPackageName);
            p1.writeString(version);
            remote.transact(GoAccountUtilsStub.TRANSACTION_download, p1, p2, 0);
            p2.readException();
        }finally {
            p2.recycle();
            p1.recycle();
        }
	}

}
