/*
 * Client side of IUtilsDownloadCallback: each call is sent as a Binder transaction on the wrapped
 * IBinder. Every method obtains a request and a reply Parcel and writes the interface descriptor.
 * For a bean it writes a presence flag, 1 followed by the bean or 0 for null, then sends a fixed
 * transaction code, and readException rethrows any exception reported by the other side. Flags 0
 * make each transact synchronous, so the caller blocks until the reply arrives. Both Parcels are
 * recycled in finally blocks, so they return to the pool even when transact or readException
 * throws.
 */
package com.go.util.download;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Package-private; UtilsDownloadCallbackStub.asInterface creates it when the binder has no local
 * IUtilsDownloadCallback.
 */
final class UtilsDownloadCallbackProxy implements IUtilsDownloadCallback {

   /**
    * The binder that every call is sent to; asBinder returns it unchanged.
    */
   private IBinder remote;

   UtilsDownloadCallbackProxy(IBinder remote) {
      this.remote = remote;
   }

   @Override
   public final IBinder asBinder() {
      return this.remote;
   }

   @Override
   public final long getId() throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();

      long _result;
      try {
         // The stub's enforceInterface checks this token before reading anything else.
         data.writeInterfaceToken("com.go.util.download.IUtilsDownloadCallback");
         // Code 12 carries no arguments. The stub answers with one long, which is read after the
         // exception header.
         this.remote.transact(12, data, reply, 0);
         reply.readException();
         _result = reply.readLong();
      } finally {
         reply.recycle();
         data.recycle();
      }

