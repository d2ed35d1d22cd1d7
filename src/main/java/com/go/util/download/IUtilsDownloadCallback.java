package com.go.util.download;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * 下载回调
 *
 */
public interface IUtilsDownloadCallback extends IInterface{

	/**
	 * Returns the id of this callback. The interface extends IInterface, so implementations can be
	 * invoked across processes through a binder, and every method may throw RemoteException when
	 * the remote side is gone. onException also receives an error code and a
	 * UtilsErrorDispatchResult along with the download.
	 */
	public long getId() throws RemoteException;

	/**
	 * 开始启动
	 * 
	 * @param download
	 * @throws RemoteException
	 */
	public void onStart(UtilsDownloadBean download) throws RemoteException;

	/**
	 * 等待中,还没开始真正进行下载
	 * 
	 * @param download
	 * @throws RemoteException
	 */
	public void onWait(UtilsDownloadBean download) throws RemoteException;

	/**
	 * 在下载过程中连接成功
	 * 
	 * @param download
	 * @throws RemoteException
	 */
	public void onConnectionSuccess(UtilsDownloadBean download) throws RemoteException;

	/**
	 * 下载暂时停止
	 * 
	 * @param download
	 * @throws RemoteException
	 */
	public void onStop(UtilsDownloadBean download) throws RemoteException;

	/**
	 * 下载更新
	 * 
	 * @param download
	 * @throws RemoteException
	 */
	public void onUpdate(UtilsDownloadBean download) throws RemoteException;

	/**
	 * 下载完成了
	 * 
	 * @param download
	 * @throws RemoteException
	 */
	public void onComplete(UtilsDownloadBean download) throws RemoteException;

	/**
	 * 下载失败
	 * 
	 * @param download
	 * @throws RemoteException
	 */
	public void onFail(UtilsDownloadBean download) throws RemoteException;

	/**
	 * 下载出现异常
	 * 
	 * @param download
	 * @param errcode
	 *            异常对应的标号
	 * @param dispatcher
	 * @throws RemoteException
	 */
	public void onException(UtilsDownloadBean download, int errcode, UtilsErrorDispatchResult dispatcher)
			throws RemoteException;

	/**
	 * 用户选择取消
	 * 
	 * @param download
	 * @throws RemoteException
	 */
	public void onCancel(UtilsDownloadBean download) throws RemoteException;

	/**
	 * @param download
	 * @throws RemoteException
	 */
	public void onDestroy(UtilsDownloadBean download) throws RemoteException;

	/**
	 * @param download
	 * @throws RemoteException
	 */
	public void onReset(UtilsDownloadBean download) throws RemoteException;

}
