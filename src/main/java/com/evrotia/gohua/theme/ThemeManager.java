/*
 * Keeps one process-wide record of the selected theme: its package name, persisted in SettingData
 * under "mThemeSelect", its ThemeData, and the Context and Resources to draw it from. The first
 * getInstance call seeds a cache with the built-in theme and a synthetic random theme, then
 * validates the saved selection by API level, falling back to the app's own context. setTheme
 * switches the selection and writes the built-in package back to settings when a theme is
 * rejected. getCurrentThemeData re-reads the setting on every call and reloads through setTheme
 * and ThemeLoader when it no longer matches the held data.
 */
package com.evrotia.gohua.theme;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.SparseIntArray;

import com.evrotia.gohua.R;
import com.evrotia.gohua.setting.SettingData;
import com.evrotia.gohua.util.process.ProcessHelper;

import java.util.HashMap;
import java.util.Map;

final public class ThemeManager {
    private static String TAG = "ThemeSkin";
    private static ThemeManager instance = null;

    public final static String[] defaultThemes = new String[]
    {
            "default"
    };

    public final static int[] defaultIds = new int[]
    {
            0
    };

    protected int themeType;

    /**
     * ThemeManager使用的Context
     */
    protected Context appContext = null;

    /**
     * 主题的context，如果主题未被选中，则与appContext一致；若被选中，则是另一个Context
     */
    protected Context themeContext = null;

    /**
     * 主题缓存
     */
    private Map					themeCache								= null;
    
    /**
     * 当前主题的包名
     */
    private String 				currentTheme							= null;
    
    /**
     * 主题的Resources
     */
    private Resources 			themeResources							= null;
    
    private String 				pendingTheme							= null;

    private final HashMap 		themeRegistry							= new HashMap();

    private ThemeData 			currentData								= null;
	/**
	 * Cleared on the random-theme path of getCurrentThemeData once the refresh interval has
	 * passed; only enableThemeChange sets it back to true.
	 */
	private boolean 			canChangeTheme 							= true; 
	private SparseIntArray 		refreshIntervals 						= null;
	/**
	 * Created in the constructor. setTheme clears and nulls it, and nothing here creates it again.
	 */
	private HashMap 			skinCache = null;

    /**
     * Keeps the context it is given. Because getInstance builds the object only once, contexts
     * passed on later calls are ignored.
     */
    private ThemeManager(Context context) {
        appContext = context;
        skinCache = new HashMap( );
    }