      return _result;
   }

   @Override
   public final void onCancel(UtilsDownloadBean ubd) throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();

      try {
         data.writeInterfaceToken("com.go.util.download.IUtilsDownloadCallback");
         // The int flag lets the receiver tell a null bean from a present one before it calls
         // CREATOR.createFromParcel.
         if(ubd != null) {
            data.writeInt(1);
            ubd.writeToParcel(data, 0);
         } else {
            data.writeInt(0);
         }

         // Code 8 reaches onCancel in the stub, and the reply carries only the exception header.
         this.remote.transact(8, data, reply, 0);
         reply.readException();
      } finally {
         reply.recycle();
         data.recycle();
      }

   }

   @Override
   public final void onComplete(UtilsDownloadBean ubd) throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();

      try {
         data.writeInterfaceToken("com.go.util.download.IUtilsDownloadCallback");
         if(ubd != null) {
            data.writeInt(1);
            ubd.writeToParcel(data, 0);
         } else {
            data.writeInt(0);
         }

         // Code 4 reaches onComplete; nothing is read back beyond the exception header.
         this.remote.transact(4, data, reply, 0);
         reply.readException();
      } finally {
         reply.recycle();
         data.recycle();
      }

   }

   @Override
   public final void onConnectionSuccess(UtilsDownloadBean ubd) throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();

      try {
         data.writeInterfaceToken("com.go.util.download.IUtilsDownloadCallback");
         if(ubd != null) {
            data.writeInt(1);
            ubd.writeToParcel(data, 0);
         } else {
            data.writeInt(0);
         }

         // Code 10 reaches onConnectionSuccess.
         this.remote.transact(10, data, reply, 0);
         reply.readException();
      } finally {
         reply.recycle();
         data.recycle();
      }

   }

   @Override
   public final void onDestroy(UtilsDownloadBean ubd) throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();

      try {
         data.writeInterfaceToken("com.go.util.download.IUtilsDownloadCallback");
         if(ubd != null) {
            data.writeInt(1);
            ubd.writeToParcel(data, 0);
         } else {
            data.writeInt(0);
         }

         // Code 9 reaches onDestroy.
         this.remote.transact(9, data, reply, 0);
         reply.readException();
      } finally {
         reply.recycle();
         data.recycle();
      }

   }

   @Override
   public final void onException(UtilsDownloadBean ubd, int exceptionType, UtilsErrorDispatchResult result) throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();

      try {
         data.writeInterfaceToken("com.go.util.download.IUtilsDownloadCallback");
         if(ubd != null) {
            data.writeInt(1);
            ubd.writeToParcel(data, 0);
         } else {
            data.writeInt(0);
         }

         // exceptionType goes after the bean, the order in which the stub reads them.
         data.writeInt(exceptionType);
         this.remote.transact(11, data, reply, 0);
         reply.readException();
         // The stub in this package always writes 1 followed by the filled result, so result must
         // be non-null here. Its fields are overwritten from the reply, which is how the other
         // side's answer reaches the caller.
         if(reply.readInt() != 0) {
            result.readFromParcel(reply);
         }
      } finally {
         reply.recycle();
         data.recycle();
      }

   }

   @Override
   public final void onFail(UtilsDownloadBean ubd) throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();

      try {
         data.writeInterfaceToken("com.go.util.download.IUtilsDownloadCallback");
         if(ubd != null) {
            data.writeInt(1);
            ubd.writeToParcel(data, 0);
         } else {
            data.writeInt(0);
         }

         // Code 5 reaches onFail.
         this.remote.transact(5, data, reply, 0);
         reply.readException();
      } finally {
         reply.recycle();
         data.recycle();
      }

   }

   @Override
   public final void onReset(UtilsDownloadBean ubd) throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();

      try {
         data.writeInterfaceToken("com.go.util.download.IUtilsDownloadCallback");
         if(ubd != null) {
            data.writeInt(1);
            ubd.writeToParcel(data, 0);
         } else {
            data.writeInt(0);
         }

         // Code 6 reaches onReset.
         this.remote.transact(6, data, reply, 0);
         reply.readException();
      } finally {
         reply.recycle();
         data.recycle();
      }

   }

   @Override
   public final void onStart(UtilsDownloadBean ubd) throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();

      try {
         data.writeInterfaceToken("com.go.util.download.IUtilsDownloadCallback");
         if(ubd != null) {
            data.writeInt(1);
            ubd.writeToParcel(data, 0);
         } else {
            data.writeInt(0);
         }

         // Code 1 reaches onStart.
         this.remote.transact(1, data, reply, 0);
         reply.readException();
      } finally {
         reply.recycle();
         data.recycle();
      }

   }

   @Override
   public final void onStop(UtilsDownloadBean ubd) throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();

      try {
         data.writeInterfaceToken("com.go.util.download.IUtilsDownloadCallback");
         if(ubd != null) {
            data.writeInt(1);
            ubd.writeToParcel(data, 0);
         } else {
            data.writeInt(0);
         }

         // Code 7 reaches onStop.
         this.remote.transact(7, data, reply, 0);
         reply.readException();
      } finally {
         reply.recycle();
         data.recycle();
      }

   }

   @Override
   public final void onUpdate(UtilsDownloadBean ubd) throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();

      try {
         data.writeInterfaceToken("com.go.util.download.IUtilsDownloadCallback");
         if(ubd != null) {
            data.writeInt(1);
            ubd.writeToParcel(data, 0);
         } else {
            data.writeInt(0);
         }

         // Code 3 reaches onUpdate.
         this.remote.transact(3, data, reply, 0);
         reply.readException();
      } finally {
         reply.recycle();
         data.recycle();
      }

   }

   @Override
   public final void onWait(UtilsDownloadBean ubd) throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();

      try {
         data.writeInterfaceToken("com.go.util.download.IUtilsDownloadCallback");
         if(ubd != null) {
            data.writeInt(1);
            ubd.writeToParcel(data, 0);
         } else {
            data.writeInt(0);
         }

         // Code 2 reaches onWait; as in the other one-way notifications, the reply carries only
         // the exception header.
         this.remote.transact(2, data, reply, 0);
         reply.readException();
      } finally {
         reply.recycle();
         data.recycle();
      }

   }
}
