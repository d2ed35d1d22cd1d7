/*
 * Appends log lines to text files on external storage from one low-priority background thread.
 * Callers get the singleton from getInstance, which starts the thread on first use, and pass lines
 * to enqueue. run takes lines from the shared queue in FIFO order and waits on a separate lock
 * object while the queue is empty. Each line goes into a per-day directory, in a file chosen by
 * the ten-minute slot of the moment it is written, not the moment it was queued.
 */
package com.go.util.log;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedList;

public final class LogWriter extends Thread {
    public static final String baseDir = Environment.getExternalStorageDirectory().getPath() + "/goaccount/";
    public static final String logDir = baseDir + "log/";

    private static LogWriter obj;

    private volatile boolean stopped = false;
    private LinkedList queue = new LinkedList();
    private Object lock = new Object();

    private LogWriter() {
        super("LogSDTool");
        setPriority(1); start();
    }

    public static synchronized LogWriter getInstance() {
        if (obj == null) obj = new LogWriter();
        return obj;
    }

    private String poll() {
        synchronized (queue) { return queue.isEmpty() ? null : (String) queue.removeFirst(); }
    }

    public final void enqueue(final String msg) {
        synchronized (queue) {
            queue.addLast(msg);
        }
        // The notify comes after the line is queued, so a writer that rechecks the queue while
        // holding this lock cannot miss it.
        try { synchronized (lock) { lock.notify(); } } catch (final Exception e) { e.printStackTrace(); }
    }

    @Override
    public final void run() {
        super.run();
        while (!stopped) {
            String msg = poll();
            if (msg == null) {
                try {
                    synchronized (lock) {
                        // Rechecking while holding lock closes the gap between an empty poll and
                        // wait. A line queued in between is seen here, and one queued later must
                        // take lock to notify, which wait releases.
                        synchronized (queue) { if (!queue.isEmpty()) continue; }
                        lock.wait();
                        continue;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    continue;
                } catch (Exception e) {
                    e.printStackTrace();
                    continue;
                }
            }
            if (msg != null) {
                FileWriter w = null;
                try {
                    final String date = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
                    if (!new File(logDir + date).exists()) {
                        // mkdir creates only one level, so the base, log and date directories are
                        // made in that order.
                        if (!new File(baseDir).exists()) new File(baseDir).mkdir();
                        if (!new File(logDir).exists()) new File(logDir).mkdir();
                        new File(logDir + date).mkdir();
                    }
                    // One file per ten minutes: <hour>-<minute/10>0_log.txt
                    w = new FileWriter(logDir + date + "/" + Calendar.getInstance().get(11) + "-" + Calendar.getInstance().get(12) / 10 + "0_log.txt", true);
                    w.write(msg + "\r\n");
                    w.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (w != null) {
                        try {
                            w.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }
}
