package com.evrotia.gohua.util.download;

import android.os.RemoteException;

import com.go.util.download.IUtilsDownloadCallback;

/**
 * Deferred listener registration for one task id, replayed from the pending queue when the service
 * was unbound at call time.
 */
final class AddTaskListenerTask implements Runnable
{
    final IUtilsDownloadCallback callback;
    final long                   lTaskId;

    AddTaskListenerTask(IUtilsDownloadCallback iUtilsDownloadCallback, long l)
    {
        super();
        callback = iUtilsDownloadCallback;
        lTaskId = l;
    }

    public final void run()
    {
        try
        {
            String s = "callback: " + callback;


            // Needs a bound service. Failures are printed and not retried.
            DownloadManager.instance.service.addDownloadTaskListener(lTaskId, callback);
        }
        catch (RemoteException remoteexception)
        {
            remoteexception.printStackTrace();
        }
    }
}
