/*
 * Client side of the download service interface: each method packs its arguments into a pooled
 * Parcel behind the interface descriptor, sends them over the held IBinder with a fixed
 * transaction code, and reads the answer back. The codes and the order of writes and reads in each
 * method must match the dispatch in UtilsDownloadServiceStub, which reads the same fields in the
 * same order and writes the reply fields this class expects. Every call passes flags 0, so it
 * blocks until the reply arrives, and both parcels are recycled in a finally block whether the
 * call returns or throws.
 */
package com.go.util.download;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;
import java.util.Map;

final class UtilsDownloadServiceProxy implements IUtilsDownloadService {
    /**
     * Binder that every transaction goes through; it is set only in the constructor.
     */
    private IBinder binder;

    UtilsDownloadServiceProxy(IBinder binder) {
        this.binder = binder;
    }

    /**
     * Sends code 1 with a presence flag ahead of the bean: 1 followed by the parceled bean, or 0
     * alone for null, so the stub can tell a null argument apart from an empty bean. The reply is
     * an exception header then an int, where any nonzero value means true.
     */
    public final boolean addDownloadBean(UtilsDownloadBean bean) throws RemoteException {
        boolean returnValue = false;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.go.util.download.IUtilsDownloadService");
            if (bean != null) {
                data.writeInt(1);
                bean.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            binder.transact(1, data, reply, 0);
            // readException rethrows an exception recorded by the service side before any result
            // is read; the int is read only after it succeeds.
            reply.readException();
            returnValue = reply.readInt() == 0 ? false : true;
            return returnValue;
        } finally {
            // Recycled in finally so the pooled parcels are returned even when transact or
            // readException throws.
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 2 carries only the id; the reply holds nothing beyond the exception header, yet it is
     * still read so remote failures surface here.
     */
    public final void addDownloadBeanImpl(long ID) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.go.util.download.IUtilsDownloadService");
            data.writeLong(ID);
            binder.transact(2, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 9 writes the task id first and then the callback's binder, or null when no callback is
     * given; the stub reads them in that order. The long returned is whatever the service method
     * returned, passed back unchanged.
     */
    public final long addDownloadTaskListener(long taskID, IUtilsDownloadCallback CallBackListener)
            throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.go.util.download.IUtilsDownloadService");
            data.writeLong(taskID);
            data.writeStrongBinder((CallBackListener != null) ? CallBackListener.asBinder() : null);
            binder.transact(9, data, reply, 0);
            reply.readException();
            return reply.readLong();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 10 sends the id, then the package name; a nonzero reply int maps to true.
     */
    public final boolean addDownloadTaskListenerByName(long taskID, String packageName)
            throws RemoteException {
        boolean result = false;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.go.util.download.IUtilsDownloadService");
            data.writeLong(taskID);
            data.writeString(packageName);
            binder.transact(10, data, reply, 0);
            reply.readException();
            result = reply.readInt() != 0;
            return result;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 17, one string argument, no result value.
     */
    public final void addInstalledPackage(String packName) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.go.util.download.IUtilsDownloadService");
            data.writeString(packName);
            binder.transact(17, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Returns the wrapped binder rather than the proxy itself.
     */
    public final IBinder asBinder() {
        return this.binder;
    }

    /**
     * Codes 6, 3 and 5 (continue, delete and pause by id) share one shape: a single long in, a 0/1
     * int back.
     */
    public final boolean continueTaskById(long taskID) throws RemoteException {
        boolean resultValue = false;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.go.util.download.IUtilsDownloadService");
            data.writeLong(taskID);
            binder.transact(6, data, reply, 0);
            reply.readException();
            resultValue = reply.readInt() != 0;
            return resultValue;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    public final boolean deleteTaskById(long taskID) throws RemoteException {
        boolean resultValue = false;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.go.util.download.IUtilsDownloadService");
            data.writeLong(taskID);
            binder.transact(3, data, reply, 0);
            reply.readException();
            resultValue = reply.readInt() != 0;
            return resultValue;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * The list goes through writeList, so its elements must be types Parcel can write generically;
     * the stub reads it back with readArrayList.
     */
    public final boolean deleteTaskByList(List taskIdList) throws RemoteException {
        boolean resultValue = false;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.go.util.download.IUtilsDownloadService");
            data.writeList(taskIdList);
            binder.transact(4, data, reply, 0);
            reply.readException();
            resultValue = reply.readInt() != 0;
            return resultValue;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Lists in replies are read with this class's class loader, which lets the parcel find the
     * classes of Parcelable elements defined alongside this class. For code 15 the only argument
     * is the package name.
     */
    public final List getCompleteIdsByPkgName(String packageName) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.go.util.download.IUtilsDownloadService");
            data.writeString(packageName);
            binder.transact(15, data, reply, 0);
            reply.readException();
            return reply.readArrayList(getClass().getClassLoader());
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 14, no arguments; the reply is a list the stub wrote with writeList.
     */
    public final List getDownloadCompleteList() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.go.util.download.IUtilsDownloadService");
            binder.transact(14, data, reply, 0);
            reply.readException();
            return reply.readArrayList(getClass().getClassLoader());
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 12 returns a HashMap built by readHashMap whatever map type the service used, since
     * only the entries cross the binder.
     */
    public final Map getDownloadConcurrentHashMap() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.go.util.download.IUtilsDownloadService");
            binder.transact(12, data, reply, 0);
            reply.readException();
            return reply.readHashMap(getClass().getClassLoader());
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 13; the list arrives in the order the service wrote it.
     */
    public final List getDownloadingTaskSortByTime() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.go.util.download.IUtilsDownloadService");
            binder.transact(13, data, reply, 0);
            reply.readException();
            return reply.readArrayList(getClass().getClassLoader());
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 18, the same list-reading pattern as the other getters.
     */
    public final List getInstalledTaskList() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.go.util.download.IUtilsDownloadService");
            binder.transact(18, data, reply, 0);
            reply.readException();
            return reply.readArrayList(getClass().getClassLoader());
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 8. The reply carries a presence int after the exception header; 0 means the service had
     * no bean and null is returned, otherwise the bean follows and is rebuilt through CREATOR.
     */
    public final UtilsDownloadBean getUtilsDownloadBean(long taskID) throws RemoteException {
        UtilsDownloadBean _result = null;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.go.util.download.IUtilsDownloadService");
            data.writeLong(taskID);
            binder.transact(8, data, reply, 0);
            reply.readException();
            if (reply.readInt() != 0) {
                _result = (UtilsDownloadBean) UtilsDownloadBean.CREATOR.createFromParcel(reply);
            }
            return _result;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 7 sends one id; which of pause or continue happens is decided by the service, and the
     * 0/1 reply becomes the result.
     */
    public final boolean pauseOrContinueTask(long taskID) throws RemoteException {
        boolean result = false;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.go.util.download.IUtilsDownloadService");
            data.writeLong(taskID);
            binder.transact(7, data, reply, 0);
            reply.readException();
            result = reply.readInt() != 0;
            return result;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    public final boolean pauseTaskById(long taskID) throws RemoteException {
        boolean resultValue = false;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.go.util.download.IUtilsDownloadService");
            data.writeLong(taskID);
            binder.transact(5, data, reply, 0);
            reply.readException();
            resultValue = reply.readInt() != 0;
            return resultValue;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 16, one id, no result.
     */
    public final void removeDownloadCompleteItem(long ID) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.go.util.download.IUtilsDownloadService");
            data.writeLong(ID);
            binder.transact(16, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 11 mirrors code 9's layout (id, then callback binder or null) but expects nothing back
     * beyond the exception header.
     */
    public final void removeDownloadTaskListener(long taskID,
            IUtilsDownloadCallback CallBackListener) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.go.util.download.IUtilsDownloadService");
            data.writeLong(taskID);
            data.writeStrongBinder((CallBackListener != null) ? CallBackListener.asBinder()
                    : null);
            binder.transact(11, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
