/*
 * Server-side base for IUtilsDownloadCallback. A subclass implements the callback methods, and
 * this Binder unpacks incoming transactions and calls them. asInterface returns the local object
 * when the binder lives in the same process, so calls skip parceling; otherwise it wraps the
 * binder in UtilsDownloadCallbackProxy. onTransact reads each code in the layout the proxy writes:
 * descriptor check, presence flag, optional bean, extra arguments. It replies with an exception
 * header followed by any results.
 */
package com.go.util.download;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class UtilsDownloadCallbackStub extends Binder implements IUtilsDownloadCallback {

	public UtilsDownloadCallbackStub() {
		// Registered under the descriptor so that asInterface in the same process returns this object.
		attachInterface(this, "com.go.util.download.IUtilsDownloadCallback");
	}

	public IBinder asBinder() {
		return this;
	}

	/**
	 * A null binder gives null. A binder whose local interface is missing or is not an
	 * IUtilsDownloadCallback is wrapped in a proxy, as if it were remote.
	 */
	public static IUtilsDownloadCallback asInterface(IBinder obj) {
		if (obj == null) {
			return null;
		}
		IInterface iin = obj.queryLocalInterface("com.go.util.download.IUtilsDownloadCallback");
		return iin != null && iin instanceof IUtilsDownloadCallback ? (IUtilsDownloadCallback) iin
				: new UtilsDownloadCallbackProxy(obj);
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		switch (code) {
			case 1: {
				// enforceInterface throws a SecurityException when the token differs from the
				// descriptor, so a parcel written for another interface is never decoded.
				data.enforceInterface("com.go.util.download.IUtilsDownloadCallback");
				// A flag of 0 means the proxy sent a null bean, so the callback receives null.
				UtilsDownloadBean ubd = data.readInt() != 0
						? (UtilsDownloadBean) UtilsDownloadBean.CREATOR.createFromParcel(data) : null;
				this.onStart(ubd);
				// This writes the header that the proxy's readException consumes; without it, the
				// proxy would misread the reply.
				reply.writeNoException();
				return true;
			}
			case 2: {
				data.enforceInterface("com.go.util.download.IUtilsDownloadCallback");
				UtilsDownloadBean ubd = data.readInt() != 0
						? (UtilsDownloadBean) UtilsDownloadBean.CREATOR.createFromParcel(data) : null;
				this.onWait(ubd);
				reply.writeNoException();
				return true;
			}
			case 3: {
				data.enforceInterface("com.go.util.download.IUtilsDownloadCallback");
				UtilsDownloadBean ubd = data.readInt() != 0
						? (UtilsDownloadBean) UtilsDownloadBean.CREATOR.createFromParcel(data) : null;
				this.onUpdate(ubd);
				reply.writeNoException();
				return true;
			}
			case 4: {
				data.enforceInterface("com.go.util.download.IUtilsDownloadCallback");
				UtilsDownloadBean ubd = data.readInt() != 0
						? (UtilsDownloadBean) UtilsDownloadBean.CREATOR.createFromParcel(data) : null;
				// Code 4 is decoded like the others above; only the callback that is invoked
				// differs.
				this.onComplete(ubd);
				reply.writeNoException();
				return true;
			}
			case 5: {
				data.enforceInterface("com.go.util.download.IUtilsDownloadCallback");
				UtilsDownloadBean ubd = data.readInt() != 0
						? (UtilsDownloadBean) UtilsDownloadBean.CREATOR.createFromParcel(data) : null;
				this.onFail(ubd);
				reply.writeNoException();
				return true;
			}
			case 6: {
				data.enforceInterface("com.go.util.download.IUtilsDownloadCallback");
				UtilsDownloadBean ubd = data.readInt() != 0
						? (UtilsDownloadBean) UtilsDownloadBean.CREATOR.createFromParcel(data) : null;
				this.onReset(ubd);
				reply.writeNoException();
				return true;
			}
			case 7: {
				data.enforceInterface("com.go.util.download.IUtilsDownloadCallback");
				UtilsDownloadBean ubd = data.readInt() != 0
						? (UtilsDownloadBean) UtilsDownloadBean.CREATOR.createFromParcel(data) : null;
				this.onStop(ubd);
				reply.writeNoException();
				return true;
			}
			case 8: {
				data.enforceInterface("com.go.util.download.IUtilsDownloadCallback");
				UtilsDownloadBean ubd = data.readInt() != 0
						? (UtilsDownloadBean) UtilsDownloadBean.CREATOR.createFromParcel(data) : null;
				this.onCancel(ubd);
				reply.writeNoException();
				return true;
			}
			case 9: {
				data.enforceInterface("com.go.util.download.IUtilsDownloadCallback");
				UtilsDownloadBean ubd = data.readInt() != 0
						? (UtilsDownloadBean) UtilsDownloadBean.CREATOR.createFromParcel(data) : null;
				this.onDestroy(ubd);
				reply.writeNoException();
				return true;
			}
			case 10: {
				data.enforceInterface("com.go.util.download.IUtilsDownloadCallback");
				UtilsDownloadBean ubd = data.readInt() != 0
						? (UtilsDownloadBean) UtilsDownloadBean.CREATOR.createFromParcel(data) : null;
				this.onConnectionSuccess(ubd);
				reply.writeNoException();
				return true;
			}
			case 11: {
				data.enforceInterface("com.go.util.download.IUtilsDownloadCallback");
				UtilsDownloadBean ubd = data.readInt() != 0
						? (UtilsDownloadBean) UtilsDownloadBean.CREATOR.createFromParcel(data) : null;
				// exceptionType is read after the bean, matching the order the proxy writes them.
				int exceptionType = data.readInt();
				// A new result is created for each call and filled by onException. It is then
				// written back after a 1 flag, which the proxy checks before reading it.
				UtilsErrorDispatchResult result = new UtilsErrorDispatchResult();
				this.onException(ubd, exceptionType, result);
				reply.writeNoException();
				reply.writeInt(1);
				result.writeToParcel(reply, 1);
				return true;
			}
			case 12: {
				data.enforceInterface("com.go.util.download.IUtilsDownloadCallback");
				// getId runs in this process, and its value is sent as a long after the exception
				// header.
				long id = this.getId();
				reply.writeNoException();
				reply.writeLong(id);
				return true;
			}
			// 接口描述查询
			case 1598968902:
				// Unlike the numbered cases, this reads no token and writes no exception header;
				// the reply holds only the descriptor string.
				reply.writeString("com.go.util.download.IUtilsDownloadCallback");
				return true;
			default:
				// Any other code is passed to Binder.onTransact.
				return super.onTransact(code, data, reply, flags);
		}
	}
}
