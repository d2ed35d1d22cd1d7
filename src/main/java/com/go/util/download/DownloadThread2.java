/*
 * Downloads one byte range of a DownloadTask's file over HTTP on its own thread and writes it into
 * the task's shared RandomAccessFile at the range offset. run holds the task's lock and opens a
 * connection, using a proxy for some network types. It follows 301/302 by hand, checks the status
 * and content type, then streams the body while advancing range.start and the bean's downloaded
 * size. Outcomes reach the task's listener as numeric states, but the DownloadCallback hears
 * onFinished only after the transfer block. pause may be called from another thread and stops the
 * copy loop.
 */
package com.go.util.download;

import android.content.Context;
import android.net.Uri;

import com.evrotia.gohua.codec.NetworkUtils;
import com.evrotia.gohua.util.statistic.CrashReporter;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.SocketException;
import java.net.URL;

public class DownloadThread2 extends Thread {
	/**
	 * Volatile so that a pause() from another thread is seen by the copy loop; it is checked once
	 * before connecting and again on every read.
	 */
	private volatile boolean paused = false;
	private DownloadTask session;
	private Context context;
	private DownloadCallback listener;
	/**
	 * Public and changed in place: start moves forward by each written chunk, so after a pause it
	 * marks where a later request should resume.
	 */
	public Range range;

	public DownloadThread2(DownloadTask session1, Context context,
			DownloadCallback listener, Range range) {
		this.session = session1;
		this.context = context;
		this.listener = listener;
		this.range = range;
	}

	/**
	 * Only sets the flag; the running thread stops after its current read returns, leaving
	 * range.start at the next unwritten byte.
	 */
	public final void pause() {
		paused = true;
		String str = "pauseTask:" + paused;
	}

