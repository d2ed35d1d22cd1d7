/*
 * Implements the remote download interface by handing each call to the owning service's queue
 * manager and its persistent task store. Lookups search the waiting and running lists through
 * findTask and then the paused list. Three calls fall back to the stored bean when no task object
 * exists. Adding a bean cancels any queued task with the same id, queues a new DownloadTask and
 * saves the store; addDownloadBeanImpl then starts it through releaseRunningTask. The pause and
 * continue calls use that same pair to rebuild a task that exists only in the store.
 */
package com.go.util.download;

import android.content.Context;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

/**
 * 通过AIDL接口，实现客户端和服务端程序之间的数据交互
 */
final class DownloadServiceStub extends UtilsDownloadServiceStub {
    final UtilsDownloadService service;

    DownloadServiceStub(UtilsDownloadService service) {
        super();
        this.service = service;
    }

    @Override
    public final void removeDownloadTaskListener(long taskId, IUtilsDownloadCallback callback) {
        // An id found in no list is ignored silently.
        DownloadTask task = service.downloadManager.findTask(taskId);
        if (task == null) {
            task = service.downloadManager.findPausedTask(taskId);
        }
        if (task == null) {
            return;
        }
        task.bean.removeCallback(callback);
    }

    @Override
    public final void removeDownloadCompleteItem(long taskId) {
        // Completed items are kept in the store's complete list, which onDownloadFinished fills.
        DownloadTaskManager manager = service.downloadManager.getTaskStore();
        manager.getStore().removeCompleteItem(taskId);
    }

    @Override
    public final List getDownloadCompleteList() {
        DownloadTaskManager manager = service.downloadManager.getTaskStore();
        return manager.getStore().getCompleteList();
    }

    @Override
    public final List getInstalledTaskList() {
        DownloadTaskManager manager = service.downloadManager.getTaskStore();
        return manager.getStore().getInstalledTaskList();
    }

