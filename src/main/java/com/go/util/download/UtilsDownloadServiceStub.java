/*
 * Service side of the download interface: a Binder that registers itself under the interface
 * descriptor and leaves the operations abstract for a subclass. asInterface gives callers either
 * the in-process object or a UtilsDownloadServiceProxy, and onTransact decodes each incoming code,
 * reads arguments in the order the proxy wrote them, calls the matching abstract method and writes
 * an exception header plus any result. Codes 1 to 18 are handled here, along with one code that
 * answers with the descriptor; any other code falls through to Binder's own handling.
 */
package com.go.util.download;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;
import java.util.Map;

public abstract class UtilsDownloadServiceStub extends Binder implements IUtilsDownloadService {
    public UtilsDownloadServiceStub() {
        // attachInterface lets queryLocalInterface on this binder return this object, which
        // asInterface relies on within the same process.
        attachInterface(this, "com.go.util.download.IUtilsDownloadService");
    }

    /**
     * A null binder gives null. When the binder is local and its attached interface is an
     * IUtilsDownloadService, that object is returned and calls skip parceling; otherwise calls are
     * marshalled through a new proxy.
     */
    public static IUtilsDownloadService asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface localService = binder.queryLocalInterface("com.go.util.download.IUtilsDownloadService");
        if ((localService != null) && ((localService instanceof IUtilsDownloadService))) {
            return (IUtilsDownloadService) localService;
        }
        return new UtilsDownloadServiceProxy(binder);
    }

    public IBinder asBinder() {
        return this;
    }

    /**
     * Returns true for every handled code; unknown codes return whatever Binder.onTransact
     * returns. Each numbered case calls enforceInterface before reading, which throws if the
     * caller wrote a different token.
     */
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean result = true;
        switch (code) {
            case 1:
                data.enforceInterface("com.go.util.download.IUtilsDownloadService");
                // Mirrors the proxy's presence flag: a 0 int means a null bean was sent and no
                // bean data follows.
                UtilsDownloadBean beanValue = data.readInt() != 0 ?
                        (UtilsDownloadBean) UtilsDownloadBean.CREATOR.createFromParcel(data) : null;
                // resultValue is declared here but reused by later cases, since all cases share
                // the switch's scope; each case assigns it before reading.
                boolean resultValue = addDownloadBean(beanValue);
                reply.writeNoException();
                reply.writeInt((resultValue) ? 1 : 0);
                break;
            case 2:
                data.enforceInterface("com.go.util.download.IUtilsDownloadService");
                addDownloadBeanImpl(data.readLong());
                reply.writeNoException();
                break;
            case 3:
                data.enforceInterface("com.go.util.download.IUtilsDownloadService");
                resultValue = deleteTaskById(data.readLong());
                reply.writeNoException();
                reply.writeInt((resultValue) ? 1 : 0);
                break;
            case 4:
                data.enforceInterface("com.go.util.download.IUtilsDownloadService");
                // Elements are rebuilt with this class's class loader, matching the proxy's
                // writeList.
                List listValue = data.readArrayList(getClass().getClassLoader());
                resultValue = deleteTaskByList(listValue);
                reply.writeNoException();
                reply.writeInt((resultValue) ? 1 : 0);
                break;
            case 5:
                data.enforceInterface("com.go.util.download.IUtilsDownloadService");
                resultValue = pauseTaskById(data.readLong());
                reply.writeNoException();
                reply.writeInt((resultValue) ? 1 : 0);
                break;
            case 6:
                data.enforceInterface("com.go.util.download.IUtilsDownloadService");
                resultValue = continueTaskById(data.readLong());
                reply.writeNoException();
                reply.writeInt((resultValue) ? 1 : 0);
                break;
            case 7:
                data.enforceInterface("com.go.util.download.IUtilsDownloadService");
                resultValue = pauseOrContinueTask(data.readLong());
                reply.writeNoException();
                reply.writeInt(resultValue ? 1 : 0);
                break;
            case 8:
                data.enforceInterface("com.go.util.download.IUtilsDownloadService");
                UtilsDownloadBean taskBean = getUtilsDownloadBean(data.readLong());
                reply.writeNoException();
                if (taskBean != null) {
                    reply.writeInt(1);
                    // Written with flag 1, marking the bean as a return value; the leading 1 tells
                    // the proxy a bean follows, and 0 that the result was null.
                    taskBean.writeToParcel(reply, 1);
                } else {
                    reply.writeInt(0);
                }
                break;
            case 9:
                data.enforceInterface("com.go.util.download.IUtilsDownloadService");
                // the task id precedes the callback binder in the parcel
                long taskId = data.readLong();
                IUtilsDownloadCallback callbackBin = UtilsDownloadCallbackStub
                        .asInterface(data.readStrongBinder());
                long maxSingle = addDownloadTaskListener(taskId, callbackBin);
                reply.writeNoException();
                // The long from the service goes back after the exception header, where the proxy
                // reads it.
                reply.writeLong(maxSingle);
                break;
            case 10:
                data.enforceInterface("com.go.util.download.IUtilsDownloadService");
                // Both arguments are read inside the call expression; Java evaluates them left to
                // right, so the long is read before the string, matching the proxy.
                resultValue = addDownloadTaskListenerByName(data.readLong(), data.readString());
                reply.writeNoException();
                reply.writeInt((resultValue) ? 1 : 0);
                break;
            case 11:
                data.enforceInterface("com.go.util.download.IUtilsDownloadService");
                // taskId and callbackBin were declared in case 9 and are reassigned here through
                // the shared switch scope.
                taskId = data.readLong();
                callbackBin = UtilsDownloadCallbackStub
                        .asInterface(data.readStrongBinder());
                removeDownloadTaskListener(taskId, callbackBin);
                reply.writeNoException();
                break;
            case 12:
                data.enforceInterface("com.go.util.download.IUtilsDownloadService");
                Map map = getDownloadConcurrentHashMap();
                reply.writeNoException();
                // writeMap sends only the entries, so the proxy receives a HashMap.
                reply.writeMap(map);
                break;
            case 13:
                data.enforceInterface("com.go.util.download.IUtilsDownloadService");
                List downloadingTask = getDownloadingTaskSortByTime();
                reply.writeNoException();
                reply.writeList(downloadingTask);
                break;
            case 14:
                data.enforceInterface("com.go.util.download.IUtilsDownloadService");
                List completeList = getDownloadCompleteList();
                reply.writeNoException();
                reply.writeList(completeList);
                break;
            case 15:
                data.enforceInterface("com.go.util.download.IUtilsDownloadService");
                List completeIds = getCompleteIdsByPkgName(data.readString());
                reply.writeNoException();
                reply.writeList(completeIds);
                break;
            case 16:
                data.enforceInterface("com.go.util.download.IUtilsDownloadService");
                removeDownloadCompleteItem(data.readLong());
                reply.writeNoException();
                break;
            case 17:
                data.enforceInterface("com.go.util.download.IUtilsDownloadService");
                addInstalledPackage(data.readString());
                reply.writeNoException();
                break;
            case 18:
                data.enforceInterface("com.go.util.download.IUtilsDownloadService");
                List installTaskList = getInstalledTaskList();
                reply.writeNoException();
                reply.writeList(installTaskList);
                break;
            // Answers with just the descriptor string, with no exception header and no descriptor
            // check, unlike the numbered cases above.
            case 1598968902:
                reply.writeString("com.go.util.download.IUtilsDownloadService");
                break;
            default:
                // Any other code is left to Binder, and its return value becomes this method's
                // result.
                result = super.onTransact(code, data, reply, flags);
        }
        return result;
    }
}
