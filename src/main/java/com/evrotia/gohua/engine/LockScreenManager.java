/*
 * Builds and drives the lock screen for the current theme. Depending on the theme, it hosts the
 * built-in RootView, a view class loaded from the theme's own package or from extracted dex, or,
 * for themes that are neither new nor app themes, a frame timer plus FlipTouchHandler. The
 * constructor wires views, settings and listener registration, init loads the theme view and
 * background, and the host then calls onStart, onResume, onPause, onStop and finally release.
 * Status, intent and setting events arrive through the listener interfaces, and lifecycle and
 * status changes reach the theme view by reflection in dispatchLifecycle, keyed by viewType.
 * Unlock requests become a pendingAction that is posted to the handler, optionally played through
 * the exit animation, and then handed to the EngineCallback.
 */
package com.evrotia.gohua.engine;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.evrotia.gohua.R;
import com.evrotia.gohua.callback.EngineCallback;
import com.evrotia.gohua.defaulttheme.ThemeUtil;
import com.evrotia.gohua.defaulttheme.view.RootView;
import com.evrotia.gohua.engine.error.EngineException;
import com.evrotia.gohua.keyguard.ScreenController;
import com.evrotia.gohua.setting.SettingData;
import com.evrotia.gohua.theme.ThemeData;
import com.evrotia.gohua.theme.ThemeManager;
import com.evrotia.gohua.util.AppEnvironment;
import com.evrotia.gohua.util.DownloadHelper;
import com.evrotia.gohua.util.NetworkUtil;
import com.evrotia.gohua.util.SoundFlags;
import com.evrotia.gohua.util.TaskExecutor;
import com.evrotia.gohua.util.ThemeDexExtractor;
import com.evrotia.gohua.util.TimeProfiler;

