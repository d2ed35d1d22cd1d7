package com.evrotia.gohua.util.download;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.go.util.download.UtilsDownloadServiceStub;

/**
 * Ties the manager's service field to the bind lifecycle.
 */
final class DownloadServiceConnection implements ServiceConnection{
	final DownloadManager	manager;
	
	DownloadServiceConnection(DownloadManager manager) {
		super();
		this.manager = manager;
		
	}
	
	public final void onServiceConnected(ComponentName componentname, IBinder ibinder) {
		manager.service = UtilsDownloadServiceStub.asInterface(ibinder);
		// Run every task queued while the service was unbound
		for (Runnable runnable = (Runnable) manager.pendingTasks.poll(); runnable != null; runnable = (Runnable) manager.pendingTasks.poll()) {
			// Tasks run on the thread that delivers this callback, in the order they were queued.
			runnable.run();
			Thread.yield();
		}
	}
	
	public final void onServiceDisconnected(ComponentName componentname) {
		// With service cleared, new calls are queued, and rebinding replays them on reconnect.
		manager.service = null;
		manager.bindService();
	}
	
}
