package com.go.util.download;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;
import java.util.Map;

/**
 * The download service's binder interface; the comment on each method gives its transaction code
 * in UtilsDownloadServiceStub and UtilsDownloadServiceProxy.
 */
public interface IUtilsDownloadService extends IInterface {
	/** 1 */
	boolean addDownloadBean(UtilsDownloadBean bean) throws RemoteException;

	/** 2 */
	void addDownloadBeanImpl(long taskId) throws RemoteException;

	/** 3 */
	boolean deleteTaskById(long taskId) throws RemoteException;

	/** 4 */
	boolean deleteTaskByList(List taskIdList) throws RemoteException;

	/** 5 */
	boolean pauseTaskById(long taskId) throws RemoteException;

	/** 6 */
	boolean continueTaskById(long taskId) throws RemoteException;

	/** 7 */
	boolean pauseOrContinueTask(long taskId) throws RemoteException;

	/** 8 */
	UtilsDownloadBean getUtilsDownloadBean(long taskId) throws RemoteException;

	/** 9 */
	long addDownloadTaskListener(long taskId, IUtilsDownloadCallback callback) throws RemoteException;

	/** 10 */
	boolean addDownloadTaskListenerByName(long taskId, String callbackClassName) throws RemoteException;

	/** 11 */
	void removeDownloadTaskListener(long taskId, IUtilsDownloadCallback callback) throws RemoteException;

	/** 12 */
	Map getDownloadConcurrentHashMap() throws RemoteException;

	/** 13 */
	List getDownloadingTaskSortByTime() throws RemoteException;

	/** 14 */
	List getDownloadCompleteList() throws RemoteException;

	/** 15 */
	List getCompleteIdsByPkgName(String packageName) throws RemoteException;

	/** 16 */
	void removeDownloadCompleteItem(long taskId) throws RemoteException;

	/** 17 */
	void addInstalledPackage(String packageName) throws RemoteException;

	/** 18 */
	List getInstalledTaskList() throws RemoteException;
}
