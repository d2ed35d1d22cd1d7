package com.evrotia.gohua.util.download;

import android.os.RemoteException;

final class ContinueTaskTask implements Runnable{	
	final long lTaskId;

	ContinueTaskTask(long l) {
		super();
		lTaskId = l;
	}

	/**
	 * Needs a bound service. A RemoteException is printed and the resume is dropped, not retried.
	 */
	public final void run() {
		try {
			DownloadManager.instance.service.continueTaskById(lTaskId);
		} catch (RemoteException remoteexception) {
			remoteexception.printStackTrace();
		}
	}
}
