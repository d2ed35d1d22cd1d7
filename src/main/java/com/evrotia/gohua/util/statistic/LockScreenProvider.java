package com.evrotia.gohua.util.statistic;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * Runs the reporters by their interval. Real-time reporters send as events happen; the others
 * collect and upload when their 24 h or 8 h alarm ("action_upload_24", "action_upload_8") fires,
 * and, when the time since their last upload has passed, at start and when the network returns.
 */
public class LockScreenProvider
{
    private static final long INTERVAL_24 = AlarmManager.INTERVAL_DAY;
    private static final long INTERVAL_8 = AlarmManager.INTERVAL_HOUR * 8;

    private static LockScreenProvider instance = null;

    private LockScreenProvider()
    {
    }

    public static synchronized LockScreenProvider getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new LockScreenProvider();
        }
        return instance;
    }

    /**
     * Sets the two repeating upload alarms and uploads what is due.
     */
    public void start(Context context)
    {
        scheduleAlarm(context, "action_upload_24", INTERVAL_24);
        scheduleAlarm(context, "action_upload_8", INTERVAL_8);
        uploadIfNeeded(context);
    }

    /**
     * Uploads each interval's reporters whose interval has passed since their last upload.
     */
    public void uploadIfNeeded(Context context)
    {
        SharedPreferences preferences = context.getSharedPreferences("go_locker_statistics_data", Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        if (now - preferences.getLong("last_upload_24", 0) >= INTERVAL_24)
        {
            handleUpload24(context);
        }
        if (now - preferences.getLong("last_upload_8", 0) >= INTERVAL_8)
        {
            handleUpload8(context);
        }
    }

    public void handleUpload24(Context context)
    {
        upload(context, ReportInterval.INTERVAL_TIME_24, "last_upload_24");
    }

    public void handleUpload8(Context context)
    {
        upload(context, ReportInterval.INTERVAL_TIME_8, "last_upload_8");
    }

    private void upload(Context context, ReportInterval interval, String key)
    {
        StatisticsReporter[] reporters = {EventReporter.getInstance(context), AccountReporter.getInstance(context),
                CrashReporter.getInstance(context)};
        for (StatisticsReporter reporter : reporters)
        {
            if (reporter.getInterval() == interval)
            {
                try
                {
                    reporter.start(context);
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        context.getSharedPreferences("go_locker_statistics_data", Context.MODE_PRIVATE).edit()
                .putLong(key, System.currentTimeMillis()).commit();
    }

    private static void scheduleAlarm(Context context, String action, long interval)
    {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent operation = PendingIntent.getBroadcast(context, 0, new Intent(action),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + interval, interval, operation);
    }
}
