/*
 * Represents one download. It holds the bean, the temporary file, the worker-thread list and the
 * listener that every state change is reported to. start checks the network and launches a
 * DownloadThread. startWorker creates a DownloadThread2 for the range from mStartPos to
 * mTotleSize, and onFinished removes a worker from the list. Pause and cancel act on a snapshot of
 * the workers taken under the list's lock, and every path that reports an event needs setListener
 * to have been called first. openConnection resolves the proxy and redirects, checkMd5 verifies
 * the finished file, and finishDownload and resetDownload manage the files around bean.mPath.
 */
package com.go.util.download;

import android.content.Context;
import android.net.Uri;

import com.go.util.HexUtil;
import com.evrotia.gohua.net.NetworkTypeUtil;
import com.evrotia.gohua.util.FileUtil;
import com.evrotia.gohua.util.NetworkUtil;
import com.evrotia.gohua.util.statistic.CrashReporter;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;

/**
 * 下载任务
 */
public class DownloadTask implements DownloadCallback {

    /**
     * 下載線程同步鎖
     */
    public Object lock = new Object();

    /**
     * 是否已经开始下载.
     */
    public boolean started = false;

    /**
     * 当前重试次数
     */
    public int retryCount = 0;
    /**
     * md5值不一致时重新下载
     */
    public boolean reDownloadStarted = false; // 重新下载被限制一次


    /**
     * The queue manager and the service stub read and set this bean's state and callbacks
     * directly.
     */
    public UtilsDownloadBean bean;

    /**
     * 存储的文件
     */
    public File tempFile; // 临时存储文件
    public RandomAccessFile randomFile;

    /**
     * 任务线程
     */
    ArrayList workers = new ArrayList();

    /**
     * 任务监听
     */
    public DownloadListener listener; // use download queue manager

    /**
     * 服务端提供的md5校验码
     */
    String serverMd5;

    Context context;

    public DownloadTask(UtilsDownloadBean bean, Context context) {
        super();
        this.bean = bean;

        this.context = context;
    }

