package com.evrotia.gohua.util.download;

import android.os.RemoteException;

import com.go.util.download.IUtilsDownloadCallback;
import com.go.util.download.UtilsDownloadBean;

final class AddDownloadTask implements Runnable{
	final UtilsDownloadBean	bean;
	
	AddDownloadTask(UtilsDownloadBean downloadbean) {
		super();
		this.bean = downloadbean;
	}
	
	/**
	 * The bean is added first, then its callbacks are attached, then addDownloadBeanImpl runs. A
	 * RemoteException skips the remaining steps.
	 */
	public final void run() {
		try {
			DownloadManager.instance.service.addDownloadBean(bean);
			
			for(int i = 0; i < bean.mCallback.size(); i++) {
				
				String callbackLog = "callback: " +  bean.mCallback.get(i);
			
				// Goes through addTaskListener, which queues the listener if the service has since
				// disconnected.
				DownloadManager.addTaskListener(bean.mTaskId, bean.mCallback.get(i));
			}
			
			DownloadManager.instance.service.addDownloadBeanImpl(bean.mTaskId);
		} catch (RemoteException remoteexception) {
			remoteexception.printStackTrace();
		}
	}
	
}