    // 获取对象实例的方法
    public synchronized static ThemeManager getInstance(Context context) {
        if (null == instance) {
            instance = new ThemeManager(context);

            // 清除主题缓存
            if (null == instance.themeCache) {
                instance.themeCache = new HashMap();
            }
            instance.themeCache.clear();

            //加载框架主题
            instance.currentData = ThemeLoader.loadTheme(instance.appContext, "com.evrotia.gohua");

            instance.themeCache.put("com.evrotia.gohua", instance.currentData);

            // The random theme is built here rather than loaded from a package, with API level 21.
            ThemeData themeData = new ThemeData();
            themeData.setDefaultApiLevel();

            themeData.title = instance.appContext.getResources().getString(R.string.random_theme_name);
            themeData.setPackageName("com.evrotia.gohua.theme.random");
            themeData.setIconPath("random_thumb.jpg");
            themeData.isRandom = true;
            themeData.setDescription(instance.appContext.getResources().getString(R.string.default_theme_info));

            instance.themeCache.put("com.evrotia.gohua.theme.random", themeData);

            instance.currentTheme = SettingData.getInstance().getAsString("mThemeSelect");

            String strProcessName = ProcessHelper.getProcessName(instance.appContext);

            String initMessage = "initThemeSkinContext :: mCurTheme : " + instance.currentTheme
                    + " processName : " + strProcessName;

            instance.themeContext = instance.appContext;

            if (TextUtils.isEmpty(instance.currentTheme)) {
                instance.currentTheme = "com.evrotia.gohua";
            } else if (instance.currentTheme.equals("com.evrotia.gohua")) {
                instance.themeType = 0;
            } else {
                // If the selected package cannot be loaded, the built-in theme is used for this
                // session, but the saved setting is left unchanged.
                instance.currentData = ThemeLoader.loadTheme(instance.appContext, instance.currentTheme);
                if (null == instance.currentData) {
                    instance.currentTheme = "com.evrotia.gohua";
                    instance.currentData = (ThemeData) instance.themeCache.get(instance.currentTheme);
                } else {
                    try {
                        instance.themeContext = instance.appContext.createPackageContext(
                                instance.currentTheme, Context.CONTEXT_IGNORE_SECURITY);
                        instance.themeResources = instance.themeContext.getResources();

                        boolean isApp = instance.currentData.isApp();
                        int apiLevel = instance.currentData.getApiLevel();
                        // Non-app themes need API level 1 to 21 and app themes need 2 to 13; e.g.
                        // a non-app theme with no architecture string has level 0 and is rejected.
                        // A rejected theme keeps its ThemeData but draws from the app's context
                        // with no theme resources.
                        if (!isApp && (apiLevel > 21 || apiLevel <= 0)) {
                            instance.themeContext = instance.appContext;
                            instance.themeResources = null;

                        } else if (isApp && (apiLevel > 13 || apiLevel < 2)) {
                            instance.themeContext = instance.appContext;
                            instance.themeResources = null;
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        instance.themeContext = instance.appContext;
                        instance.themeResources = null;
                    }
                }

            }
            // 随机主题类型到切换间隔（毫秒）的映射
            instance.refreshIntervals = new SparseIntArray();
            // e.g. types 0 and 1 map to 0 ms, type 2 to 300000 ms (5 minutes) and type 8 to
            // 86400000 ms (24 hours).
            instance.refreshIntervals.put(0, 0);
            instance.refreshIntervals.put(1, 0);
            instance.refreshIntervals.put(2, 300000);
            instance.refreshIntervals.put(3, 1800000);
            instance.refreshIntervals.put(4, 3600000);
            instance.refreshIntervals.put(5, 10800000);
            instance.refreshIntervals.put(6, 21600000);
            instance.refreshIntervals.put(7, 43200000);
            instance.refreshIntervals.put(8, 86400000);
        }

        return instance;
    }
    
    public final Context getThemeContext() {
        return this.themeContext;
    }
    
    /**
     * Resets the context, resources and data before deciding, so a false result leaves the app's
     * own context in place. Data comes from the cache first and otherwise from ThemeLoader, and
     * loaded data is not added to the cache. The random theme returns true with no data.
     */
    public final boolean setTheme(String themePackageName) {
        this.currentTheme = themePackageName;

        this.themeContext = this.appContext;
        this.themeResources = null;

        this.currentData = null;

        String changeMessage = "notifySkinChanged strThemeSelect : " + themePackageName;

        String changeMessageCopy = "notifySkinChanged strThemeSelect : " + themePackageName;

        if (null != skinCache) {
            skinCache.clear();
            skinCache = null;
        }

        boolean result = true;
        if (this.currentTheme.equalsIgnoreCase("com.evrotia.gohua.theme.random")) {
            result = true;
        } else {
            if (null != themeCache) {
                currentData = (ThemeData) themeCache.get(this.currentTheme);
            }

            if (null == currentData) {
                currentData = ThemeLoader.loadTheme(appContext, this.currentTheme);
            }

            if (this.currentTheme.equals("com.evrotia.gohua")) {
                themeType = 0;
            } else {
                try {
                    // A theme that cannot be loaded returns false without changing the saved
                    // setting, unlike the rejections below.
                    if (null == currentData) {
                        result = false;
                    } else {
                        themeContext = appContext.createPackageContext(this.currentTheme,
                                Context.CONTEXT_IGNORE_SECURITY);

                        boolean isApp = currentData.isApp();
                        int apiLevel = currentData.getApiLevel();
                        // Uses the same API level ranges as getInstance. A rejection also saves
                        // the built-in package as the selection, though currentTheme keeps the
                        // rejected name.
                        if (!isApp && (apiLevel > 21 || apiLevel <= 0)) {
                            themeContext = appContext;
                            SettingData.getInstance().setString("mThemeSelect",
                                    "com.evrotia.gohua");

                            result = false;

                        } else if (isApp && (apiLevel > 13 || apiLevel < 2)) {
                            themeContext = appContext;
                            SettingData.getInstance().setString("mThemeSelect",
                                    "com.evrotia.gohua");

                            result = false;
                        }
                        if (result) {
                            // Theme resources are held only for an accepted third-party theme; the
                            // built-in theme leaves them null.
                            themeResources = themeContext.getResources();
                        }
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    themeContext = appContext;
                    result = false;
                    SettingData.getInstance().setString("mThemeSelect",
                            "com.evrotia.gohua");

                }
            }
        }

        return result;
    }

	// 获取当前主题数据  
    public final ThemeData getCurrentThemeData() {
    	ThemeData themeData = null;
    	
        this.currentTheme = SettingData.getInstance().getAsString("mThemeSelect");

        // Any selection containing the random package name takes this path. It returns the held
        // data unchanged, which may be null, and only clears canChangeTheme when the interval has
        // passed; e.g. with type 2 and the last change 400000 ms ago, 400000 > 300000, so the flag
        // is cleared if data is held.
        if (this.currentTheme.contains("com.evrotia.gohua.theme.random")) {
            int type = SettingData.getInstance().getAsInteger("mRandomType");
            long timeDiff = SettingData.getInstance().getAsLong("randompretime");

            // SparseIntArray.get returns 0 for an unknown type, so any positive elapsed time
            // counts as passed.
            int time = refreshIntervals.get(type);

            long currentTimeMillis = System.currentTimeMillis();
            boolean passedTime = (currentTimeMillis - timeDiff > time) ? true : false;
            String timeMessage = "getCurThemeData random : time : "
                    + (((currentTimeMillis - timeDiff > time) ? true : false))
                    + "  mCanChangeTheme:" + canChangeTheme;
            if (passedTime && canChangeTheme) {
                if (currentData != null) {
                    canChangeTheme = false;
                }
            }

            themeData = currentData;
        } else {
            String curTheme = SettingData.getInstance().getAsString("mThemeSelect");
            String normalMessage = "getCurThemeData normal: " + curTheme;
            this.currentTheme = curTheme;

            if (TextUtils.isEmpty(this.currentTheme)) {
                this.currentTheme = "com.evrotia.gohua";
            }

            // Fast path, taken when the held data already belongs to the selected package.
            if (null != currentData && currentData.getPackageName().equals(currentTheme)) {
                String unchangedMessage = "getCurThemeData normal not change  : " + currentTheme;

            	themeData = currentData;
            }else {
            	if (null != themeCache) {
                    // A failed setTheme falls back to the built-in package, which also changes
                    // currentTheme, so the cache lookup below then finds the built-in data. A
                    // third-party theme is not cached, so for it the lookup gives null and the
                    // next block loads it.
                    if (!setTheme(currentTheme)) {
                        setTheme("com.evrotia.gohua");
                    }

                    currentData = (ThemeData) themeCache.get(currentTheme);
                }
            	
                if (null == currentData) {
                    if (!setTheme(currentTheme)) {
                        setTheme("com.evrotia.gohua");
                    }

                    // The loaded data is held, so later calls for the same package take the fast
                    // path instead of reloading.
                    currentData = ThemeLoader.loadTheme(appContext, currentTheme);
                }
                
                if (null == currentData) {
                    // Last resort is the built-in theme, which may itself still be null if it
                    // cannot be loaded.
                    setTheme("com.evrotia.gohua");

                    currentData = ThemeLoader.loadTheme(appContext, "com.evrotia.gohua");
                }

                themeData = currentData;
			}
        }

        return themeData;
    }
    

    /**
     * Null unless setTheme or getInstance accepted a third-party theme.
     */
    public final Resources getThemeResources() {
        return this.themeResources;
    }
    
	public final void enableThemeChange() {
		this.canChangeTheme = true;
	}
    
}
