/*
 * Callbacks a download reports through, each receiving the bean; onStateChanged also carries an
 * integer state code, and isSpaceShort answers true when there is too little space to go on.
 */
package com.go.util.download;

/***
 * 下载监听接口
 */
public interface DownloadListener {
	/** 下载状态改变通知 */
	public void onStateChanged(UtilsDownloadBean bean, int state);

	public void onDownloadPaused(UtilsDownloadBean bean);

	public void onDownloadProgress(UtilsDownloadBean bean);

	public void onDownloadCancelled(UtilsDownloadBean bean);

	/** 下载重新开始 */
	public void onDownloadRestart(UtilsDownloadBean bean);

	public void onDownloadWaiting(UtilsDownloadBean bean);

	/** 下载完成通知 */
	public void onDownloadFinished(UtilsDownloadBean bean);

	public void onDownloadDeleted(UtilsDownloadBean bean);

	/** 记录任务并检查剩余空间，空间不足时返回true */
	public boolean isSpaceShort(UtilsDownloadBean bean);
}
