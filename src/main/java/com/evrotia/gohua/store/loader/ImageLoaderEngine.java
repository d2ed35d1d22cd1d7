/*
 * Owns the loader's two executors and the state that tasks coordinate through. Image loads run on
 * a pool sized, prioritized and ordered by the configuration; other work runs on a second
 * executor. It hands out one lock per URI, maps view ids to the cache key last requested for each
 * view, and keeps a pause flag plus a monitor that resume notifies.
 */
package com.evrotia.gohua.store.loader;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

import com.evrotia.gohua.store.image.model.ViewAware;
import com.evrotia.gohua.store.core.ExecutorFactory;

public final class ImageLoaderEngine {
    private final Map<String, String> memoryCacheKeys = Collections.synchronizedMap(new HashMap());
    /**
     * Weak keys let an entry drop once its URI string is no longer strongly reachable. A
     * WeakHashMap is not thread-safe, so every access here goes through the synchronized block in
     * getUriLock.
     */
    private final Map<String, ReentrantLock> urlLocks = new WeakHashMap();
    /**
     * Keyed by ViewAware.getId(), so views reporting the same id share one entry and overwrite
     * each other's key.
     */
    private final Map<Integer, String> viewKeys = Collections.synchronizedMap(new HashMap());
    private final AtomicBoolean paused = new AtomicBoolean(false);
    private final Object pauseLock = new Object();
    public final ImageLoaderConfig config;
    private Executor taskExecutor;
    private Executor displayExecutor;

    public ImageLoaderEngine(ImageLoaderConfig config) {
        this.config = config;
        Executor taskExecutor = ExecutorFactory.createExecutor(config.threadPoolSize, config.threadPriority, config.taskOrder);
        this.taskExecutor = taskExecutor;
        Executor displayExecutor = ExecutorFactory.createTaskExecutor();
        this.displayExecutor = displayExecutor;
    }

    public final ReentrantLock getUriLock(String uri) {
        Map locks = this.urlLocks;
        // Get-or-create under the map's monitor gives every caller asking for the same URI the
        // same lock object while the entry exists.
        synchronized(locks) {
            ReentrantLock lock = (ReentrantLock)locks.get(uri);
            if(lock == null) {
                lock = new ReentrantLock();
                Map lockMap = this.urlLocks;
                lockMap.put(uri, lock);
            }
            return lock;
        }
    }

    /**
     * Only sets the flag; nothing here blocks or stops running tasks.
     */
    public final void pause() {
        this.paused.set(true);
    }

    public final void resume() {
        // Clears the flag first, then wakes every thread waiting on pauseLock, so a woken thread
        // that rechecks the flag finds it false.
        this.paused.set(false);
        synchronized(this.pauseLock) {
            this.pauseLock.notifyAll();
        }
        return;
    }

    public final void submitTask(Runnable runnable) {
        if(runnable != null) {
            Executor executor = this.taskExecutor;
            executor.execute(runnable);
        }
    }

    public final String getLoadedKey(ViewAware viewAware) {
        Map keysByView = this.viewKeys;
        Object viewId = Integer.valueOf(viewAware.getId());
        return (String) keysByView.get(viewId);
    }

    public final void removeLoadedKey(ViewAware viewAware) {
        Map keysByView = this.viewKeys;
        Object viewId = Integer.valueOf(viewAware.getId());
        keysByView.remove(viewId);
    }

    public final void setLoadedKey(ViewAware viewAware, String key) {
        Map keysByView = this.viewKeys;
        Object viewId = Integer.valueOf(viewAware.getId());
        keysByView.put(viewId, key);
    }

    public final void submitDisplayTask(Runnable runnable) {
        if(runnable != null) {
            Executor executor = this.displayExecutor;
            executor.execute(runnable);
        }
    }

    public final AtomicBoolean getPaused() {
        return this.paused;
    }

    public final void submitRunnable(Runnable runnable) {
        Executor executor = this.displayExecutor;
        executor.execute(runnable);
    }

    public final Object getPauseLock() {
        return this.pauseLock;
    }
}
