/*
 * Keeps download tasks in three lists (waiting, running and paused) and acts as the
 * DownloadListener that every added task reports to. On each event it sets the bean's state code,
 * moves the task between lists, calls each of the bean's registered callbacks and broadcasts the
 * bean as an Intent. addTask queues a task, and releaseRunningTask or startNextWaitingTask moves
 * it to running and starts it, with at most 16 running when those two start new work. pendingBytes
 * adds up file sizes recorded by isSpaceShort and is reduced on finish, delete, error and progress
 * events. Finished tasks leave the store's task list and go to its complete list.
 */
package com.go.util.download;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import com.evrotia.gohua.util.NetworkUtil;
import com.evrotia.gohua.util.statistic.CrashReporter;

import java.util.ArrayList;

/**
 * 管理一个任务队列，并跟踪任务的状态
 */
public final class DownloadQueueManager implements DownloadListener {
    // 任务队列
    private ArrayList waitingTasks = new ArrayList();
    // 正在运行的任务
    private ArrayList runningTasks = new ArrayList();
    // 暂停的任务
    private ArrayList pausedTasks = new ArrayList();
    // 持久化存储任务的队列
    private DownloadTaskManager taskStore;
    // 等待下载的字节数.
    private long pendingBytes = 0;
    // 最近一次更新界面的时间.
    protected long lastUpdateTime;
    // 最小剩余空间，当剩余空间小于该值时，加入下载队列时就失败。
    private static final int MinSpace = 1024 * 1024 * 20;
    private Context context;

    /**
     * Builds the persistent task store from the same context that is later used to send broadcasts
     * and report space errors.
     */
    public DownloadQueueManager(Context context) {
        super();
        taskStore = new DownloadTaskManager(context);
        this.context = context;
    }

    /**
     * 开始等待队列中的下一个任务.
     */
    private synchronized boolean startNextWaitingTask() {
        // An empty waiting list counts as success, so callers get true both when a task started
        // and when there was nothing to start.
        if (waitingTasks.size() <= 0) {
            return true;
        }

        // Takes the oldest waiting task first; a null entry is still removed from the list, but
        // nothing is started and false is returned.
        DownloadTask task = (DownloadTask) waitingTasks.remove(0);
        if (task == null) {

            return false;
        }

        // Callbacks and the broadcast see state 1 through onDownloadWaiting before the task enters
        // the running list and its thread is started.
        task.bean.setDlState(1);
        onDownloadWaiting(task.bean);
        runningTasks.add(task);
        task.start();

        return true;
    }

    /**
     * The service stub reads and edits completed and stored tasks through this store.
     */
    public final DownloadTaskManager getTaskStore() {
        return taskStore;

    }

    /**
     * A running task with this id is restarted in place (onWait callbacks, then start), and
     * nothing else happens. Otherwise the next waiting task is started while fewer than 16 run.
     * Example: after addTask puts a new id at the end of an empty waiting list and 3 tasks are
     * running, the id is not found among the running tasks, so startNextWaitingTask takes it from
     * the waiting list and starts it.
     */
    public final void releaseRunningTask(long taskId) {
        int size = runningTasks.size();
        DownloadTask task = null;
        for (int i = 0; i < size; i++) {
            task = (DownloadTask) runningTasks.get(i);
            if (task != null && task.bean.mTaskId == taskId) {
                onDownloadWaiting(task.bean);
                task.start();
                return;
            }
        }

        // 如果没有正在运行的，否则启动下一个下载任务（最多同时运行16个）
        if (runningTasks.size() < 16) {
            startNextWaitingTask();
        }
    }

    /**
     * DownloadTask.cancelDownload calls this. It takes the file's size off pendingBytes, sets
     * state 7, sends onStop to every non-null callback and broadcasts, but leaves the task's place
     * in the lists to the caller. pendingBytes may drop below zero here; isSpaceShort clamps it
     * back to 0 before its next check.
     */
    @Override
    public final void onDownloadDeleted(UtilsDownloadBean bean) {
        pendingBytes -= bean.mTotleSize;

        // 设置状态
        bean.setDlState(7);
        // 回调
        int size = 0, i = 0;

        if (bean.mCallback != null) {
            size = bean.mCallback.size();
            for (i = 0; i < size; i++) {
                if (bean.mCallback.get(i) != null) {
                    try {
                        bean.mCallback.get(i).onStop(bean);
                    } catch (RemoteException e) {
                        // A RemoteException from one callback is only printed; the loop goes on
                        // with the remaining callbacks.
                        e.printStackTrace();
                    }
                }
            }
        } else {
            String s = "bean.mCallback:" + bean.mCallback;
        }

        broadcastUpdate(bean); // 广播更新
    }

