/*
 * Prepares one download on its own thread. It opens a connection for the bean's URL, rejects
 * non-2xx responses and blocked content types, and stores the total size and the server's MD5
 * header. It then compares the temporary and final files with that size: a full-size file only
 * gets an MD5 check, and otherwise the 200 or 206 response decides between restarting and
 * resuming. If the listener reports enough space, it closes this connection and hands the task to
 * DownloadTask.startWorker. Failures reach the listener through onStateChanged with an integer
 * code, and most also go to CrashReporter.
 */
package com.go.util.download;

import com.evrotia.gohua.util.statistic.CrashReporter;
import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.SocketException;

final class DownloadThread extends Thread {
	/**
	 * Shared task state: run reads bean, listener and context from it, and writes serverMd5 and
	 * tempFile into it for later steps.
	 */
	final DownloadTask task;

	DownloadThread(DownloadTask task) {
		super();
		this.task = task;
	}

	@Override
	public final void run() {
		super.run();
		HttpURLConnection conn = null;
		task.listener.onDownloadPaused(task.bean);
		try {
			conn = DownloadTask.openConnection(task, task.bean.mUrl);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// 未能建立连接时直接通知失败
			if (conn == null) {
				task.listener.onStateChanged(task.bean, 1);// 下载失败未知异常
				return;
			}
		}

		int resCode = 0;
		try {
			resCode = conn.getResponseCode();
		} catch (IOException e) {

			e.printStackTrace();
			conn.disconnect();
			CrashReporter.getInstance(task.context).reportException(task.context, e, 1);
			task.listener.onStateChanged(task.bean, 1);
			return;
		} catch (Exception e) {
			e.printStackTrace();
			conn.disconnect();
			CrashReporter.getInstance(task.context).reportException(task.context, e, 1);
			task.listener.onStateChanged(task.bean, 1);
			return;
		}
		ContentTypeChecker mTypeChecker = new ContentTypeChecker();

		String resCodeStr = String.valueOf(resCode);
		// Only the first digit is checked, as text. For example, 206 passes and 304 does not.
		if (!resCodeStr.startsWith("2")) {
			conn.disconnect();
			CrashReporter.getInstance(task.context).reportException(task.context, null, 1);
			task.listener.onStateChanged(task.bean, 1);
			return;
		}
		if (mTypeChecker.isBlocked(conn.getContentType())) {
			conn.disconnect();
			CrashReporter.getInstance(task.context).reportException(task.context, null, 1);
			task.listener.onStateChanged(task.bean, 5);
			return;

		}

		try {

			long content_length = 0;

			String str_length = conn.getHeaderField("content-range");
			String s = "0 content_length:" + str_length;
			if (str_length != null) {
				// Takes the text after the slash, which is the full file size rather than the
				// length of the range.
				String str = str_length.substring(str_length.indexOf("/") + 1, str_length.length());// bytes
				// 2610827-2610828/2610829
				content_length = Long.valueOf(str);
				s = "1 content_length:" + content_length;

			} else {
				// Without Content-Range, the whole response length is used, and getContentLength
				// returns -1 when that header is absent.
				content_length = conn.getContentLength();
				s = "2 content_length:" + content_length;
			}
			task.bean.saveTotleSize(content_length);
			task.serverMd5 = conn.getHeaderField("MD5");
			s = "MD5:" + task.serverMd5;
			task.bean.mTotleSize = content_length;
			int responseCode = resCode;
			System.setProperty("http.keepAlive", "false");
			task.tempFile = new File(task.bean.getBakPath());


			/**
			 * 1.临时文件大小等于服务器给出的目标文件大小时，标记为下载完成 <br>
			 * 2.临时文件大于服务器给出的大小时，重置下载 <br>
			 * 3.目标文件大小等于服务器给出的大小时，标记为下载完成，否则删除目标文件，重新下载
			 */
			long tempsize = task.tempFile.length();
			if (tempsize == task.bean.mTotleSize) {
				task.finishDownload();
				task.bean.mDownloadSize = task.bean.mTotleSize;

				boolean md5Correct = task.checkMd5(task.bean.mPath);
				if (md5Correct) {
					task.bean.setDlState(5);
					task.listener.onDownloadFinished(task.bean);
				} else {
					CrashReporter.getInstance(task.context).reportException(task.context, null, 7);
					task.listener.onStateChanged(task.bean, 7);
				}
				return;
			} else if (tempsize > task.bean.mTotleSize) {
				task.resetDownload();
			}
			// This check also runs after a reset. A final file that already has the full size is
			// only MD5-checked, and any other final file is deleted.
			File punishFile = new File(task.bean.mPath);
			long punishFileSize = punishFile.length();
			if (punishFileSize == task.bean.mTotleSize) {
				task.bean.mDownloadSize = task.bean.mTotleSize;
				boolean md5Correct = task.checkMd5(task.bean.mPath);
				if (md5Correct) {
					task.bean.setDlState(5);
					task.listener.onDownloadFinished(task.bean);
				} else {
					CrashReporter.getInstance(task.context).reportException(task.context, null, 7);
					task.listener.onStateChanged(task.bean, 7);
				}
				return;
			} else {
				punishFile.delete();
			}

			// 200 means the whole body is sent, so progress starts at zero. 206 resumes from the
			// recorded size, which must match the temp file length and not exceed the total, or
			// the task is reset.
			if (responseCode == 200) {
				task.bean.mDownloadSize = 0;
				task.bean.mStartPos = 0;
				task.listener.onDownloadRestart(task.bean);
				task.resetDownload();
			} else if (responseCode == 206) {
				task.bean.mDownloadSize = task.bean.readDwonloadSize();
				task.bean.mStartPos = task.bean.mDownloadSize;

				if (task.bean.mDownloadSize > task.bean.mTotleSize) {
					task.resetDownload();
				}
				if (task.bean.mDownloadSize != tempsize) {
					// 记录的已下载大小与临时文件大小不一致，重新下载
					task.resetDownload();
				}
			}

			File pF = task.tempFile.getParentFile();
			if (!pF.exists()) {
				pF.mkdirs();
			}
			if (!task.tempFile.exists()) {
				task.tempFile.createNewFile();
			}
			// The connection is closed before startWorker and set to null, so the finally block
			// does not disconnect it a second time.
			if (conn != null) {
				conn.disconnect();
				conn = null;
			}
			if (!task.listener.isSpaceShort(task.bean)) {
				DownloadTask.startWorker(task);
			}
		} catch (SocketException e) {
			e.printStackTrace();
			CrashReporter.getInstance(task.context).reportException(task.context, e, 1);
			task.listener.onStateChanged(task.bean, 1);
		} catch (IOException e) {
			e.printStackTrace();
			CrashReporter.getInstance(task.context).reportException(task.context, e, 3);
			task.listener.onStateChanged(task.bean, 3);
		} catch (Exception e) {
			e.printStackTrace();
			CrashReporter.getInstance(task.context).reportException(task.context, e, 1);
			task.listener.onStateChanged(task.bean, 1);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

}
