/*
 * Server-side binder base for IGoAccountUtils: subclasses, such as the one
 * DownLoadPluginService.onBind returns, supply download, and onTransact unpacks incoming parcels
 * into that call. asInterface gives callers the local object directly, or a GoAccountUtilsProxy
 * when the binder is remote.
 */
package com.sytadex.go.launcherex.goaccount.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class GoAccountUtilsStub extends Binder implements IGoAccountUtils {
	
	static final String DESCRIPTOR = "com.sytadex.go.launcherex.goaccount.service.IGoAccountUtilsProxyImpl";
	static final int TRANSACTION_download = IBinder.FIRST_CALL_TRANSACTION;
	
	public static IGoAccountUtils asInterface(IBinder obj) {
		if (obj == null) {
			return null;
		}
		// Within the same process queryLocalInterface returns the stub itself, so calls skip
		// parceling.
		IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
		if(iin != null && iin instanceof IGoAccountUtils) {
			return (IGoAccountUtils) iin;
		}
		return new GoAccountUtilsProxy(obj);
	}
	
	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		boolean result = true;
		switch (code) {
			case INTERFACE_TRANSACTION:{
				reply.writeString(DESCRIPTOR);
				break;
			}
			case TRANSACTION_download:{
				// Rejects parcels whose interface token differs from DESCRIPTOR.
				data.enforceInterface(DESCRIPTOR);
				String httpurl = data.readString() ;
				String packagename = data.readString();
				String versionname = data.readString();
				download(httpurl,packagename,versionname);
				reply.writeNoException();
				break;
			}
			default:{
				result = super.onTransact(code, data, reply, flags);
			}
		}
		return result;
	}
}
