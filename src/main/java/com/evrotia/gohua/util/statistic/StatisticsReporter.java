package com.evrotia.gohua.util.statistic;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.sytadex.go.statistics.StatisticsManager;
import com.evrotia.gohua.util.DeviceInfo;
import com.evrotia.gohua.util.PackageHelper;

/**
 * Base of the reporters. The device fields are static, so each constructed reporter overwrites
 * them for every record type.
 */
public abstract class StatisticsReporter
{

    protected static String     deviceId    = "";
    protected static int        versionCode = 0;
    protected static String     packageName = "";
    protected static String     language    = "";
    protected static String     country     = "";
    protected static String     channel     = "";
    protected static String     sdkVersion  = "";
    /**
     * Appended as the last field of account records.
     */
    protected static String     wildcard    = "*";

    protected ReportInterval    interval;

    private SharedPreferences   preferences = null;

    /**
     * Refreshes the shared static fields from the context every time any reporter is constructed.
     */
    public StatisticsReporter(Context context)
    {
        interval = ReportInterval.REAL_TIME;
        versionCode = DeviceInfo.getVersionCode(context);
        packageName = DeviceInfo.getVersionName(context);
        deviceId = DeviceInfo.getAndroidId(context);
        language = DeviceInfo.getSimCountry(context);
        country = PackageHelper.readUid(context);
        channel = StatisticsManager.getChannel(context);
        sdkVersion = Build.VERSION.SDK;

        preferences = context.getSharedPreferences("go_locker_statistics_data", Context.MODE_PRIVATE);
    }

    public abstract void collect(Context context);

    /**
     * Delegates to collect, so each subclass decides what is gathered and sent at start.
     */
    public final void start(Context context)
    {
        if (TextUtils.isEmpty(wildcard))
        {
        }
        collect(context);
    }

    /**
     * format runs here, so the record's time field is taken at upload, not at creation.
     */
    protected static void sendRecord(Context context, StatRecord record)
    {
        String logData = record.format();
        StatisticsManager.getInstance(context).upload(logData);
    }

    public final ReportInterval getInterval()
    {
        return interval;
    }

}
