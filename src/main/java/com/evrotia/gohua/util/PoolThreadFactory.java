/*
 * Gives each new thread a numbered name from an atomic counter starting at 0, so concurrent
 * creation never repeats a number.
 */
package com.evrotia.gohua.util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class PoolThreadFactory implements ThreadFactory {
    private final AtomicInteger threadCount = new AtomicInteger();

    @Override
    public final Thread newThread(final Runnable r) {
        return new Thread(r, "myThreadPool thread:" + threadCount.getAndIncrement());
    }

}