    @Override
    public final void onDownloadFinished(UtilsDownloadBean bean) {
        pendingBytes -= bean.mTotleSize;

        // State 5 must be set before removeTask. cancelDownload skips its own state change and
        // onDownloadDeleted for a bean in state 5, so the size is not subtracted twice and no
        // onStop is sent.
        bean.setDlState(5);

        // remove from running task
        removeTask(bean.mTaskId);

        // remove from store
        taskStore.removeTask(bean.mTaskId);

        // Removing the task has already freed its running slot, so the next waiting task can start
        // before the completion callbacks run.
        startNextWaitingTask();

        // 回调
        int size = 0, i = 0;

        if (bean.mCallback != null) {
            size = bean.mCallback.size();
            for (i = 0; i < size; i++) {
                if (bean.mCallback.get(i) != null) {
                    try {
                        bean.mCallback.get(i).onComplete(bean);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            String s = "bean.mCallback:" + bean.mCallback;
        }

        if (bean.mCallback != null) {
            // After completion the callbacks are dropped, so no later event on this bean reaches
            // them.
            bean.mCallback.clear();
        }

        // The bean moves to the store's complete list, which the service stub reads and prunes by
        // id.
        taskStore.getStore().addCompleteTask(bean);

        broadcastUpdate(bean); // 广播更新
    }

    /**
     * Handles a failure with code errId. Both the queued task's bean and the given bean get state
     * 11, and then one of three paths runs. Code 7 restarts the download from scratch, at most
     * once per task. A negative retryCount is raised by one and the download is resumed. Anything
     * else moves the task to the paused list, sends onException and onFail, records errId,
     * broadcasts and starts the next waiting task.
     */
    @Override
    public final void onStateChanged(UtilsDownloadBean bean, int errId) {
        // 释放所需要下载的文件占用的空间.
        pendingBytes -= bean.mTotleSize;

        String s = "Quene onError errId:" + errId;
        s = "bean.mPath：" + bean.mPath;

        DownloadTask task = findTask(bean.mTaskId);
        if (task != null && task.bean != null) {
            task.bean.setDlState(11);
        }

        if (bean != null) {
            bean.setDlState(11);
        }

        // 尝试重新下载.
        if (task != null && (errId == 7)
                && task.reDownloadStarted == false) {
            // 删除已经下载的数据并重新下载，只进行一次.
            task.reDownloadStarted = true;
            // reDownloadStarted limits this path to once per task. resetDownload deletes the
            // partial files and zeroes the positions, and resumeDownload accepts state 11, so the
            // download starts over at byte 0.
            task.retryCount = 0;
            task.bean.mReDownloadTimes = task.retryCount;
            task.resetDownload();
            task.resumeDownload();

        } else if (task != null && task.retryCount < 0) {

            // Taken only while retryCount is negative; each pass raises it by one and copies it to
            // mReDownloadTimes. For example, -2 allows two more resumes before a failure reaches
            // the final branch.
            task.retryCount++;
            bean.mReDownloadTimes = task.retryCount;
            task.resumeDownload();

        } else {
            if (task != null) {
                task.retryCount = 0;
                task.bean.mReDownloadTimes = task.retryCount;
                // removeTask cancels the task, which for a bean not in state 5 sets state 7 and
                // runs onDownloadDeleted; the task is then kept in pausedTasks for
                // resumePausedTasks.
                removeTask(bean.mTaskId);
                pausedTasks.add(task);
            }

            // 回调接口监听
            UtilsErrorDispatchResult result = new UtilsErrorDispatchResult();
            // Sets state 11 again, because the cancel inside removeTask may have changed it to 7.
            bean.setDlState(11);
            if (bean.mCallback != null)
            {
                int size = bean.mCallback.size();
                for (int i = 0; i < size; i++) {
                    IUtilsDownloadCallback cb = bean.mCallback.get(i);
                    if (cb != null) {
                        try {
                            cb.onException(bean, errId, result);
                            cb.onFail(bean);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                s = "bean.mCallback:" + bean.mCallback;
            }

            // 通报错误
            bean.setmDownloadError(errId);
            broadcastUpdate(bean);
            // 开始等待队列中的下一个任务
            startNextWaitingTask();
        }
    }

    /**
     * Registers this manager as the task's listener and sets state 1. If a task with the same id
     * is already waiting or running, the old one is cancelled and removed, and the new one goes
     * directly into runningTasks. Otherwise the new task joins the end of the waiting list.
     * Nothing is started here; releaseRunningTask does that later. Paused tasks are not checked
     * because findTask does not search them.
     */
    public final synchronized boolean addTask(DownloadTask task) {
        if (task == null) {
            return false;
        }

        task.bean.setDlState(1);
        task.setListener(this);
        DownloadTask t = findTask(task.bean.mTaskId);
        if (t != null) {
            // 同一个任务已存在，移除旧任务并将新任务放入运行队列.
            t.setListener(this);
            removeTask(t.bean.mTaskId);

            runningTasks.add(task);

            return true;
        }

        return waitingTasks.add(task);

    }

    /**
     * Searches the paused list by id and returns the first match, or null; findTask skips this
     * list, so callers that want paused tasks too call both.
     */
    public final DownloadTask findPausedTask(long taskId) {
        int size = pausedTasks.size();
        for (int i = 0; i < size; i++) {
            DownloadTask t = (DownloadTask) pausedTasks.get(i);
            if (t != null && t.bean.mTaskId == taskId) {
                return t;
            }
        }

        return null;
    }

    /**
     * 恢复暂停的任务.
     */
    public final void resumePausedTasks() {
        // Walks from the end so removing index i does not shift entries still to be visited. Each
        // task gets state 1 and this listener and is appended to the waiting list, and one waiting
        // task is started per pass while fewer than 16 run. Example: with 2 paused tasks, nothing
        // else waiting and 15 running, the first pass starts one task and raises the count to 16,
        // so the second task stays waiting.
        DownloadTask task = null;
        for (int i = pausedTasks.size() - 1; i >= 0; i--) {
            // 将请求添加到等待队列.
            task = (DownloadTask) pausedTasks.get(i);
            task.bean.setDlState(1);
            task.setListener(this);
            pausedTasks.remove(i);
            waitingTasks.add(task);
            // 启动任务.
            if (runningTasks.size() < 16) {
                startNextWaitingTask();
            }
        }

    }

    /**
     * The downloaded size is saved on every call, but state 3, the onUpdate callbacks and the
     * broadcast happen at most once per 500 ms, and only when getAlreadyDownloadPercent is above
     * 0. lastUpdateTime is one field for the whole manager, so the limit covers all tasks
     * together. Example: after an update at 0 ms, a call at 600 ms updates and sets lastUpdateTime
     * to 600, and a call at 900 ms is skipped because 300 is less than 500.
     */
    @Override
    public final void onDownloadRestart(UtilsDownloadBean bean) {
        // 更新下载大小等信息.
        bean.saveDownloadSize(bean.mDownloadSize);

        long currentTime = System.currentTimeMillis();
        if (currentTime - lastUpdateTime < 500) {

        } else {
            lastUpdateTime = currentTime;

            // 设置状态
            bean.setDlState(3);
            // 回调
            int size = 0, i = 0;
            if (bean.getAlreadyDownloadPercent() > 0) {
                if (bean.mCallback != null) {
                    size = bean.mCallback.size();
                    for (i = 0; i < size; i++) {
                        if (bean.mCallback.get(i) != null) {
                            try {
                                bean.mCallback.get(i).onUpdate(bean);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                } else {
                    String s = "bean.mCallback:" + bean.mCallback;
                }
                broadcastUpdate(bean); // 广播更新
            }
        }

    }

    /**
     * 根据任务id查找见任务
     * 
     * @param taskId
     * @return
     */
    public final DownloadTask findTask(long taskId) {
        // Searches the waiting list before the running list and returns the first match; the
        // paused list is not searched.
        int size = waitingTasks.size();
        for (int i = 0; i < size; i++) {
            DownloadTask t = (DownloadTask) waitingTasks.get(i);
            if (t != null && t.bean.mTaskId == taskId) {
                return t;
            }
        }
        size = runningTasks.size();
        for (int i = 0; i < size; i++) {
            DownloadTask t = (DownloadTask) runningTasks.get(i);
            if (t != null && t.bean.mTaskId == taskId) {
                return t;
            }
        }

        return null;
    }

    /**
     * Sets state 3, sends onStart to each callback and broadcasts; no task list is changed.
     */
    @Override
    public final void onDownloadPaused(UtilsDownloadBean bean) {
        // 设置状态
        bean.setDlState(3);

        // 回调
        int size = 0, i = 0;

        if (bean.mCallback != null) {
            size = bean.mCallback.size();
            for (i = 0; i < size; i++) {
                if (bean.mCallback.get(i) != null) {
                    try {
                        bean.mCallback.get(i).onStart(bean);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            String s = "bean.mCallback:" + bean.mCallback;
        }

        broadcastUpdate(bean); // 广播更新

    }

    /**
     * DownloadTask.pauseDownload reaches this. Like onDownloadDeleted it sets state 7 and sends
     * onStop, but it leaves pendingBytes alone, and the task stays in whatever list holds it.
     */
    @Override
    public final void onDownloadCancelled(UtilsDownloadBean bean) {
        // 设置状态
        bean.setDlState(7);

        // 回调
        int size = 0, i = 0;

        if (bean.mCallback != null) {
            size = bean.mCallback.size();
            for (i = 0; i < size; i++) {
                if (bean.mCallback.get(i) != null) {
                    try {
                        bean.mCallback.get(i).onStop(bean);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            String s = "bean.mCallback:" + bean.mCallback;
        }

        broadcastUpdate(bean); // 广播更新
    }

    /**
     * 从运行、等待和暂停队列中取消并移除任务.
     * 
     * @param taskId
     * @return
     */
    public final boolean removeTask(long taskId) {
        // Each list loses at most its first match, and the loop breaks right after remove, so the
        // stale size is never used for indexing. cancelDownload runs while the task is still
        // listed, so onDownloadDeleted fires before removal for a task not in state 5. The result
        // is true even when no id matches.
        int size = 0;
        DownloadTask t = null;
        size = runningTasks.size();
        for (int i = 0; i < size; i++) {
            t = (DownloadTask) runningTasks.get(i);
            if (t != null && t.bean.mTaskId == taskId) {
                t.cancelDownload();
                runningTasks.remove(t);
                break;
            }
        }
        size = waitingTasks.size();
        for (int i = 0; i < size; i++) {
            t = (DownloadTask) waitingTasks.get(i);
            if (t != null && t.bean.mTaskId == taskId) {
                t.cancelDownload();
                waitingTasks.remove(t);
                break;
            }
        }

        size = pausedTasks.size();
        for (int i = 0; i < size; i++) {
            t = (DownloadTask) pausedTasks.get(i);
            if (t != null && t.bean.mTaskId == taskId) {
                t.cancelDownload();
                pausedTasks.remove(t);
                break;
            }
        }

        return true;
    }

    /**
     * resumeDownload calls this before onDownloadWaiting. Wherever the task is (waiting, running
     * or paused), it is moved to the end of runningTasks, so a resumed task counts toward the
     * 16-task limit.
     */
    @Override
    public final void onDownloadProgress(UtilsDownloadBean bean) {
        DownloadTask t = findTask(bean.mTaskId);

        if (t == null) {
            t = findPausedTask(bean.mTaskId);
        }

        if (t != null) {// exist then remove from queue list

            waitingTasks.remove(t);
            runningTasks.remove(t);
            pausedTasks.remove(t);
            runningTasks.add(t);
            // The restart counts the file's space again in isSpaceShort.
            pendingBytes -= bean.mTotleSize;

        }

    }

    /**
     * Sets state 1, sends onWait to each callback and broadcasts. startNextWaitingTask,
     * releaseRunningTask and resumeDownload call it before a task starts.
     */
    @Override
    public final void onDownloadWaiting(UtilsDownloadBean bean) {
        // 设置状态
        bean.setDlState(1);

        // 回调
        int size = 0, i = 0;

        if (bean.mCallback != null) {
            size = bean.mCallback.size();
            for (i = 0; i < size; i++) {
                if (bean.mCallback.get(i) != null) {
                    try {
                        bean.mCallback.get(i).onWait(bean);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            String s = "bean.mCallback:" + bean.mCallback;
        }

        broadcastUpdate(bean); // 广播更新

    }

    /**
     * 记录任务并检查剩余空间，空间不足时通报错误.
     * 
     * @param bean
     * @return 空间不足时返回true
     */
    @Override
    public final boolean isSpaceShort(UtilsDownloadBean bean) {
        // Example: with 100 MiB free, 70 MiB already pending and a 15 MiB file, the total is 85
        // MiB plus the 20 MiB reserve, 105 MiB, which exceeds 100 MiB. The file then fails with
        // code 8 through onStateChanged, which takes its 15 MiB off pendingBytes again, and true
        // is returned. The bean is added to taskStore before the check, so it is recorded in both
        // outcomes.
        long availableSize = NetworkUtil.getAvailableStorageSize();
        pendingBytes += bean.mTotleSize;
        // Negative totals left by earlier subtractions are reset to 0 before the new comparison.
        if (pendingBytes < 0) {
            pendingBytes = 0;
        }
        taskStore.addTask(bean);
        if (pendingBytes + MinSpace > availableSize) {
            onStateChanged(bean, 8);
            CrashReporter.getInstance(this.context).reportException(this.context, null,
                    8);
            return true;
        }
        return false;
    }

    /**
     * The bean is the UPDATE_DOWNLOAD_INFO extra of a broadcast with a fixed action, so its type
     * must be Parcelable or Serializable for putExtra to accept it.
     */
    public final void broadcastUpdate(UtilsDownloadBean bean) {
        Intent intent = new Intent("Action_Download_3G.gohua");
        intent.putExtra("UPDATE_DOWNLOAD_INFO", bean);
        context.sendBroadcast(intent);
    }

}
