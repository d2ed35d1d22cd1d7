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

/**
 * Holds the shared executors, per-URI locks, the view-to-key bookkeeping and the pause flag used
 * by load tasks.
 */
public final class ImageLoaderEngine {
    private final Map<String, String> memoryCacheKeys = Collections.synchronizedMap(new HashMap());
    /**
     * Entries are keyed weakly by the URI string, so an entry can vanish once that string is no
     * longer referenced elsewhere.
     */
    private final Map<String, ReentrantLock> urlLocks = new WeakHashMap();
    /**
     * Entries are keyed by the ViewAware id value, so two objects with the same id share one
     * entry.
     */
    private final Map<Integer, String> viewKeys = Collections.synchronizedMap(new HashMap());
    private final AtomicBoolean paused = new AtomicBoolean(false);
    private final Object pauseLock = new Object();
    public final ImageLoaderConfig config;
    private Executor taskExecutor;
    private Executor displayExecutor;

    public ImageLoaderEngine(ImageLoaderConfig paramImageLoaderConfig) {
        this.config = paramImageLoaderConfig;
        Executor localExecutor = ExecutorFactory.createExecutor(paramImageLoaderConfig.threadPoolSize, paramImageLoaderConfig.threadPriority, paramImageLoaderConfig.taskOrder);
        this.taskExecutor = localExecutor;
        Executor localExecutor2 = ExecutorFactory.createTaskExecutor();
        this.displayExecutor = localExecutor2;
    }

    /**
     * Creates a URI's lock on first use. Callers lock it so that work on one URI runs one task at
     * a time.
     */
    public final ReentrantLock getUriLock(String paramString) {
        Map localMap = this.urlLocks;
        synchronized(localMap) {
            ReentrantLock localReentrantLock = (ReentrantLock)localMap.get(paramString);
            if(localReentrantLock == null) {
                localReentrantLock = new ReentrantLock();
                Map localMap2 = this.urlLocks;
                localMap2.put(paramString, localReentrantLock);
            }
            return localReentrantLock;
        }
    }

    /**
     * Only sets the flag. Tasks that read it wait on pauseLock themselves.
     */
    public final void pause() {
        this.paused.set(true);
    }

    /**
     * The flag is cleared before notifyAll, so woken waiters see false and do not wait again.
     */
    public final void resume() {
        this.paused.set(false);
        synchronized(this.pauseLock) {
            this.pauseLock.notifyAll();
        }
        return;
    }

    /**
     * A null runnable is ignored. This executor is sized and ordered by the config's pool size,
     * priority and task order.
     */
    public final void submitTask(Runnable paramRunnable) {
        if(paramRunnable != null) {
            Executor localExecutor = this.taskExecutor;
            localExecutor.execute(paramRunnable);
        }
    }

    /**
     * Returns the key most recently requested for this view's id, or null if none was recorded.
     */
    public final String getLoadedKey(ViewAware viewAware) {
        Map localMap = this.viewKeys;
        Object localObject2 = Integer.valueOf(viewAware.getId());
        return (String) localMap.get(localObject2);
    }

    public final void removeLoadedKey(ViewAware viewAware) {
        Map localMap = this.viewKeys;
        Object localObject2 = Integer.valueOf(viewAware.getId());
        localMap.remove(localObject2);
    }

    public final void setLoadedKey(ViewAware viewAware, String key) {
        Map localMap = this.viewKeys;
        Object localObject2 = Integer.valueOf(viewAware.getId());
        localMap.put(localObject2, key);
    }

    public final void submitDisplayTask(Runnable runnable) {
        if(runnable != null) {
            Executor localExecutor = this.displayExecutor;
            localExecutor.execute(runnable);
        }
    }

    public final AtomicBoolean getPaused() {
        return this.paused;
    }

    /**
     * Unlike submitDisplayTask, this does not filter out a null runnable.
     */
    public final void submitRunnable(Runnable runnable) {
        Executor localExecutor = this.displayExecutor;
        localExecutor.execute(runnable);
    }

    public final Object getPauseLock() {
        return this.pauseLock;
    }
}
