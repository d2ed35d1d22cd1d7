package com.evrotia.gohua.util.download;

import android.os.RemoteException;

final class PauseTaskTask implements Runnable{
	final long lTaskId;
	
	PauseTaskTask(long l) {
		super();
		lTaskId = l;
	}
	
	/**
	 * Needs a bound service. A RemoteException is printed and the pause is dropped, not retried.
	 */
	public final void run() {
		try {
			DownloadManager.instance.service.pauseTaskById(lTaskId);
		} catch (RemoteException remoteexception) {
			remoteexception.printStackTrace();
		}
	}
	
}
