package com.evrotia.gohua.util.download;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Environment;
import android.os.RemoteException;

import com.go.util.download.IUtilsDownloadCallback;
import com.go.util.download.IUtilsDownloadService;
import com.go.util.download.UtilsDownloadBean;
import com.go.util.download.UtilsDownloadService;
import com.evrotia.gohua.util.NetworkUtil;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Process-wide front end to the bound download service. Calls made before the service connects are
 * queued and replayed once it binds.
 */
public final class DownloadManager{
	
    public static final String themePath = Environment.getExternalStorageDirectory() + "/Jubao/download/theme/";
    public static final String themeApkPath = Environment.getExternalStorageDirectory() + "/Jubao/download/themeapk/";
    public static final String appPath = Environment.getExternalStorageDirectory() + "/Jubao/download/app/";
    
	
	IUtilsDownloadService service;
	private Context context;
	private ServiceConnection connection;
	/**
	 * Returns the singleton, which stays null until init has run.
	 */
	public static DownloadManager current() {
		return instance;
	}
	/**
	 * Registers a callback for one task, and defers it while the service is unbound. Always
	 * returns 0.
	 */
	public static long addTaskListener(final long lTaskId, final IUtilsDownloadCallback callback) {
		Runnable add = new AddTaskListenerTask(callback, lTaskId);
		if (instance.service == null) {
			instance.enqueue(add);
		} else {
			add.run();
		}
		return 0;
	}
	public static void deleteTask(long lTaskId) {
		Runnable delete = new DeleteTaskTask(lTaskId);
		if (instance.service == null) {
			instance.enqueue(delete);
		} else {
			delete.run();
		}
	}
	/**
	 * Returns null while the service is unbound or the remote call fails. This read is never
	 * queued.
	 */
	public static UtilsDownloadBean getDownloadBean(long lTaskId) {
		UtilsDownloadBean bean = null;
		if (instance.service != null) {
			try {
				bean = instance.service.getUtilsDownloadBean(lTaskId);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return bean;
	}
	// Queues the task until the service is bound
	private synchronized void enqueue(final Runnable r) {
		// Every enqueue also asks for a bind, so several bind requests may be made before the
		// connection arrives.
		pendingTasks.offer(r);
		bindService();
	}
	/**
	 * Creates and binds the singleton once; later calls return it and ignore their context. Every
	 * static operation here reads instance, so init must run first.
	 */
	public synchronized static DownloadManager init(Context context) {
		if (instance == null) {
			instance = new DownloadManager(context);
			instance.bindService();
		}
		return instance;
	}
	
	/**
	 * Offered under this manager's lock and drained by the connection callback.
	 */
	Queue pendingTasks = new LinkedList();
	static DownloadManager instance;
	
	private DownloadManager(Context context) {
		this.context = null;
		// The connection holds this manager so it can set service and drain the queue.
		connection = new DownloadServiceConnection(this);
		this.context = context;
	}
	public static void pauseTask(long lTaskId) {
		Runnable pause = new PauseTaskTask(lTaskId);
		if (instance.service == null) {
			instance.enqueue(pause);
		} else {
			pause.run();
		}
	}
	
	/**
	 * A failed bind is only printed. Queued tasks then wait for a later bind that succeeds.
	 */
	final void bindService() {
		try {
			context.bindService(new Intent(context, UtilsDownloadService.class),
					connection, Context.BIND_AUTO_CREATE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The download is silently dropped when no network is available.
	 */
	public synchronized static void addDownload(UtilsDownloadBean bean) {
	    if(!NetworkUtil.isNetworkAvailable(instance.context)){
        	return;
        }
		if (bean.mPath == null)
            bean.mPath = new StringBuilder().append(themePath).append(bean.mName).append(System.currentTimeMillis()).append(".apk").toString();
		// A task id of 0 means none was given, and the current time in milliseconds becomes the
		// id.
		if (bean.mTaskId == 0)
			bean.mTaskId = System.currentTimeMillis();
		Runnable add = new AddDownloadTask(bean);
		if (instance.service == null) {
			instance.enqueue(add);
		} else {
			add.run();
		}
	}
	public static void continueTask(long lTaskId) {
	    
	    // Continue is dropped without a network, while pause and delete are not checked.
	    if(!NetworkUtil.isNetworkAvailable(instance.context)){
        	return;
        }
		Runnable cont = new ContinueTaskTask(lTaskId);
		if (instance.service == null) {
			instance.enqueue(cont);
		} else {
			cont.run();
		}
	}
	
	/**
	 * Does nothing while the service is unbound; this request is not queued.
	 */
	public static void removeCompletedItem(long lTaskId) {
		if(instance.service != null){
			try {
				instance.service.removeDownloadCompleteItem(lTaskId);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
}