	@Override
	public synchronized void run() {
		super.run();
		// Holding the task's lock makes threads that share a DownloadTask run one after another,
		// since they share its tempFile and randomFile.
		synchronized (session.lock) {
			// A thread paused before it got the lock exits without contacting the server or
			// calling onFinished.
			if (paused == true) {
				return;
			}
			InputStream in = null;
			HttpURLConnection connection = null;
			String urlStr = session.bean.mUrl;
			HttpURLConnection conn = null;
			URL url = null;
			// Redirects are followed by hand so every hop gets the same headers
			while (true) {
				try {
					url = new URL(urlStr);
					// A proxy is used only when the network type is not 1 and a network is
					// available. Type 2 takes the system default proxy; other types prefer the
					// context's proxy settings, then the defaults, then the URL's own host and
					// port.
					if (NetworkUtils.getNetworkType(context) != 1
							&& NetworkUtils.isNetworkAvailable(context)) {
						Proxy proxy = null;
						if (NetworkUtils.getNetworkType(context) == 2) {
							String host = android.net.Proxy.getDefaultHost();
							int port = android.net.Proxy.getDefaultPort();
							proxy = new Proxy(Proxy.Type.HTTP,
									new InetSocketAddress(host, port));
						} else {
							String proxyHost = android.net.Proxy.getHost(context);
							int port = android.net.Proxy.getPort(context);
							String host = null;
							if (proxyHost != null) {
								host = proxyHost;
							} else {
								host = android.net.Proxy.getDefaultHost();
							}
							port = (-1 == port) ? android.net.Proxy.getDefaultPort()
									: port;
							if (host == null) {
								Uri uri = Uri.parse(urlStr);
								host = uri.getHost();
							}
							if (-1 == port) {
								Uri uri = Uri.parse(urlStr);
								port = uri.getPort();
							}
							proxy = new Proxy(Proxy.Type.HTTP,
									new InetSocketAddress(host, port));
						}
						conn = (HttpURLConnection) url
								.openConnection(proxy);
						conn.setRequestProperty("User-Agent", "NetFox");
						conn.setConnectTimeout(60 * 1000);
						conn.setReadTimeout(60 * 1000);
						conn.setChunkedStreamingMode(40 * 1024);
					} else {
						conn = (HttpURLConnection) url.openConnection();
						conn.setConnectTimeout(45 * 1000);
						conn.setReadTimeout(45 * 1000);
					}
					// Automatic redirects are off so this loop sees 301/302 itself and reissues
					// the request, with the same Range header, to the Location URL.
					conn.setInstanceFollowRedirects(false);
					conn.setRequestProperty("User-Agent", "NetFox");
					// HTTP range bounds are inclusive, e.g. start 0 and end 1023 request 1024
					// bytes.
					conn.setRequestProperty("Range", "bytes=" + range.start
							+ "-" + range.end);
					conn.setDoInput(true);
					// Sends the request; an exception here or above ends the loop with connection
					// still null.
					int code = conn.getResponseCode();
					if (code == 302 || code == 301) {
						String location = conn.getHeaderField("location");
						conn.disconnect();
						urlStr = location;
						String str = "302:" + location;
					} else {
						connection = conn;
						// Once headers have arrived, body reads time out after 5 s instead of the
						// connect-time value.
						conn.setReadTimeout(5 * 1000);
						break;
					}
				} catch (Exception e) {
					CrashReporter.getInstance(context).reportException(
							context, e, 1);
					e.printStackTrace();
					break;
				}
			}
			// A failed connect reports state 1 and returns without calling onFinished.
			if (connection == null) {
				session.listener.onStateChanged(session.bean, 1);
				return;
			}
			int code = -1;
			try {
				code = connection.getResponseCode();
			} catch (IOException e) {
				e.printStackTrace();
				connection.disconnect();
				CrashReporter.getInstance(context).reportException(context,
						e, 1);
				session.listener.onStateChanged(session.bean, 1);
				return;
			}
			ContentTypeChecker checker = new ContentTypeChecker();
			// Any 2xx passes, such as 206 for a partial range. Other codes report 1 and a blocked
			// content type reports 5, each returning without onFinished.
			if (!String.valueOf(code).startsWith("2")) {
				connection.disconnect();
				CrashReporter.getInstance(context).reportException(context,
						null, 1);
				session.listener.onStateChanged(session.bean, 1);
				return;
			} else if (checker.isBlocked(connection.getContentType())) {
				connection.disconnect();
				CrashReporter.getInstance(context).reportException(context,
						null, 5);
				session.listener.onStateChanged(session.bean, 5);
				return;
			}
			// Labelled so the break below can leave the transfer early while still running the
			// finally cleanup and reaching onFinished.
			transfer: try {
				String header = connection.getHeaderField("content-range");
				// The total is taken from the part after '/' in Content-Range, e.g. 'bytes
				// 500-999/2000' gives 2000; without that header Content-Length is used.
				long contentLength = header != null ? Long.valueOf(header
						.substring(header.indexOf("/") + 1, header.length()))
						: connection.getContentLength();
				session.bean.saveTotleSize(contentLength);
				session.bean.setDlState(3);
				session.bean.mTotleSize = contentLength;
				// This system property affects every later HttpURLConnection in the process, not
				// only this one.
				System.setProperty("http.keepAlive", "false");
				// File and RandomAccessFile are opened lazily on the shared task; in "rws" mode
				// each write reaches storage synchronously.
				if (session.tempFile == null) {
					session.tempFile = new File(session.bean.getBakPath());
				}
				if (session.randomFile == null) {
					session.randomFile = new RandomAccessFile(session.tempFile,
							"rws");
				}
				in = connection.getInputStream();
				session.bean.setDlState(3);
				session.listener.onDownloadRestart(session.bean);
				byte buf[] = new byte[51200];
				if (!session.tempFile.exists()) {
					session.tempFile.createNewFile();
				}
				int temp = 0;
				// A nonzero start means a resume or a later range, so the file pointer moves to
				// that offset before writing.
				if (range.start > 0) {
					String str = "utils download thread.run 1  2 "
							+ range.start;
					if (session.randomFile == null) {
						// Nothing to write into: only clean up
						break transfer;
					}
					session.randomFile.seek(range.start);
				}
				// Stops at end of stream, on pause, when the file handle is gone, or once the
				// downloaded count reaches or passes the total. Each chunk advances range.start
				// and mDownloadSize together and notifies progress.
				while ((temp = in.read(buf)) > 0 && !paused
						&& session.randomFile != null) {
					session.randomFile.write(buf, 0, temp);
					range.start += temp;
					session.bean.mDownloadSize += temp;
					session.listener.onDownloadRestart(session.bean);
					if (session.bean.mDownloadSize == session.bean.mTotleSize
							|| session.bean.mDownloadSize > session.bean.mTotleSize) {
						break;
					}
				}
				if (connection != null) {
					connection.disconnect();
				}
				connection = null;
				// Only an exact match finishes: the file is finalised and its MD5 checked, with
				// state 7 on mismatch. Any other result not caused by pause resets the download
				// and reports 6, while a paused thread reports nothing.
				if (session.bean.mDownloadSize == session.bean.mTotleSize) {
					session.finishDownload();
					if (session.checkMd5(session.bean.mPath)) {
						session.listener.onDownloadFinished(session.bean);
					} else {
						CrashReporter.getInstance(context).reportException(
								context, null, 7);
						session.listener.onStateChanged(session.bean, 7);
					}
				} else if (!paused) {
					session.resetDownload();
					CrashReporter.getInstance(context).reportException(context,
							null, 6);
					session.listener.onStateChanged(session.bean, 6);
				}
			} catch (SocketException e) {
				e.printStackTrace();
				session.listener.onStateChanged(session.bean, 1);
			} catch (IOException e) {
				e.printStackTrace();
				CrashReporter.getInstance(context).reportException(context, e,
						3);
				session.listener.onStateChanged(session.bean, 3);
			} catch (Exception e) {
				e.printStackTrace();
				CrashReporter.getInstance(context).reportException(context, e,
						1);
				session.listener.onStateChanged(session.bean, 1);
			} finally {
				if (connection != null) {
					connection.disconnect();
				}
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				try {
					if (session.randomFile != null) {
						session.randomFile.close();
						session.randomFile = null;
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Reached only after the transfer block, whether it succeeded, failed or was paused
			// mid-copy.
			listener.onFinished(this);
		}
	}
}