    /**
     * 打开连接，需要时经过代理，并手动跟随301/302跳转.
     */
    static HttpURLConnection openConnection(DownloadTask task, String urlString) throws IOException {
        // Loops until the response is neither 301 nor 302, taking the next URL from the location
        // header and disconnecting the old connection each time. A proxy is used only when the
        // network type is not 1 and a proxy network is reported. Type 2 uses the system default
        // proxy. Other types use the context's proxy, falling back to the default host and then
        // the URL's host, and to the default port and then the URL's port.
        while (true) {
            URL url = new URL(urlString);
            HttpURLConnection connection;
            if (NetworkTypeUtil.getNetworkType(task.context) != 1
                    && NetworkTypeUtil.isProxyNetwork(task.context)) {
                Proxy proxy;
                if (NetworkTypeUtil.getNetworkType(task.context) == 2) {
                    String defaultHost = android.net.Proxy.getDefaultHost();
                    int defaultPort = android.net.Proxy.getDefaultPort();
                    proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(defaultHost, defaultPort));
                } else {
                    String host = android.net.Proxy.getHost(task.context);
                    int port = android.net.Proxy.getPort(task.context);
                    if (host == null) {
                        host = android.net.Proxy.getDefaultHost();
                    }
                    Uri uri = Uri.parse(urlString);
                    String proxyHost = host == null ? uri.getHost() : host;
                    // -1 means no port is set; Uri.getPort also returns -1 when the URL names no
                    // port.
                    if (-1 == port) {
                        port = android.net.Proxy.getDefaultPort();
                    }
                    if (-1 == port) {
                        port = uri.getPort();
                    }
                    proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost, port));
                }
                connection = (HttpURLConnection) url.openConnection(proxy);
                connection.setRequestProperty("User-Agent", "NetFox");
                connection.setConnectTimeout(60000);
                connection.setReadTimeout(60000);
                connection.setChunkedStreamingMode(40960);
            } else {
                connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(45000);
                connection.setReadTimeout(45000);
            }
            // Redirects are followed here so each new location is opened again with the same proxy
            // choice.
            connection.setInstanceFollowRedirects(false);
            connection.setRequestProperty("User-Agent", "NetFox");
            connection.setRequestProperty("Range", "bytes=-1");
            connection.setDoInput(true);
            // getResponseCode sends the request and reads the status line.
            int responseCode = connection.getResponseCode();
            if (responseCode != 302 && responseCode != 301) {
                return connection;
            }
            urlString = connection.getHeaderField("location");
            connection.disconnect();
            String redirectLog = "302:" + urlString;
        }
    }

    /**
     * 尚未开始时，创建并启动一个工作线程.
     */
    static void startWorker(DownloadTask task) {
        // Skipped when started is true. The worker is added to workers under its lock before it
        // starts, so pause and cancel can reach it from the moment it runs. Example: resuming at
        // 4000 bytes of a 10000-byte file gives the segment 4000 to 10000.
        if (!task.started) {
            Range segment = new Range();
            segment.start = task.bean.mStartPos;
            segment.end = task.bean.mTotleSize;
            DownloadThread2 worker = new DownloadThread2(task, task.context, task, segment);
            worker.setName(DownloadThread2.class.getName());
            synchronized (task.workers) {
                task.workers.add(worker);
            }
            worker.start();
        }
    }

    /**
     * With no network the task fails at once with code 10 through onStateChanged, which on the
     * queue manager normally moves it to the paused list. Otherwise a DownloadThread does the work
     * off the caller's thread.
     */
    final public void start() {
        if (false == NetworkUtil.isNetworkAvailable()) {
            CrashReporter.getInstance(context).reportException(context, null,
                    10);
            listener.onStateChanged(bean, 10);
            return;

        } else {
            DownloadThread dthread = new DownloadThread(this);
            dthread.setName(DownloadTask.class.getName());
            dthread.start();
        }
    }

    /**
     * 设置下载任务的监听.
     */
    public final void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    /**
     * 线程运行结束回调
     */
    @Override
    public final void onFinished(DownloadThread2 dthread) {
        // Uses the same lock as startWorker and the snapshots in pauseDownload and cancelDownload.
        synchronized (workers) {
            workers.remove(dthread);
        }
    }

    /**
     * 进行md5校验
     */
    public final boolean checkMd5(String localFilePath) {
        // 如果服务端没有提供MD5，直接返回true
        if (null == serverMd5) {
            return true;
        }
        // Reads the file in 48 KiB blocks, hex-encodes the digest in lower case and compares it
        // exactly, so serverMd5 must be lower-case hex to match. If reading fails, fileMd5 stays
        // null and the result is false.
        FileInputStream in = null;
        String fileMd5 = null;
        try {
            File file = new File(localFilePath);
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[48 * 1024];

            int len = 0;
            in = new FileInputStream(file);

            while ((len = in.read(buffer)) != -1) {
                md.update(buffer, 0, len);
            }
            byte[] digest = md.digest();
            fileMd5 = HexUtil.toHexString(digest, "").toLowerCase();

            String md5Log = "md5:" + fileMd5;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            FileUtil.closeQuietly(in);
        }

        String md5Log = "server md5:" + serverMd5;
        md5Log = "dl file md5:" + fileMd5;

        boolean equals = serverMd5.equals(fileMd5);
        return equals;
    }

    /**
     * 重新下载
     */

    public final boolean resumeDownload() {
        // Returns false and does nothing while the state is 3, 12 or 1. Otherwise it sets state 1,
        // then calls onDownloadProgress, which moves the task into the running list, then
        // onDownloadWaiting, then start. Example: a task paused by pauseDownload is in state 7 and
        // restarts; a second call right away finds state 1 and returns false.
        boolean ret = true;// 是否下载成功标志
        int state = bean.getDlState();

        String stateLog = "downloadtask resume:" + state;

        // 开始下载之前，先判断该任务是否在下载中...
        if ((state == 3)
                || state == 12
                || state == 1) {
            ret = false;
        } else {
            bean.setDlState(1);
            listener.onDownloadProgress(bean);
            listener.onDownloadWaiting(bean);
            start();
        }

        return ret;
    }

    /**
     * 暂停下载
     */
    public final boolean pauseDownload() {
        // Pauses each worker from a copy made under the workers lock, so onFinished can remove
        // threads during the loop. Threads are not interrupted and the task stays in its list;
        // state 7 and onDownloadCancelled follow, and the result is true.
        DownloadThread2 worker = null;
        final ArrayList snapshot;
        synchronized (workers) {
            snapshot = new ArrayList(workers);
        }
        final int size = snapshot.size();
        for (int i = 0; i < size; i++) {
            worker = (DownloadThread2) snapshot.get(i);
            worker.pause();
        }
        bean.setDlState(7);
        listener.onDownloadCancelled(bean);

        return true;
    }

    /**
     * 取消下载
     */
    public final void cancelDownload() {
        // 停止所有工作线程
        if (workers != null) {
            // Unlike pauseDownload, this also interrupts each worker that is still alive.
            final ArrayList snapshot;
            synchronized (workers) {
                snapshot = new ArrayList(workers);
            }
            final int size = snapshot.size();
            DownloadThread2 worker = null;
            for (int i = 0; i < size; i++) {
                worker = (DownloadThread2) snapshot.get(i);
                if (worker != null) {
                    worker.pause();
                    if (worker.isAlive()) {
                        worker.interrupt();
                    }
                }

            }
        }

        // 设置状态(只有下载完成才不在此设状态)
        if (5 != bean.getDlState())
        {
            // A bean already in state 5 keeps it, so removing a finished task does not send onStop
            // or subtract its size again.
            bean.setDlState(7);
            listener.onDownloadDeleted(bean);
        }

    }

    /**
     * 完成下载
     */
    public final void finishDownload() {
        // 改变文件名,等操作
        File realPath = new File(bean.mPath);
        // The target and its .cfg and .totle side files are removed before tempFile is renamed
        // onto bean.mPath, and tempFile must be set by then.
        realPath.delete();
        new File(bean.mPath + ".cfg").delete();

        FileUtil.deleteFile(bean.mPath + ".totle");
        // 拷贝文件.
        tempFile.renameTo(realPath);
    }

    public final void resetDownload() {
        // Removes the backup, the side files and the target and zeroes both sizes, so the next
        // startWorker segment begins at 0; onStateChanged calls this once per task for code 7.
        new File(bean.getBakPath()).delete();
        new File(bean.mPath + ".cfg").delete();
        new File(bean.mPath + ".totle").delete();
        new File(bean.mPath).delete();
        bean.mDownloadSize = 0;
        bean.mStartPos = 0;
    }

}
