/*
 * Receives one notification carrying the download thread whose run has completed.
 */
package com.go.util.download;

public interface DownloadCallback {
	
	void onFinished(DownloadThread2 thread);

}
