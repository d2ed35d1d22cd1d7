/*
 * Static helpers that read device identity, telephony, network, storage and package state, and
 * that switch the app's own lock screen. The lock methods read the mIsUseLock flag from
 * SettingData and send commands to ScreenController. enableLock also hands a delayed preview
 * broadcast to PreviewBroadcastTask. Many lookups catch failures and return null, empty, zero or
 * false, and several call platform APIs through reflection so that a missing API gives a default
 * rather than a crash.
 */
package com.evrotia.gohua.util;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.evrotia.gohua.R;
import com.evrotia.gohua.engine.LoadingScreenManager;
import com.evrotia.gohua.engine.MobileState;
import com.evrotia.gohua.engine.error.Engine;
import com.evrotia.gohua.keyguard.ScreenController;
import com.evrotia.gohua.service.KeyguardService;
import com.evrotia.gohua.setting.SettingData;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class DeviceInfo {
    private static volatile Engine cachedEngine;
    private static Object lock = new Object();

    /**
     * Rounds to nearest by adding 0.5 before the int cast: 301 px at MobileState.density 2.0 gives
     * 150.5 + 0.5, so 151 dp.
     */
    public static int pxToDp(int px) {
        return (int) (px / MobileState.density + 0.5f);
    }

    /**
     * Calls getCallState by reflection on whatever service is registered under serviceName, so
     * per-SIM telephony services of unknown class can be queried. A missing service or any failure
     * returns 0, which equals CALL_STATE_IDLE.
     */
    private static int getCallState(final Context context,
            final String serviceName) {
        int callState = 0;
        final Object object = context
                .getSystemService(serviceName);
        if (object != null) {
            try {
                final Class<?> teleManagerClass = object
                        .getClass();
                final Method m = teleManagerClass
                        .getMethod("getCallState");
                if (m == null) {
                    return callState;
                }
                callState = (Integer) m.invoke(object);
            } catch (Exception e) {
            }
        }
        return callState;
    }

    /**
     * Picks a power-of-two decode factor from bounds already read into options, keeping both
     * decoded sides above the request. Example: 2000x1000 with a 200x200 request halves to 1000
     * and 500; at 2 they are 500 and 250, both over 200, so it doubles to 4, where 250 and 125
     * fail and 4 is returned. An image within the request returns 1.
     */
    public static int calculateInSampleSize(final BitmapFactory.Options options,
            final int reqWidth, final int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int heightRatio = height / 2;
            final int widthRatio = width / 2;

            // Double the sample size while both halved dimensions still exceed
            // the requested height and width.
            while (heightRatio / inSampleSize > reqHeight &&
                    widthRatio / inSampleSize > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * Returns the id saved as random_id in the device_id preferences if present. The getString
     * default is also the not-yet-saved marker, so a saved value equal to it counts as absent. A
     * null context skips the preferences and goes straight to generating an id.
     */
    public static String getImei(Context ctx) {
        SharedPreferences sp;
        String real_imei = null;

        if (ctx == null) {
            real_imei = null;
        } else {
            sp = ctx.getSharedPreferences("device_id", Context.MODE_PRIVATE);
            real_imei = sp.getString("random_id", "0000000000000000");
        }

        if (real_imei == null || real_imei.equals("0000000000000000")) {
            // When the store is disabled or there is no context, a random id is built and
            // persisted; otherwise the telephony device id is read and not stored.
            if (ctx == null || !DownloadHelper.isStoreEnabled()) {
                // Example: 5000 ms since boot plus a random long of -42 gives the id 5042. The sum
                // is unbounded, so a large random part can carry it past Long.MAX_VALUE into a
                // negative id.
                long basic = SystemClock.elapsedRealtime();
                long extra = 0;
                do {
                    try {
                        final Random random = new Random();
                        extra = random.nextLong();
                        // Math.abs(Long.MIN_VALUE) stays negative, so only that value is redrawn.
                        while (extra == Long.MIN_VALUE) {
                            extra = random.nextLong();
                        }
                        basic = basic + Math.abs(extra);
                        if (ctx != null) {
                            sp = ctx.getSharedPreferences("device_id",
                                    Context.MODE_PRIVATE);
                            sp.edit().putString("random_id", basic + "").commit();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Assigned after the try, so the new id is returned even when saving it threw;
                    // it just is not kept for the next call.
                    real_imei = String.valueOf(basic);
                    final String tt = "Virtual IMEI = " + real_imei;
                    break;
                } while (true);
            } else {
                // No try covers this call, so an exception from it, such as a SecurityException
                // without phone-state permission, reaches the caller; a null result is returned as
                // is.
                real_imei = ((TelephonyManager) ctx.getApplicationContext().
                        getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                final String tt = "REAL IMEI = " + real_imei;
            }
        }
        final String tt = "IMEI = " + real_imei;
        return real_imei;
    }

    /**
     * Parses the part of channelName from index 6 as an int; names of six characters or fewer, or
     * with a non-numeric tail, throw inside the try and are ignored.
     */
    public static void checkNumericSuffix(final String channelName) {
        if (channelName != null) {
            try {
                final String sChannelId = channelName.substring(6);
                Integer.parseInt(sChannelId);
            } catch (Exception e) {
            }
        }
    }

    /**
     * True when at least one activity matches the intent; a null context or any lookup failure
     * gives false.
     */
    public static boolean isIntentResolvable(final Context context, final Intent intent) {
        boolean ret = false;
        try {
            final PackageManager packageManager = context.getPackageManager();
            final List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 1);
            ret = list != null && list.size() > 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;

    }

    public static String getAndroidId(final Context context) {
        String uuid = null;
        final ContentResolver cr;
        if (context != null) {
            cr = context.getContentResolver();
            uuid = Settings.Secure.getString(cr, Settings.Secure.ANDROID_ID);
        }
        return uuid;
    }

    /**
     * auto upload alarm
     * start in every 8 hours
     */
    public static void scheduleUploadAlarm(Context context) {
        // First fires eight hours from now, then every eight hours, waking the device. Request
        // code 0 and the fixed action give an equal PendingIntent on every call, so a repeat call
        // replaces the alarm rather than adding one.
        if (context != null) {
            final AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            final Intent intent = new Intent("golock.intent.action.AUTO_UPLOAD");
            final PendingIntent operation = PendingIntent.
                    getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()
                    + AlarmManager.INTERVAL_HOUR * 8, AlarmManager.INTERVAL_HOUR * 8, operation);
        }
    }

    /**
     * True only with a context, a ConnectivityManager and an active network that reports
     * connected.
     */
    public static boolean isNetworkConnected(final Context context) {
        if (context != null) {
            final ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                final NetworkInfo ni = cm.getActiveNetworkInfo();
                if (ni != null && ni.isConnected()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Needs the default telephony service and the ones named phone1 and phone2 all to be idle.
     * Because getCallState returns 0 for an absent service, single-SIM devices pass on the
     * suffixed names.
     */
    public static boolean isPhoneIdle(Context context) {
        final int callState0 = getCallState(context, Context.TELEPHONY_SERVICE);
        final int callState1 = getCallState(context, Context.TELEPHONY_SERVICE + "1");
        final int callState2 = getCallState(context, Context.TELEPHONY_SERVICE + "2");
        return callState0 == TelephonyManager.CALL_STATE_IDLE
                && callState1 == TelephonyManager.CALL_STATE_IDLE
                && callState2 == TelephonyManager.CALL_STATE_IDLE;
    }

    /**
     * Example: a SIM country of us returns US. A null or empty code, or any throwable, including
     * one from a null ISO value or a null context, falls back to the default locale's country.
     */
    public static String getSimCountry(Context context) {
        String country = null;
        try {
            final TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                country = telephonyManager.getSimCountryIso().toUpperCase();
            }
        } catch (Throwable e) {
        }

        if (country == null || country.equals("")) {
            country = Locale.getDefault().getCountry();
        }
        return country;
    }

    /**
     * Returns null when the app's own package is not found; getVersionCode below returns 0 in that
     * case.
     */
    public static String getVersionName(Context context) {
        String verName = null;
        try {
            verName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verName;
    }

    public static int getVersionCode(Context context) {
        int verCode = 0;
        try {
            verCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verCode;
    }

    /**
     * Reaches Telephony.Sms.getDefaultSmsPackage through reflection and invokes it as a static
     * method with a null receiver. Where the class or method is absent, or anything else throws,
     * the result is null. synchronized serializes concurrent callers on the DeviceInfo class lock.
     */
    public static synchronized String getDefaultSmsPackage(final Context context) {
        String str;
        try {
            final Class<?> cls = Class.forName("android.provider.Telephony$Sms");
            final Method met = cls.getMethod("getDefaultSmsPackage", new Class[] {
                Context.class
            });
            final Object obj = met.invoke(null, new Object[] {
                context
            });
            str = (String) obj;
        } catch (Throwable e) {
            e.printStackTrace();
            str = null;
        }
        return str;
    }

    /**
     * Returns the SIM operator code, or an empty string when the lookup throws, as with a null
     * context.
     */
    public static String getSimOperator2(final Context context) {
        try {
            final TelephonyManager tm = (TelephonyManager) context
                            .getSystemService(Context.TELEPHONY_SERVICE);
            return tm.getSimOperator();
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Labels the active connection as wifi, gprs, 3g, 4g or unknown, classifying only a network
     * that is available and in state CONNECTED. No such network, an unlisted connection type or an
     * exception returns an empty string.
     */
    public static String getNetworkType(Context context) {
        try {
            final ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                final NetworkInfo ni = cm.getActiveNetworkInfo();
                if (ni != null && ni.isAvailable()
                                && ni.getState() == NetworkInfo.State.CONNECTED) {
                    // The TYPE_MOBILE case never falls through into the next cases, because every
                    // path of the inner switch returns.
                    switch (ni.getType()) {
                        case ConnectivityManager.TYPE_WIFI:
                            return "wifi";
                        case ConnectivityManager.TYPE_MOBILE:
                            switch (ni.getSubtype()) {
                                case TelephonyManager.NETWORK_TYPE_GPRS:
                                case TelephonyManager.NETWORK_TYPE_EDGE:
                                case TelephonyManager.NETWORK_TYPE_CDMA:
                                case TelephonyManager.NETWORK_TYPE_1xRTT:
                                case TelephonyManager.NETWORK_TYPE_IDEN:
                                    return "gprs";

                                case TelephonyManager.NETWORK_TYPE_UMTS:
                                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                                case TelephonyManager.NETWORK_TYPE_HSDPA:
                                case TelephonyManager.NETWORK_TYPE_HSUPA:
                                case TelephonyManager.NETWORK_TYPE_HSPA:
                                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                                case 14:
                                case 15:
                                    return "3g";
                                case 13:
                                    return "4g";
                                case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                                default:
                                    return "unknown";
                            }
                        case ConnectivityManager.TYPE_MOBILE_DUN:
                        case ConnectivityManager.TYPE_MOBILE_HIPRI:
                        case ConnectivityManager.TYPE_MOBILE_MMS:
                        case ConnectivityManager.TYPE_MOBILE_SUPL:
                        case ConnectivityManager.TYPE_WIMAX:
                            return "unknown";
                        default:
                            break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Uses a JuBao/.image folder on primary external storage when that storage is mounted or not
     * removable, creating the folder if it is missing; otherwise it uses the app's internal cache
     * dir. The SDK_INT >= 9 test guards isExternalStorageRemovable, which API 9 introduced.
     */
    public static File getImageCacheDir(Context context) {
        String cachePath = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                Build.VERSION.SDK_INT >= 9 && !Environment.isExternalStorageRemovable()) {
            final File sdDir = new File(Environment.getExternalStorageDirectory().getPath()
                    + "/JuBao/.image/");
            if (!sdDir.exists()) {
                sdDir.mkdirs();
            }
            cachePath = sdDir.getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        return new File(cachePath);
    }

    // 判断系统锁屏是否非安全模式
    public static boolean isLockNotSecure(Context context) {
        // isSystemLockSecure returns false whenever its reflection fails. So this reports true
        // both for a lock without credentials and when the check cannot run.
        return !isSystemLockSecure(context);
    }

    /**
     * Unlike getVersionName, returns an empty string instead of null for a missing package, a null
     * versionName or any exception.
     */
    public static String getVersionNameOrEmpty(final Context context) {
        final PackageManager pm = context.getPackageManager();
        String verName = "";
        try {
            verName = pm.getPackageInfo(context.getPackageName(), 0).versionName;
            if (verName == null || verName.length() < 0) {
                verName = "";
            }
        } catch (final Exception e) {
            e.printStackTrace();
            verName = "";
        }
        return verName;
    }

    /**
     * When mIsUseLock is false, sets it true, sends ScreenController command (0, 1) and sends the
     * LOCKER_PREVIEW broadcast one second later; when already true, sends that broadcast at once.
     * A failure saving the flag or sending the command is only logged, and the preview is still
     * scheduled.
     */
    public static void enableLock(Context context) {
        if (SettingData.getInstance().getAsBoolean("mIsUseLock") == false) {
            try {
                SettingData.getInstance().setBoolean("mIsUseLock", Boolean.valueOf(true));
                ScreenController.getInstance().handleCommand(0, 1, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 延迟1秒
            ScheduledExecutorService mExecutor = Executors.newScheduledThreadPool(1);
            PreviewBroadcastTask mPreviewTask = new PreviewBroadcastTask(context);
            mExecutor.schedule(mPreviewTask, 1000, TimeUnit.MILLISECONDS);
            // The scheduled task still runs; the thread ends once it completes.
            mExecutor.shutdown();
        } else {
            context.sendBroadcast(new Intent("com.evrotia.gohua.intent.action.LOCKER_PREVIEW"));
        }
    }

    public static void resetKeyguard(final Context context) {
        final LoadingScreenManager loadingScreenManager = LoadingScreenManager.getInstance(context);
        loadingScreenManager.show();
    }

    public static boolean isKeyguardLocked(final Context context) {
        final KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return km.inKeyguardRestrictedInputMode();
    }

    /**
     * Posts an auto-cancelling notification built from the tips_close_system_lock strings. Tapping
     * it opens developer settings if NetworkUtil.isDevelopmentEnabled is true, otherwise the
     * set-new-password screen.
     */
    public static void showLockNotification(final Context context) {
        final NotificationManager mNM = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        int icon = R.drawable.notification_icon;
        String ticker = context.getResources().getString(R.string.tips_close_system_lock_content);
        // This Notification is built only to take its when timestamp; the Builder result below
        // replaces it before posting.
        Notification notification = new Notification(icon, ticker, System.currentTimeMillis());
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        String title = context.getResources().getString(R.string.tips_close_system_lock_title);
        String text = context.getResources().getString(R.string.tips_close_system_lock_content);
        Intent intent;
        if (NetworkUtil.isDevelopmentEnabled(context)) {
            intent = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
        } else {
            intent = new Intent("android.app.action.SET_NEW_PASSWORD");
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pi = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        notification = new Notification.Builder(context).setSmallIcon(icon).setTicker(ticker)
                .setWhen(notification.when).setContentTitle(title).setContentText(text)
                .setContentIntent(pi).setAutoCancel(true).build();
        // The fixed id 0 makes a repeat call replace the shown notification instead of adding
        // another.
        mNM.notify(0, notification);
    }

    /**
     * Looks for KeyguardService among running services by class name, then picks a
     * ScreenController command. Running with mIsUseLock true sends (0, 0), running with it false
     * sends nothing, not running with it true sends (0, 1), and not running with it false sends
     * (0, 0). A null context counts as not running.
     */
    public static void updateKeyguardService(Context context) {
        final String KEYGUARD_SERVICE_NAME = KeyguardService.class.getName();
        // 判断服务是否运行中
        boolean found = false;
        if (context != null && !TextUtils.isEmpty(KEYGUARD_SERVICE_NAME)) {
            ActivityManager am = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            // Integer.MAX_VALUE removes any cap on how many running services are returned.
            List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
            Iterator<ActivityManager.RunningServiceInfo> i = services.iterator();
            while (i.hasNext()) {
                ActivityManager.RunningServiceInfo service = i.next();
                if (KEYGUARD_SERVICE_NAME.equals(service.service.getClassName())) {
                    found = true;
                    break;
                }
            }
        }
        if (found) {
            // 服务正在运行
            if (SettingData.getInstance().getAsBoolean("mIsUseLock") == true) {
                ScreenController.getInstance().handleCommand(0, 0, null);
            }
        } else {
            // 服务未运行
            if (SettingData.getInstance().getAsBoolean("mIsUseLock") == true) {
                ScreenController.getInstance().handleCommand(0, 1, null);
            } else {
                ScreenController.getInstance().handleCommand(0, 0, null);
            }
        }
    }

    /**
     * Builds the hidden LockPatternUtils with the context and calls its isSecure(). Any failure,
     * such as the class, constructor or method being unavailable, leaves the result false.
     */
    private static boolean isSystemLockSecure(Context context) {
        boolean secure = false;
        try {
            // check internal system lockscreen
            Class<?> Lock = Class.forName("com.android.internal.widget.LockPatternUtils");
            Constructor<?> LockPatternUtils = Lock.getDeclaredConstructor(new Class[] {
                Context.class
            });
            Method isLockPatternEnabled = Lock.getDeclaredMethod("isSecure", new Class<?>[] {});
            secure = (Boolean) isLockPatternEnabled.invoke(LockPatternUtils.newInstance(context));

            String msg = "系统锁屏： " + secure;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return secure;
    }
}
