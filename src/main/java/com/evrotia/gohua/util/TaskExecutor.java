/*
 * Shared pool of 5 core and up to 100 threads with a 5-slot queue. Tasks 6 to 10 wait in the queue
 * and task 11 adds a thread; once 100 threads run with 5 tasks queued, execute rejects further
 * tasks.
 */
package com.evrotia.gohua.util;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class TaskExecutor {
    private static BlockingQueue workQueue = new ArrayBlockingQueue<Runnable>(5);
    private static ThreadFactory threadFactory = new PoolThreadFactory();
    private static final ThreadPoolExecutor executor = new ThreadPoolExecutor(5, 100, 10000, TimeUnit.SECONDS, workQueue, threadFactory);

    public static void execute(final Runnable runnable) {
        executor.execute(runnable);
    }

}
