/*
 * Runs as a TimerTask that checks which activity is in the foreground on each tick. The first top
 * activity that belongs to another app is recorded as a baseline. After that, every tick whose top
 * package or class differs from the baseline sends the LAUNCHER_LOCK broadcast. The baseline is
 * set once and never updated, so while the user stays elsewhere the broadcast repeats on every
 * tick. Scheduling and cancelling the task are up to the caller.
 */
package com.evrotia.gohua.keyguard.alarm;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.List;
import java.util.TimerTask;

/**
 * 判断栈顶Activity
 */
public class TopActivityWatcher extends TimerTask {

    public static final String TAG = TopActivityWatcher.class.getSimpleName();
    private ActivityManager activityManager;
    private Context appContext;
    /**
     * Empty means no baseline yet; the first branch in run() depends on this starting value.
     */
    private String lastPackage = "";
    private String lastClass = "";
    private String ownPackage;

    public TopActivityWatcher(final Context context) {
        this.activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        this.ownPackage = context.getPackageName();
        this.appContext = context.getApplicationContext();
    }

    @Override
    public void run() {
        if (activityManager == null) {
            return;
        }

        // Up to five tasks are requested, but only the first entry, the frontmost task, is used.
        List<ActivityManager.RunningTaskInfo> list = activityManager.getRunningTasks(5);
        if (list == null || list.size() == 0) {
            return;
        }

        // Each break exits this labelled block, which ends the tick.
        list: {
            ActivityManager.RunningTaskInfo info = list.get(0);
            if (info == null) {
                break list;
            }
            ComponentName topApp = info.topActivity;
            String packageName = topApp.getPackageName();
            String className = topApp.getClassName();

            // Ticks that find this app on top leave the baseline empty, so it is taken from the
            // next foreign activity.
            if (TextUtils.isEmpty(lastPackage)) {
                if (!packageName.equals(ownPackage)) {
                    lastPackage = packageName;
                    lastClass = className;
                    break list;
                } else {
                    break list;
                }

            }

            if (!TextUtils.isEmpty(lastPackage)) {
                // The check compares class as well as package, so another activity of the same app
                // also counts as a change.
                if (!packageName.equals(lastPackage) || !className.equals(lastClass)) {
                    appContext.sendBroadcast(new Intent("com.evrotia.gohua.intent.action.LAUNCHER_LOCK"));
                }
            }

        }
    }
}
