package com.evrotia.gohua.util.download;

import android.os.RemoteException;

final class DeleteTaskTask implements Runnable{
	
	final long lTaskId;
	
	DeleteTaskTask(long l) {
		super();
		lTaskId = l;
	}
	
	/**
	 * Needs a bound service. A RemoteException is printed and the delete is dropped, not retried.
	 */
	public final void run() {
		try {
			DownloadManager.instance.service.deleteTaskById(lTaskId);
		} catch (RemoteException remoteexception) {
			remoteexception.printStackTrace();
		}
	}
	
}
