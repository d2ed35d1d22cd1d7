/*
 * Long-lived service that keeps the lock screen running while the "mIsUseLock" setting is on;
 * otherwise it stops right after creation. On creation it sends ScreenController a start command.
 * It runs ServiceStartTask on a background thread, may post a low-priority foreground
 * notification, and registers ComponentControlReceiver for account broadcasts. Each start passes
 * the force-disable-keyguard flag on to ScreenController. On destroy, two further commands are
 * sent and the receiver is unregistered.
 */
package com.evrotia.gohua.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

import com.evrotia.gohua.R;
import com.evrotia.gohua.keyguard.ScreenController;
import com.evrotia.gohua.setting.SettingData;
import com.evrotia.gohua.util.StartupLog;

import java.lang.reflect.Field;

public class KeyguardService extends Service {
    /**
     * True on API 18 and above, since JELLY_BEAN_MR1 is API 17.
     */
    public static final boolean isAboveJellyBean = Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1;
    private static boolean started = false;

    private ComponentControlReceiver controlReceiver;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        StartupLog.log("->onCreate");
        // With the lock off, stopSelf ends the service and nothing below runs, so controlReceiver
        // stays null.
        if (!SettingData.getInstance().getAsBoolean("mIsUseLock")) {
            stopSelf();
        } else {
            ScreenController.getInstance().handleCommand(
                    2, 0, null);
            // The uploads and alarm scheduling run off the main thread, so onCreate returns
            // quickly.
            new Thread(new ServiceStartTask(this)).start();

            PreferenceManager.getDefaultSharedPreferences(KeyguardService.this);
            // The foreground notification is posted only when the "is_memory_resident" setting is
            // on.
            if (SettingData.getInstance().getAsBoolean("is_memory_resident")) {
                Intent notificationIntent = new Intent("com.evrotia.gohua.navgation.tabfilter");
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                notificationIntent.putExtra("page_index_key", 0);
                Bundle bundle = new Bundle();
                bundle.putBoolean("NOTIFY_MEMORY_SINGNAL", true);
                notificationIntent.putExtras(bundle);
                // FLAG_IMMUTABLE keeps the receiving activity from changing the intent, while
                // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent for the
                // same request.
                PendingIntent contentIntent = PendingIntent.getActivity(this.getApplicationContext(),
                        0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                Notification noti = new NotificationCompat.Builder(this)
                        .setContentIntent(contentIntent)
                        .setSmallIcon(R.drawable.notification_icon)
                        .setWhen(System.currentTimeMillis()).setAutoCancel(false)
                        .setContentTitle(getString(R.string.app_name))
                        .setContentText(getString(R.string.notification_android_level_18_content))
                        .build();
                try {
                    // Sets priority through reflection to -2, the public
                    // Notification.PRIORITY_MIN. A missing field is only printed.
                    Field priority = noti.getClass().getField("priority");
                    priority.setInt(noti, -2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                noti.flags = Notification.FLAG_FOREGROUND_SERVICE;
                startForeground(1193556, noti);
            }
            controlReceiver = new ComponentControlReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("action_send_goaccount_logout_flag");
            filter.addAction("action_send_goaccount_birthday_flag");
            filter.addAction("action_send_goaccount_sex_flag");
            // RECEIVER_NOT_EXPORTED limits the receiver to broadcasts sent from within this app.
            registerReceiver(controlReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        StartupLog.log("->onDestroy");
        // The two commands are sent in this order, 4 then 0.
        ScreenController.getInstance().handleCommand(4, 0,
                null);
        ScreenController.getInstance().handleCommand(0, 0,
                null);
        // The null check covers the case where onCreate stopped early and never registered the
        // receiver.
        if (controlReceiver != null) {
            unregisterReceiver(controlReceiver);
        }
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY restarts can deliver a null intent, so the command is skipped then.
        if (intent != null) {
            int isControlDisableKeyguard = intent.getBooleanExtra("IS_FORCE_DISABLE_KEYGUARD",
                    false) ? 1 : 0;
            ScreenController.getInstance().handleCommand(8,
                    isControlDisableKeyguard, null);
        }
        return START_STICKY;
    }
}