    @Override
    public final boolean addDownloadTaskListenerByName(long taskId, String callBackName) {
        // Loads the named class through the application's class loader, requires it to implement
        // IUtilsDownloadCallback, and gets an instance from its static getInstance(Context). Any
        // reflection error is printed and leaves object null, so the result is false. Example: a
        // class that implements the interface but has no getInstance(Context) throws
        // NoSuchMethodException, and the call returns false.
        Context context = service.getApplicationContext();
        Class clazz = null;
        Object object = null;
        ClassLoader loader = context.getClassLoader();
        try {
            clazz = loader.loadClass(callBackName);
            if (!IUtilsDownloadCallback.class.isAssignableFrom(clazz)) {
                return false;
            }
            Method method = clazz.getMethod("getInstance", new Class[]{Context.class});
            object = method.invoke(null, new Object[]{context});
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        if (object == null) {
            return false;
        }

        IUtilsDownloadCallback callback = (IUtilsDownloadCallback) object;
        // True only means a callback instance was created; addDownloadTaskListener ignores ids
        // with no queued or paused task.
        addDownloadTaskListener(taskId, callback);
        return true;
    }

    @Override
    public final long addDownloadTaskListener(long taskId, IUtilsDownloadCallback callback) {
        // The result is 0 whether or not the callback was attached, and beans that exist only in
        // the store cannot get callbacks this way.
        DownloadTask task = service.downloadManager.findTask(taskId);
        if (task == null) {
            task = service.downloadManager.findPausedTask(taskId);
        }
        if (task != null && callback != null) {
            task.bean.addCallback(callback);
        }

        return 0;
    }

    @Override
    public final void addInstalledPackage(String packageName) {
        DownloadTaskManager manager = service.downloadManager.getTaskStore();
        manager.getStore().addInstalledPackage(packageName);
    }

    @Override
    public final List getCompleteIdsByPkgName(String packageNmae) {
        DownloadTaskManager manager = service.downloadManager.getTaskStore();
        return manager.getStore().getCompleteIdsByPkgName(packageNmae);
    }

    /**
     * Prefers the queued or paused task's bean, so callers see its current state. The stored copy
     * is returned only when no task object exists, and null is returned when neither exists.
     */
    @Override
    public final UtilsDownloadBean getUtilsDownloadBean(long taskId) {
        // 查找见任务，进行相应操作
        DownloadTask task = service.downloadManager.findTask(taskId);
        UtilsDownloadBean bean = null;

        if (task == null) {
            task = service.downloadManager.findPausedTask(taskId);
        }
        if (task == null) {
            DownloadTaskManager manager = service.downloadManager.getTaskStore();
            bean = manager.getTask(taskId);
            if (bean != null) {
                return bean;
            }
        }
        if (task == null) {
            return null;
        } else {
            return task.bean;
        }
    }

    @Override
    public final boolean addDownloadBean(UtilsDownloadBean bean) {
        // A queued task with this id is cancelled first, which sets state 7 and calls
        // onDownloadDeleted unless it is in state 5. addTask then swaps in the new task. The task
        // is not started here, and the result is true in every case.
        DownloadTask t = service.downloadManager.findTask(bean.mTaskId);
        if (t != null) {
            t.cancelDownload();
        }
        DownloadTask task = new DownloadTask(bean, service.getApplicationContext());

        service.downloadManager.addTask(task);
        // 持久化存储任务
        DownloadTaskManager manager = service.downloadManager.getTaskStore();
        manager.addTask(task.bean);
        manager.save();

        return true;
    }

    @Override
    public final void addDownloadBeanImpl(long taskId) {
        // Restarts the task if it is in the running list; otherwise starts the next waiting task
        // while fewer than 16 run.
        service.downloadManager.releaseRunningTask(taskId);

    }

    /**
     * Acts as a toggle. A task in state 3 or 1 is paused; any other state clears the retry count
     * and resumes. Example: a task that failed with state 11 resumes, while a waiting task in
     * state 1 is paused. With no task object, the stored bean is added again and started. The
     * result is true even when nothing matches.
     */
    @Override
    public final boolean pauseOrContinueTask(long taskId) {

        // 查找见任务，进行相应操作
        DownloadTask task = service.downloadManager.findTask(taskId);

        if (task == null) {
            task = service.downloadManager.findPausedTask(taskId);
        }

        // 如果task为空，则添加任务
        if (task == null) {
            UtilsDownloadBean bean = null;
            DownloadTaskManager manager = service.downloadManager.getTaskStore();
            bean = manager.getTask(taskId);

            if (bean != null) {
                addDownloadBean(bean);
                addDownloadBeanImpl(taskId);
            }
        } else {
            if (task.bean.getDlState() == 3
                    || task.bean.getDlState() == 1) {
                task.pauseDownload();
            } else {
                task.retryCount = 0;
                task.bean.mReDownloadTimes = task.retryCount;
                task.resumeDownload();
            }
        }
        return true;
    }

    @Override
    public final boolean pauseTaskById(long taskId) {
        // Only waiting and running tasks are found, so a paused id gives false; otherwise the
        // result of pauseDownload is returned, and that is true.
        DownloadTask task = service.downloadManager.findTask(taskId);

        if (task == null) {
            return false;
        } else {
            return task.pauseDownload();
        }
    }

    /**
     * Works like pauseOrContinueTask without the pause branch. resumeDownload returns false and
     * does nothing for states 3, 12 and 1, but this method drops that result and returns true.
     */
    @Override
    public final boolean continueTaskById(long taskId) {
        // 查找见任务，进行相应操作
        DownloadTask task = service.downloadManager.findTask(taskId);

        if (task == null) {
            task = service.downloadManager.findPausedTask(taskId);
        }

        // 如果task为空，则添加任务
        if (task == null) {
            UtilsDownloadBean bean = null;
            DownloadTaskManager manager = service.downloadManager.getTaskStore();
            bean = manager.getTask(taskId);
            if (bean != null) {
                addDownloadBean(bean);
                addDownloadBeanImpl(taskId);
            }

        } else {
            task.retryCount = 0;
            task.bean.mReDownloadTimes = task.retryCount;
            task.resumeDownload();
        }
        return true;
    }

    @Override
    public final boolean deleteTaskById(long taskId) {
        // The bean is looked up before removal so it can still be broadcast. removeTask cancels
        // the task, which broadcasts state 7 through onDownloadDeleted, and the store entry is
        // dropped. State 6 is set last, so the final broadcast carries it. The result is false
        // only when no queued, paused or stored bean has this id.
        UtilsDownloadBean bean = getUtilsDownloadBean(taskId);
        if (bean != null) {
            service.downloadManager.removeTask(taskId);
            service.downloadManager.getTaskStore().removeTask(taskId);
            bean.setDlState(6);// 设置删除状态

            service.downloadManager.broadcastUpdate(bean);

            return true;

        } else {
            return false;
        }
    }

    @Override
    public final boolean deleteTaskByList(List taskList) {
        // Each element must be a Long. Single results are ignored, so true is returned even when
        // some ids are not found.
        int size = taskList.size();

        for (int i = 0; i < size; i++) {
            deleteTaskById((Long) taskList.get(i));
        }
        return true;
    }

    @Override
    public final Map getDownloadConcurrentHashMap() {
        DownloadTaskManager manager = service.downloadManager.getTaskStore();
        return manager.getTasks();
    }

    @Override
    public final List getDownloadingTaskSortByTime() {
        DownloadTaskManager manager = service.downloadManager.getTaskStore();
        return manager.getVisibleTasks();
    }

}