import dalvik.system.DexClassLoader;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class LockScreenManager
implements Handler.Callback,
Animation.AnimationListener,
FlipIndexListener,
FlipCallback,
SmsIntentListener,
ThemeIntentListener,
StatusEventListener
{
    /**
     * Patterns tried in order on the system alarm text in 12-hour mode. E is the day name, h the 1
     * to 12 hour and aa the AM/PM marker, so the variants cover the marker before or after the
     * time and the day at either end.
     */
    private static final String[] TIME_FORMATS_12H;
    /**
     * 24-hour counterparts, where k is the hour from 1 to 24 and the day name may lead or trail.
     */
    private static final String[] TIME_FORMATS_24H;
    /**
     * Theme chosen by init from ThemeManager, and replaced by the built-in package if loading
     * fails. getThemeOption and hasThemeOption read it without a null check, so they rely on init
     * having found a theme.
     */
    ThemeData currentTheme = null;
    private Activity activity = null;
    /**
     * Theme view inside lockContainer. It is set by initLockView, loadThemeView or loadDexView,
     * and cleared by onStop for GL views and by release.
     */
    private View lockView = null;
    private ViewGroup lockContainer = null;
    private ViewGroup bgContainer = null;
    private ViewGroup mainLayout = null;
    private EngineHost host = null;
    private EngineConfig config = null;
    Context context = null;
    private EngineCallback callback = null;
    private FlipTouchHandler touchHandler = null;
    /**
     * Decides in init whether a PasswordBgView and wallpaper task are set up. SAMEAS_THEME reuses
     * the theme view when the theme allows it, while CUSTOM or a SAMEAS_THEME whose theme cannot
     * serve as background get the bitmap view. NONE gets neither.
     */
    BackgroundMode lockType = BackgroundMode.NONE;
    /**
     * Makes release run once per initialization; initLockView clears it again after a successful
     * load.
     */
    private boolean destroyed = false;
    /**
     * Selects how events reach the theme: 1 for app themes, 3 when the loaded view is a
     * GLSurfaceView, 4 for new themes, and 2 when the theme is neither. Only 1 and 3 get
     * reflective lifecycle calls, and touches go to the FlipTouchHandler only for values other
     * than 1, 3 and 4.
     */
    public int viewType = 2;
    Bitmap wallpaper = null;
    private Drawable bgDrawable = null;
    private ResourceLoader resourceLoader = null;
    private boolean fullScreen = false;
    private TaskScheduler frameTimer = null;
    /**
     * Id returned by frameTimer.schedule, kept so release can cancel the task; -1 until init
     * schedules one.
     */
    private int frameTimerId = -1;
    /**
     * Nulled under the object lock by release, so onIndexChanged and setPendingAction stop posting
     * afterwards.
     */
    Handler handler = null;
    /**
     * 1 when the mIsTime24 setting is on, else 0; handed to themes as istime24.
     */
    public int timeFormat = 0;
    /**
     * Subtracted from touch y when the screen is not in full-screen mode.
     */
    private int offsetY = -1;
    private RelativeLayout rootLayout;
    private boolean initialized = false;
    // -333: alarm text could not be parsed, -334: no alarm set
    private long nextAlarmTime = -333L;
    private Animation escAnimation = null;
    /**
     * Read when the result is delivered, not when it was set. Calling clearPendingAction before
     * the exit animation ends therefore changes what the callback receives.
     */
    private UnlockAction pendingAction = null;
    private View placeholderView = null;
    private boolean resumed = true;
    private boolean active = false;
    /**
     * Bitmap background placed in bgContainer by init and given the wallpaper on handler message
     * 3; release recycles its bitmap.
     */
    private PasswordBgView passwordBackground = null;
    private int keyguardState = 0;
    private boolean loaded = false;
    public int screenWidth;
    public int screenHeight;

    static {
        String formats24h[] = new String[]{"E k:mm", "k:mm E"};
        TIME_FORMATS_24H = formats24h;
        String formats12h[] = new String[]{"E aah:mm", "E h:mm aa", "E aa h:mm", "aah:mm E", "h:mm aa E", "aa h:mm E"};
        TIME_FORMATS_12H = formats12h;
    }

    public LockScreenManager(Context context, RelativeLayout relativeLayout, EngineCallback engineCallback, EngineHost engineHost) {
        // A Handler built from a callback binds to the constructing thread's Looper, so this
        // constructor must run on a thread that has one, and handleMessage runs there.
        this.handler = new Handler(this);
        this.initialized = true;
        this.host = engineHost;
        this.callback = engineCallback;
        this.context = context;
        this.rootLayout = relativeLayout;
        this.touchHandler = new FlipTouchHandler(this);
        SettingData settingData = SettingData.getInstance();
        this.fullScreen = settingData.getAsBoolean("mIsFullScreen");
        // Registering as status, theme-intent and SMS listener lets the host call
        // dispatchStatusEvent, onIntentReceived and onGoSmsIntent on this instance.
        this.host.attach(this);
        this.host.register((StatusEventListener)this);
        this.host.register((ThemeIntentListener)this);
        this.host.register((SmsIntentListener)this);
        // The alarm is parsed once here; onResume parses it again only while the value is -333.
        this.nextAlarmTime = this.computeNextAlarm();
        // The root layout must hold a mainlayout FrameLayout with lockview and bgview FrameLayout
        // children. The casts fail for other view types, and later calls expect these views to be
        // non-null.
        this.mainLayout = (FrameLayout)this.rootLayout.findViewById(R.id.mainlayout);
        this.lockContainer = (FrameLayout)this.mainLayout.findViewById(R.id.lockview);
        this.bgContainer = (FrameLayout)this.mainLayout.findViewById(R.id.bgview);
        this.screenWidth = AppEnvironment.defaultBgHeight;
        String logText = "默认主题背景高度 " + this.screenWidth;
        this.screenHeight = AppEnvironment.displayWidth;
        if (SettingData.getInstance().getAsBoolean("mIsTime24")) {
            this.timeFormat = 1;
        }
        // The animation kind comes from the mEscAnimation setting. When the factory returns null,
        // unlock results go straight to the callback instead of waiting for onAnimationEnd.
        this.escAnimation = EscAnimationFactory.createAnimation(SettingData.getInstance().getAsInteger("mEscAnimation"), this.context);
        if (this.escAnimation != null) {
            this.escAnimation.setAnimationListener(this);
        }
    }

    // Theme views are loaded from other packages, so their callbacks are invoked by reflection
    private void sendMonitorBundle(String type, int value) {
        try {
            // Looks up onMonitor(Bundle) on the view's runtime class and passes type and value
            // under "type" and "param". A theme without that method throws, and the exception is
            // only printed.
            Method method = this.lockView.getClass().getMethod("onMonitor", Bundle.class);
            Bundle bundle = new Bundle();
            bundle.putString("type", type);
            bundle.putInt("param", value);
            method.invoke((Object)this.lockView, new Object[]{bundle});
            return;
        }
        catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Creates the theme view from the theme's own package. Version 2 and up instantiate
     * <package>.view.RootView with a context and the buildInitParams map; older versions inflate
     * the package's lockscreen layout. Any exception or OutOfMemoryError returns false, a null
     * view falls through to loadDexView, and success means the view was added to lockContainer.
     */
    private boolean loadThemeView(ThemeData themeData) {
        boolean success = true;
        try {
            // The package context supplies the theme's class loader and resources, which both
            // branches need to find the class or the layout id.
            Context context = this.context.createPackageContext(themeData.getPackageName(), 3);
            if (themeData.getThemeVersion() >= 2) {
                long startTime = System.currentTimeMillis();
                Constructor<?> constructor = context.getClassLoader().loadClass(themeData.getPackageName() + ".view.RootView").getDeclaredConstructor(new Class[]{Context.class, Map.class});
                this.lockView = (View)constructor.newInstance(new Object[]{context, this.buildInitParams()});
                String timeLog = "createAppView constructor time = " + (System.currentTimeMillis() - startTime);
            } else {
                long startTime = System.currentTimeMillis();
                this.lockView = LayoutInflater.from(context).inflate(context.getResources().getIdentifier("lockscreen", "layout", themeData.getPackageName()), null);
                String timeLog = "createAppView inflate time = " + (System.currentTimeMillis() - startTime);
            }
            // SurfaceView themes are placed on top of the window's other content with
            // setZOrderOnTop. A GLSurfaceView also switches viewType to 3, which makes onStop
            // remove and destroy it.
            if (this.lockView != null && this.lockView instanceof SurfaceView) {
                if (this.lockView instanceof GLSurfaceView) {
                    this.viewType = 3;
                }
                ((SurfaceView)this.lockView).setZOrderOnTop(success);
            }
            // Action 10 hands the activity field to onActivity before the view is attached. It
            // reaches the view because initLockView has already set viewType to 1.
            this.dispatchLifecycle(10);
            this.lockContainer.addView(this.lockView);
        }
        catch (OutOfMemoryError outOfMemoryError) {
            outOfMemoryError.printStackTrace();
            System.gc();
            return false;
        }
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // Reached only when no exception occurred; a null view at this point tries the dex route
        // instead.
        if (this.lockView == null) {
            boolean dexLoaded = this.loadDexView(themeData);
            return dexLoaded;
        }
        themeData.supportsNotificationFlag();
        return success;
    }

    /**
     * Alternative loader for themes that ship their view class as dex resources. It needs at least
     * one dex resource id and a successful extraction, then loads getRootView() from
     * files/<package>/dex/classes.zip, with files/<package> as the optimized-output directory and
     * the system class loader as parent. The class must have a public constructor taking a
     * Context.
     */
    private boolean loadDexView(ThemeData themeData) {
        ThemeDexExtractor themeDexExtractor = new ThemeDexExtractor(this.context.getApplicationContext());
        if (themeData.getDexResourceIds().length == 0) {
            return false;
        }
        if (!themeDexExtractor.extractDexIfNeeded(themeData)) {
            return false;
        }
        try {
            ClassLoader classLoader = ClassLoader.getSystemClassLoader();
            String optimizedDir = this.context.getApplicationContext().getFilesDir().getAbsolutePath() + "/" + themeData.getPackageName();
            String dexPath = this.context.getApplicationContext().getFilesDir().getAbsolutePath() + "/" + themeData.getPackageName() + "/dex/classes.zip";
            Class<?> viewClass = new DexClassLoader(dexPath, optimizedDir, null, classLoader).loadClass(themeData.getRootView());
            Constructor<?> constructor = viewClass.getConstructor(new Class[]{Context.class});
            // The view gets the theme's package context, so its resources resolve against the
            // theme while its code comes from the extracted dex.
            Context context = this.context.createPackageContext(themeData.getPackageName(), 3);
            this.lockView = (View)constructor.newInstance(new Object[]{context});
            if (this.lockView == null) {
                return false;
            }
            // Same SurfaceView handling as loadThemeView; unlike there, onActivity is not
            // dispatched on this path.
            if (this.lockView != null && this.lockView instanceof SurfaceView) {
                if (this.lockView instanceof GLSurfaceView) {
                    this.viewType = 3;
                }
                ((SurfaceView)this.lockView).setZOrderOnTop(true);
            }
            this.lockContainer.addView(this.lockView);
            return true;
        }
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    // Forwards lifecycle and status events to theme views that implement the matching callbacks
    private void dispatchLifecycle(int action) {
        long startTime = System.currentTimeMillis();
        if (this.lockView == null) {
            return;
        }
        // Only view types 1 and 3 are called; for other types every action is dropped. Codes map
        // to methods as follows: 0 onStart, 1 onStop, 2 onResume, 3 onPause, 4 onDestroy, 5 to 9
        // onMonitor with a status value, 10 onActivity, 12 onShowPassword and 13 onHidePassword.
        // Any other code returns without a call.
        if (this.viewType != 1) {
            if (this.viewType != 3) {
                return;
            }
        }
        switch (action) {
            default: {
                return;
            }
            // Each reflective call swallows its exception, so a theme needs to implement only the
            // callbacks it uses.
            case 4: {
                try {
                    Method method = this.lockView.getClass().getMethod("onDestroy", new Class[0]);
                    method.invoke((Object)this.lockView, new Object[0]);
                }
                catch (Exception e) {
                    // the theme view may not implement this callback
                }
                return;
            }
            case 3: {
                try {
                    Method method = this.lockView.getClass().getMethod("onPause", new Class[0]);
                    method.invoke((Object)this.lockView, new Object[0]);
                    return;
                }
                catch (Exception e) {
                    return;
                }
            }
            case 2: {
                try {
                    Method method = this.lockView.getClass().getMethod("onResume", new Class[0]);
                    method.invoke((Object)this.lockView, new Object[0]);
                    return;
                }
                catch (Exception e) {
                    return;
                }
            }
            case 1: {
                try {
                    Method method = this.lockView.getClass().getMethod("onStop", new Class[0]);
                    method.invoke((Object)this.lockView, new Object[0]);
                    return;
                }
                catch (Exception e) {
                    return;
                }
            }
            // onStart receives a bundle snapshot of the date, sound, vibration, time-format and
            // background settings plus the current call, SMS and battery counters. These are the
            // same keys buildInitParams puts in the constructor map.
            case 0: {
                try {
                    Method method = this.lockView.getClass().getMethod("onStart", Bundle.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isdisplaydate", SettingData.getInstance().getAsBoolean("mIsDisplayDate"));
                    bundle.putString("dateformat", SettingData.getInstance().getAsString("mDateFormat"));
                    bundle.putBoolean("islocksound", SettingData.getInstance().getAsBoolean("mIsLockSound"));
                    bundle.putBoolean("isunlocksound", SettingData.getInstance().getAsBoolean("mIsPlaySound"));
                    bundle.putBoolean("isquake", SettingData.getInstance().getAsBoolean("mIsQuake"));
                    bundle.putInt("istime24", this.timeFormat);
                    bundle.putInt("call", MobileState.callCount);
                    bundle.putInt("sms", MobileState.smsCount);
                    bundle.putInt("batterystate", MobileState.batteryState);
                    bundle.putInt("batterylevel", MobileState.batteryLevel);
                    bundle.putInt("lockbg", SettingData.getInstance().getAsInteger("mBgType"));
                    bundle.putBoolean("isfullscreen", SettingData.getInstance().getAsBoolean("mIsFullScreen"));
                    String bundleTimeLog = "ACTION_START init bundle total time : " + (System.currentTimeMillis() - startTime);
                    method.invoke((Object)this.lockView, new Object[]{bundle});
                    String onStartTimeLog = "ACTION_START total time : " + (System.currentTimeMillis() - startTime);
                    // The home helper is paused only after onStart returned normally; if the
                    // method is missing or throws, the catch skips this step.
                    ScreenController.getInstance().pauseHomeHelper();
                    String pauseTimeLog = "ACTION_START 2 total time : " + (System.currentTimeMillis() - startTime);
                    return;
                }
                catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
            // Codes 5 to 9 send the current MobileState value for call, SMS, battery state,
            // battery level or theme preview through onMonitor.
            case 5: {
                this.sendMonitorBundle("call", MobileState.callCount);
                return;
            }
            case 6: {
                this.sendMonitorBundle("sms", MobileState.smsCount);
                return;
            }
            case 7: {
                this.sendMonitorBundle("batterystate", MobileState.batteryState);
                return;
            }
            case 8: {
                this.sendMonitorBundle("batterylevel", MobileState.batteryLevel);
                return;
            }
            case 9: {
                this.sendMonitorBundle("themepreview", MobileState.themePreview);
                return;
            }
            case 10: {
                try {
                    Method method = this.lockView.getClass().getMethod("onActivity", Activity.class);
                    method.invoke((Object)this.lockView, new Object[]{this.activity});
                    return;
                }
                catch (Exception e) {
                    return;
                }
            }
            case 12: {
                try {
                    Method method = this.lockView.getClass().getMethod("onShowPassword", new Class[0]);
                    method.invoke((Object)this.lockView, new Object[0]);
                    return;
                }
                catch (Exception e) {
                    return;
                }
            }
            // Code 13 leaves the switch and reaches the onHidePassword call below; every other
            // code has already returned inside the switch.
            case 13: 
        }
        try {
            Method method = this.lockView.getClass().getMethod("onHidePassword", new Class[0]);
            method.invoke((Object)this.lockView, new Object[0]);
            return;
        }
        catch (Exception e) {
            return;
        }
    }

    public static void reserved() {
    }

    /**
     * Prepares the view for currentTheme and sets viewType. New themes (4) need no view here. App
     * themes (1) use the built-in RootView when the package is this app's own, skip loading for
     * legacy types, and otherwise call loadThemeView. A theme that is neither new nor an app sets
     * viewType 2 and returns false, as do a missing theme and a failed load; init treats that as
     * failure and falls back.
     */
    private boolean initLockView() throws EngineException {
        boolean result = false;
        TimeProfiler.start();
        TimeProfiler.logStep("initLockView ");
        if (this.lockContainer != null) {
            this.lockContainer.setVisibility(View.VISIBLE);
        }
        // A fresh ResourceLoader is made on each call, including the retry in init; release frees
        // it.
        this.resourceLoader = new ResourceLoader(this.context.getApplicationContext());
        if (this.currentTheme == null) return result;
        if (this.currentTheme.isNew()) {
            this.viewType = 4;
        } else {
            if (!this.currentTheme.isApp()) {
                this.viewType = 2;
                return result;
            }
            this.viewType = 1;
            if (this.currentTheme.getPackageName().equals("com.evrotia.gohua")) {
                this.lockView = new RootView(this.context);
                this.lockContainer.addView(this.lockView);
            } else if (!this.currentTheme.isLegacyType() && !this.loadThemeView(this.currentTheme)) {
                return result;
            }
            if (this.currentTheme.hasMusic()) {
            }
        }
        this.currentTheme.supportsNotificationFlag();
        // Clearing destroyed re-arms release for this initialization.
        this.destroyed = false;
        TimeProfiler.logStep("initLockView finish");
        result = true;
        return result;
    }

    /**
     * Builds the settings and device map passed to the constructor of version-2 theme views.
     * Screen size is normalized to portrait, with screenwidth the smaller dimension and
     * screenheight the larger. For example, cached sizes of 1080 wide and 1920 high give
     * screenwidth 1080 and screenheight 1920 through the else branch.
     */
    private Map buildInitParams() {
        SettingData settingData = SettingData.getInstance();
        HashMap hashMap = new HashMap();
        hashMap.put("isdisplaydate", SettingData.getInstance().getAsBoolean("mIsDisplayDate"));
        hashMap.put("dateformat", SettingData.getInstance().getAsString("mDateFormat"));
        hashMap.put("islocksound", SettingData.getInstance().getAsBoolean("mIsLockSound"));
        // isunlocksound is the raw stored value from getValue, while the onStart bundle reads the
        // same setting through getAsBoolean.
        hashMap.put("isunlocksound", SettingData.getInstance().getValue("mIsPlaySound"));
        hashMap.put("isquake", SettingData.getInstance().getAsBoolean("mIsQuake"));
        hashMap.put("istime24", this.timeFormat);
        hashMap.put("call", MobileState.callCount);
        hashMap.put("sms", MobileState.smsCount);
        hashMap.put("batterystate", MobileState.batteryState);
        hashMap.put("batterylevel", MobileState.batteryLevel);
        hashMap.put("lockbg", SettingData.getInstance().getAsInteger("mBgType"));
        hashMap.put("isfullscreen", SettingData.getInstance().getAsBoolean("mIsFullScreen"));
        hashMap.put("isportrait", true);
        AppEnvironment.init(this.context);
        int sizeY = AppEnvironment.getDisplayHeight();
        int sizeX = AppEnvironment.displayWidth;
        int portraitWidth;
        // A cached width not below the height triggers a fresh read, from getRealSize when
        // NetworkUtil.supportsRealSize is set and from the display metrics otherwise; if that read
        // throws, the cached values stay. Tracing it: a re-read of 2340 by 1080 keeps
        // portraitWidth 1080 from sizeY and sizeX 2340. A re-read of 1080 by 2340 swaps to the
        // same 1080 and 2340.
        if (sizeX >= sizeY) {
            // The cached size looks like landscape, so read the real display size again
            if (this.context != null) {
                try {
                    if (NetworkUtil.supportsRealSize) {
                        Display display = ((WindowManager)this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                        Point point = new Point();
                        display.getRealSize(point);
                        sizeX = point.x;
                        sizeY = point.y;
                    } else {
                        DisplayMetrics displayMetrics = this.context.getResources().getDisplayMetrics();
                        sizeX = displayMetrics.widthPixels;
                        sizeY = displayMetrics.heightPixels;
                    }
                }
                catch (Exception e) {
                    // keep the sizes already known
                }
            }
            portraitWidth = sizeY;
            if (sizeX <= portraitWidth) {
                portraitWidth = sizeX;
                sizeX = sizeY;
            }
        } else {
            portraitWidth = sizeX;
            sizeX = sizeY;
        }
        // sizeX holds the longer side here in both branches, so it becomes screenheight.
        hashMap.put("screenheight", sizeX);
        hashMap.put("screenwidth", portraitWidth);
        hashMap.put("statusbarheight", AppEnvironment.statusBarHeight);
        hashMap.put("navbarheight", AppEnvironment.getNavBarHeight());
        hashMap.put("channelnumber", DownloadHelper.channelCode);
        hashMap.put("ischinachannel", DownloadHelper.isStoreEnabled());
        hashMap.put("isusenotifier", settingData.getAsBoolean("mIsUseNotifier"));
        hashMap.put("isusenotifierapp", settingData.getAsBoolean("mIsUseNotifierApp"));
        hashMap.put("isusenotifierschedual", settingData.getAsBoolean("mIsUseNotifierSchedual"));
        hashMap.put("isusenotifiersmsphone", settingData.getAsBoolean("mIsUseNotifierSmsPhone"));
        hashMap.put("isusenotifiernews", false);
        hashMap.put("apparchitecture", 13);
        hashMap.put("isusenotifierprivate", settingData.getAsBoolean("privacy_protection"));
        hashMap.put("bgtype", settingData.getAsInteger("mBgType"));
        hashMap.put("isUseNofifierCleanUpMemory", settingData.getAsBoolean("mIsUseNotifierCleanupMemory"));
        hashMap.put("isNotifierLight", settingData.getAsBoolean("light_screen"));
        return hashMap;
    }

    // Parses the system's next alarm text into a time within the coming week
    private long computeNextAlarm() {
        // Returns -334 when the system has no alarm text and -333 when no pattern matches;
        // otherwise it returns an epoch time in milliseconds.
        String alarmText = Settings.System.getString(this.context.getContentResolver(), "next_alarm_formatted");
        if (TextUtils.isEmpty(alarmText)) {
            return -334L;
        }
        boolean is24Hour = DateFormat.is24HourFormat(this.context);
        Calendar calendar = Calendar.getInstance();
        Calendar parsedCalendar = Calendar.getInstance();
        boolean parsed = false;
        // The pattern list follows the device's 12/24-hour setting, and the first pattern that
        // parses wins. SimpleDateFormat uses the default locale for day names and AM/PM markers.
        if (is24Hour) {
            for (int n = 0; n < TIME_FORMATS_24H.length; ++n) {
                try {
                    parsedCalendar.setTime(new SimpleDateFormat(TIME_FORMATS_24H[n]).parse(alarmText));
                    parsed = true;
                    break;
                }
                catch (ParseException e) {
                    // try the next format
                }
            }
        } else {
            for (int n = 0; n < TIME_FORMATS_12H.length; ++n) {
                try {
                    parsedCalendar.setTime(new SimpleDateFormat(TIME_FORMATS_12H[n]).parse(alarmText));
                    parsed = true;
                    break;
                }
                catch (ParseException e) {
                    // try the next format
                }
            }
        }
        if (!parsed) return -333L;
        // Copies HOUR_OF_DAY, MINUTE and DAY_OF_WEEK (fields 11, 12 and 7) from the parsed time
        // onto the current date, then zeroes SECOND (13). This lands on that weekday within the
        // current week.
        for (int field : new int[]{11, 12, 7}) {
            calendar.set(field, parsedCalendar.get(field));
        }
        calendar.set(13, 0);
        // A result already in the past moves forward 7 days in field 5, DATE. Example: on
        // Wednesday at 10:00, text for Monday 07:30 first lands on this week's Monday, which is
        // earlier, so it becomes the next Monday at 07:30.
        if (calendar.before(Calendar.getInstance())) {
            calendar.add(5, 7);
        }
        String logText = "看看成不成功：" + calendar.toString();
        return calendar.getTimeInMillis();
    }

    /**
     * Sends action 0, which for view types 1 and 3 calls the theme's onStart with the settings
     * bundle.
     */
    public final void onStart() {
        long startTime = System.currentTimeMillis();
        this.dispatchLifecycle(0);
        String timeLog = "onStart total time : " + (System.currentTimeMillis() - startTime);
    }

    /**
     * Maps status flags to monitor actions: 2048 theme preview, 512 battery state, 256 call count,
     * 64 SMS count and 32 battery level. Flag 32 leaves the switch into the final call, and any
     * other flag returns in default.
     */
    @Override
    public final void dispatchStatusEvent(int flag) {
        switch (flag) {
            default: {
                return;
            }
            case 2048: {
                this.dispatchLifecycle(9);
                return;
            }
            case 512: {
                this.dispatchLifecycle(7);
                return;
            }
            case 256: {
                this.dispatchLifecycle(5);
                return;
            }
            case 64: {
                this.dispatchLifecycle(6);
                return;
            }
            case 32: 
        }
        this.dispatchLifecycle(8);
    }

    @Override
    public final void setPendingAction(UnlockAction unlockAction) {
        // The action is stored before posting because handleMessage reads the field when message 1
        // runs. A null action is still posted and leads to a null result.
        this.pendingAction = unlockAction;
        if (this.handler != null) {
            this.handler.sendEmptyMessage(1);
        }
    }

    /**
     * Applies only when a host exists and allows it. The map is read as String keys to Integer
     * values, and the host is notified once if MobileState reports at least one change.
     */
    @Override
    public final void applySettings(Object object) {
        if (this.host == null || !this.host.canApplySettings() || object == null) {
            return;
        }
        HashMap hashMap = (HashMap)object;
        Iterator iterator = hashMap.keySet().iterator();
        if (iterator == null) {
            return;
        }
        boolean changed = false;
        while (iterator.hasNext()) {
            String key = (String)iterator.next();
            if (key != null && MobileState.updateValue(key, ((Integer)hashMap.get(key)).intValue())) {
                changed = true;
            }
        }
        if (!changed) return;
        this.host.onSettingsApplied();
    }

    /**
     * The host gates the write. MobileState.setValue receives the key and both coordinates, and
     * the host is notified after each accepted write.
     */
    @Override
    public final void onIntSet(String key, int x, int y) {
        if (this.host == null || !this.host.canSetValue()) {
            return;
        }
        MobileState.setValue(key, x, y);
        this.host.onValueSet();
    }

    /**
     * Loads the current theme, builds its view unless password unlocking is on, then sets up the
     * background and, for viewType 2, the frame timer. Returns false when no theme exists or when
     * the view still fails after the fallback.
     */
    public final boolean init(Context context) {
        long startTime = System.currentTimeMillis();
        this.context = context;
        this.currentTheme = ThemeManager.getInstance(this.context.getApplicationContext()).getCurrentThemeData();
        String themeTimeLog = "init ThemeSkin total time : " + (System.currentTimeMillis() - startTime);
        if (this.currentTheme == null) {
            return false;
        }
        boolean usePassword = SettingData.getInstance().getAsBoolean("IS_USE_PSW_UNLOCK");
        String securityTimeLog = "init SecurityManager total time : " + (System.currentTimeMillis() - startTime);
        if (this.bgContainer != null) {
            this.bgContainer.setVisibility(View.VISIBLE);
        }
        // Without password unlock the theme view is required. A failed first attempt stores the
        // built-in package as mThemeSelect, switches ThemeManager to it and reloads currentTheme
        // before one more try.
        if (!usePassword) {
            try {
                if (!this.initLockView()) {
                    // Fall back to the built-in theme and try once more
                    String fallbackLog = "初始化锁屏失败，重置为默认主题重新初始化一次, 主题包名为: " + ThemeManager.getInstance(this.context).getCurrentThemeData().getPackageName();
                    SettingData.getInstance().setString("mThemeSelect", "com.evrotia.gohua");
                    ThemeManager.getInstance(this.context).setTheme("com.evrotia.gohua");
                    this.currentTheme = ThemeManager.getInstance(this.context.getApplicationContext()).getCurrentThemeData();
                    if (!this.initLockView()) {
                        return false;
                    }
                }
            }
            catch (EngineException e) {
                return false;
            }
            catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } else if (this.lockType == BackgroundMode.SAMEAS_THEME && this.currentTheme.canAsPasswordBgFlag()) {
            try {
                if (!this.initLockView()) {
                    return false;
                }
            }
            catch (EngineException e) {
                e.printStackTrace();
            }
        }
        long wallpaperStartTime = System.currentTimeMillis();
        // A bitmap background is used for CUSTOM, or for SAMEAS_THEME when the theme cannot serve
        // as password background. The view is created once and fills bgContainer anchored top-left
        // (gravity 51 is TOP|LEFT). The wallpaper is loaded through TaskExecutor by WallpaperTask.
        if (this.lockType != BackgroundMode.NONE && (this.lockType == BackgroundMode.SAMEAS_THEME && !this.currentTheme.canAsPasswordBgFlag() || this.lockType == BackgroundMode.CUSTOM)) {
            if (this.passwordBackground == null) {
                this.passwordBackground = new PasswordBgView(this.context);
                this.passwordBackground.enableBitmapDraw();
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.gravity = 51;
                this.passwordBackground.setLayoutParams(layoutParams);
                this.bgContainer.addView(this.passwordBackground);
            }
            TaskExecutor.execute(new WallpaperTask(this, this.currentTheme.isDefaultTheme(), this.lockType, this.currentTheme.getPackageName()));
        }
        String wallpaperTimeLog = "init step setWallPaperToBgView total time : " + (System.currentTimeMillis() - wallpaperStartTime);
        if (this.viewType == 2) {
            if (this.frameTimer == null) {
                this.frameTimer = new TaskScheduler();
                this.frameTimer.start();
            }
            // The frame interval is 1000 divided by config.fps milliseconds, using fps 1 when
            // config is null. For example, fps 25 gives 40 ms and no config gives 1000 ms. The
            // timer is created and started only once and then reused.
            this.frameTimerId = this.frameTimer.schedule(this, 1000 / (this.config != null ? this.config.fps : 1));
        }
        String totalTimeLog = "init total time : " + (System.currentTimeMillis() - startTime);
        return true;
    }

    /**
     * Only view types other than 1, 3 and 4 route touches, to the FlipTouchHandler. Returns false
     * once release has dropped that handler.
     */
    public final boolean onTouch(MotionEvent event) {
        boolean handled = false;
        if (this.viewType != 1) {
            if (this.viewType != 3) {
                if (this.viewType != 4) {
                    if (this.touchHandler == null) {
                        return false;
                    }
                    FlipTouchHandler flipTouchHandler = this.touchHandler;
                    int x = (int)event.getX();
                    int y = (int)event.getY();
                    // Outside full-screen mode, y is shifted by offsetY before the handler sees
                    // it; x and the action pass through unchanged.
                    int yOffset = this.fullScreen ? 0 : this.offsetY;
                    int adjustedY = y - yOffset;
                    int action = event.getAction();
                    boolean consumed = flipTouchHandler.onTouch(x, adjustedY, action);
                    handled = consumed;
                }
            }
        }
        return handled;
    }

    /**
     * GL views are also detached and destroyed here and lockView is cleared, so a later release
     * skips their lifecycle calls. Theme changes are enabled again at the end.
     */
    public final void onStop() {
        this.dispatchLifecycle(1);
        if (this.viewType == 3 && this.lockView != null) {
            this.lockContainer.removeView(this.lockView);
            this.dispatchLifecycle(4);
            this.lockView = null;
        }
        ThemeManager.getInstance(this.context).enableThemeChange();
    }

    @Override
    public final void onIndexChanged(int index) {
        // The lock pairs with release, which nulls handler inside the same monitor. Only index 1
        // posts a message, with code 0.
        synchronized (this) {
            if (this.handler != null) {
                switch (index) {
                    case 1: {
                        if (this.handler != null) {
                            this.handler.sendEmptyMessage(0);
                        }
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }
        }
    }

    /**
     * An intent without a theme extra is ignored. The type extra selects the unlock action: 1 an
     * action string, 2 a class and package name, 3 an Intent and 4 a PendingIntent, the last two
     * read from the shareIntent bundle. Type 0 and unknown types give a null action, which is
     * still posted.
     */
    @Override
    public final void onIntentReceived(Object object) {
        Intent intent = (Intent)object;
        if (intent == null) {
            return;
        }
        String theme = intent.getStringExtra("theme");
        String logText = "onReceive theme=" + theme;
        if (theme == null) {
            return;
        }
        UnlockAction unlockAction = null;
        int type = intent.getIntExtra("type", 0);
        switch (type) {
            case 0: {
                break;
            }
            case 1: {
                unlockAction = new UnlockAction(intent.getStringExtra("action"));
                break;
            }
            case 2: {
                String pkgName = intent.getStringExtra("pkgname");
                String className = intent.getStringExtra("classname");
                unlockAction = new UnlockAction(className, pkgName);
                break;
            }
            case 3: {
                Intent shareIntent = (Intent)intent.getBundleExtra("shareIntent").get("shareIntent");
                if (shareIntent != null) {
                    unlockAction = new UnlockAction(shareIntent);
                }
                break;
            }
            case 4: {
                PendingIntent pendingIntent = (PendingIntent)intent.getBundleExtra("shareIntent").get("shareIntent");
                if (pendingIntent != null) {
                    unlockAction = new UnlockAction(pendingIntent);
                }
                break;
            }
            default: {
                break;
            }
        }
        this.setPendingAction(unlockAction);
    }

    /**
     * Mirrors onIntSet, using the host's reset permission and MobileState.resetValue.
     */
    @Override
    public final void onIntReset(String key, int x, int y) {
        if (this.host == null || !this.host.canResetValue()) {
            return;
        }
        MobileState.resetValue(key, x, y);
        this.host.onValueReset();
    }

    /**
     * The frame timer resumes before the theme's onResume. With password unlock on, the theme is
     * also asked to show its password view.
     */
    public final void onResume() {
        long startTime = System.currentTimeMillis();
        if (this.frameTimer != null) {
            this.frameTimer.resume();
        }
        this.dispatchLifecycle(2);
        if (SettingData.getInstance().getAsBoolean("IS_USE_PSW_UNLOCK")) {
            this.dispatchLifecycle(12);
        }
        this.resumed = true;
        long now = System.currentTimeMillis();
        // A screen shown from 2 seconds before to under 5 seconds after the parsed alarm time
        // sends the unlock broadcast. Example: with the alarm at 07:30:00, a resume at 07:30:03
        // gives a gap of 3000 and sends; at 07:30:06 the gap is 6000 and nothing is sent.
        if (-333L != this.nextAlarmTime && -334L != this.nextAlarmTime) {
            long gap = now - this.nextAlarmTime;
            String gapLog = "差距 分钟：" + gap / 1000 / 60 + " 分钟：" + gap / 1000 + "   gap = " + gap;
            // Shown right around the alarm time
            if (5000 > gap && gap >= -2000 && this.nextAlarmTime != -333) {
                ThemeUtil.sendUnlockBroadcast(this.context, null, null);
            }
        }
        // Only an unparseable alarm is retried here; -334 (no alarm text) and a parsed time are
        // kept as they are.
        if (-333 == this.nextAlarmTime) {
            this.nextAlarmTime = this.computeNextAlarm();
        }
        // Any existing LoadingScreenManager is told to stop loading once the lock screen resumes.
        if (LoadingScreenManager.getExistingInstance() != null) {
            LoadingScreenManager.getExistingInstance().stopLoading();
        }
        String timeLog = "onResume total time : " + (System.currentTimeMillis() - startTime);
    }

    @Override
    public final void onGoSmsIntent(Object object) {
        Intent intent = (Intent)object;
        if (intent == null) {
            return;
        }
        String appName = intent.getStringExtra("appname");
        // Only an appname of gosms, in any letter case, sets flag C and posts a null unlock
        // action; release resets the flag.
        if (appName == null) return;
        if (!appName.equalsIgnoreCase("gosms")) return;
        SoundFlags.setFlagC();
        this.setPendingAction(null);
    }

    /**
     * Pauses the frame timer and sends action 3, onPause, to the theme view.
     */
    public final void onPause() {
        long startTime = System.currentTimeMillis();
        if (this.frameTimer != null) {
            this.frameTimer.pause();
        }
        this.dispatchLifecycle(3);
        String timeLog = "onPause total time : " + (System.currentTimeMillis() - startTime);
    }

    /**
     * Tears down in this order: hide the main layout, stop the timer and cancel its task, recycle
     * the password background, and detach touch handling. It then pauses and destroys the theme
     * view before removing it, clears the background container, frees loaded resources and the
     * wallpaper, and drops the handler. The destroyed flag makes repeated calls no-ops until
     * initLockView succeeds again.
     */
    public final void release() {
        if (this.destroyed) {
            return;
        }
        SoundFlags.resetFlagC();
        if (this.mainLayout != null) {
            this.mainLayout.setVisibility(View.GONE);
        }
        if (this.frameTimer != null) {
            this.frameTimer.stop();
            this.frameTimer.cancel(this.frameTimerId);
            this.frameTimer = null;
        }
        if (this.passwordBackground != null) {
            this.passwordBackground.recycleBitmap();
            this.passwordBackground = null;
        }
        if (this.touchHandler != null) {
            this.touchHandler.detach();
            this.touchHandler = null;
        }
        if (this.lockContainer != null && this.lockContainer != null) {
            if (this.currentTheme != null && this.currentTheme.isApp() && this.lockView != null) {
                this.lockView.setVisibility(View.GONE);
            }
            this.lockContainer.setVisibility(View.GONE);
            // Pause and destroy reach the view only while lockView is still set, which is why this
            // runs before lockView is cleared below.
            if (this.lockView != null) {
                this.dispatchLifecycle(3);
                this.dispatchLifecycle(4);
                this.lockView.clearAnimation();
            }
            this.lockContainer.removeAllViews();
            this.lockView = null;
        }
        if (this.bgContainer != null) {
            this.bgContainer.setVisibility(View.GONE);
            this.bgContainer.removeAllViews();
        }
        if (this.viewType != 2 && this.viewType != 3) {
            this.dispatchLifecycle(4);
        }
        if (this.resourceLoader != null) {
            this.resourceLoader.release();
        }
        if (this.wallpaper != null && !this.wallpaper.isRecycled()) {
            this.wallpaper.recycle();
            this.wallpaper = null;
        }
        if (this.bgDrawable != null) {
            this.bgDrawable = null;
        }
        // Nulling under the lock pairs with onIndexChanged, which checks handler inside the same
        // monitor.
        synchronized (this) {
            this.handler = null;
        }
        this.destroyed = true;
    }

    /**
     * Forwards completion straight to the engine callback.
     */
    @Override
    public final void onFinish() {
        this.callback.onEngineFinished();
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    /**
     * Delivers pendingAction as it stands when the exit animation ends, which may differ from the
     * action that started it.
     */
    @Override
    public final void onAnimationEnd(Animation animation) {
        this.callback.onEngineResult(this.pendingAction);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    public final void clearPendingAction() {
        this.pendingAction = null;
    }

    /**
     * Message 1 delivers the pending unlock action and message 3 applies the wallpaper to the
     * password background; every message is reported as handled.
     */
    @Override
    public final boolean handleMessage(Message message) {
        switch (message.what) {
            default: {
                return true;
            }
            // Passes the current wallpaper bitmap to the password background, then sends action
            // 11.
            case 3: {
                if (this.passwordBackground != null) {
                    this.passwordBackground.setBackgroundBitmap(this.wallpaper);
                }
                this.dispatchLifecycle(11);
                return true;
            }
            case 1: 
        }
        // ScreenController gets command 7 with the action only when the theme's API level is not
        // 11, the theme has no extra layer, and an action is pending.
        if (!(this.currentTheme.getApiLevel() == 11 || this.currentTheme.hasExtraLayerFlag() || this.pendingAction == null)) {
            ScreenController.getInstance().handleCommand(7, 0, this.pendingAction);
        }
        if (this.escAnimation != null) {
            // Play the exit animation; the result is delivered when it ends
            if (!(this.pendingAction != null && this.pendingAction.type == 6)) {
                if (this.escAnimation == null) return true;
                if (this.mainLayout.getAnimation() != null) return true;
                this.mainLayout.startAnimation(this.escAnimation);
                return true;
            }
        }
        this.callback.onEngineResult(this.pendingAction);
        return true;
    }

    /**
     * Both theme queries read currentTheme, which init sets.
     */
    public final int getThemeOption() {
        return this.currentTheme.getThemeVersion();
    }

    public final boolean hasThemeOption() {
        return this.currentTheme.supportsTransNavbarFlag();
    }

}
