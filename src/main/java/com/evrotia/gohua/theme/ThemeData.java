/*
 * Holds metadata for one theme package. parseTheme fills most fields from that package's string
 * resources through ResourceLookup, reading flags as either "1" or "true" depending on the key.
 * ThemeLoader then adds the package name, version code, purchase flag and dex resource ids through
 * the setters. ThemeManager and DismissActivity read it mainly for the API level, the app flag,
 * the package name and the theme version.
 */
package com.evrotia.gohua.theme;

import android.content.res.Resources;
import android.text.TextUtils;

import java.util.HashMap;

public class ThemeData {
    public static final String TAG = ThemeData.class.getSimpleName();

    public boolean enabled = false;

    public String title;
    private int apiLevel;
    private String packageName;

    private String iconPath = null;

    private String[] resourceNames = null;

    private String author = null;
    /**
     * Set only on the synthetic random theme that ThemeManager builds; parseTheme never sets it.
     */
    public boolean isRandom = false;
    public boolean isLocked = false;

    /**
     * 主题描述
     */
    private String description = "NULL";

    private String email = "null";

    private String homepage = "null";

    private String notes = "";

    private boolean restartOnReplaced = false;

    public boolean isApp = false;

    public boolean emergencyUnlock = false;
    public boolean customBackground = true;

    private boolean legacyFlag = false;

    /**
     * The flag indicating if this theme has related musics.
     */
    public boolean hasMusic = false;

    /**
     * The flag indicating if this theme has related settings.
     */
    private boolean hasSetting = false;

    private boolean isNew = false;

    private boolean isGetJar = false;

    private boolean purchased = false;

    private boolean viewPrepared = false;

    private int[] dexResourceIds = new int[0];

    private int versionCode = 0;

    private String rootView = null;

    private boolean isGooglePaid = false;

    private String fontName = null;

    private String extraName = null;

    private String[] faceFiles = null;

    private boolean isDefaultBg = false;

    private boolean isPreview = false;

    private boolean supportsTransNavbar = false;

    private boolean canAsPasswordBg = false;

    /**
     * Raised to at least 1 by parseTheme when the theme supports a translucent navigation bar.
     * DismissActivity treats any value above 0 as a themed window.
     */
    private int themeVersion = 0;

    private boolean hasExtraLayer = false;

    private boolean supportsNotification = false;

    /**
     * Only isLegacyType reads it, and at its default of 0 that method returns false.
     */
    protected int themeType = 0;
    private HashMap extraProps = new HashMap();


    /**
     * 解析一个主题中的资源，然后将这些资源解析到ThemeData对象中
     */
    public static ThemeData parseTheme(Resources r, String packageName) {
        ThemeData theme = new ThemeData();
        if (null != r) {
            theme.title = ResourceLookup.getStringResource(r, packageName, "theme_name");
            theme.author = ResourceLookup.getStringResource(r, packageName, "author");
            theme.email = ResourceLookup.getStringResource(r, packageName, "email");

            String strTemp = null;
            strTemp = ResourceLookup.getStringResource(r, packageName, "architecture");
            // e.g. an "architecture" string of "12" gives 12, while missing or non-numeric text
            // gives 0, which ThemeManager rejects.
            theme.apiLevel = parseIntOrZero(strTemp);

            String temp = ResourceLookup.getStringResource(r, packageName, "isapp");
            // This key, along with iscustombg, emergencyunlock and restart_on_replaced, counts
            // only "1" as true; a value of "true" gives false here.
            theme.isApp = "1".equals(temp);

            // Non-app themes keep customBackground at true and rootView at null.
            if (theme.isApp) {
                temp = ResourceLookup.getStringResource(r, packageName, "iscustombg");
                theme.customBackground = "1".equals(temp);

                theme.rootView = ResourceLookup.getStringResource(r, packageName, "rootView");
                if (TextUtils.isEmpty(theme.rootView)) {
                    // e.g. package p.q with no rootView string gets p.q.view.RootView.
                    theme.rootView = packageName + ".view.RootView";
                }
            }

            temp = ResourceLookup.getStringResource(r, packageName, "hasMusic");
            theme.hasMusic = "true".equals(temp);

            temp = ResourceLookup.getStringResource(r, packageName, "hasSetting");
            theme.hasSetting = "true".equals(temp);

            temp = ResourceLookup.getStringResource(r, packageName, "is_support_trans_navbar");
            theme.supportsTransNavbar = "true".equals(temp);

            temp = ResourceLookup.getStringResource(r, packageName, "is_support_notifycation");
            theme.supportsNotification = "true".equals(temp);

            temp = ResourceLookup.getStringResource(r, packageName, "theme_versioner");

            theme.themeVersion = parseIntOrZero(temp);

            // 支持透明导航栏的主题至少为版本1
            if (theme.supportsTransNavbar && (theme.themeVersion <= 0)) {
                theme.themeVersion = 1;
            }

            theme.homepage = ResourceLookup.getStringResource(r, packageName, "homepage");
            temp = ResourceLookup.getStringResource(r, packageName, "emergencyunlock");
            theme.emergencyUnlock = "1".equals(temp);

            temp = ResourceLookup.getStringResource(r, packageName, "restart_on_replaced");
            theme.restartOnReplaced = "1".equals(temp);

            temp = ResourceLookup.getStringResource(r, packageName, "theme_new");
            theme.isNew = "true".equals(temp);

            temp = ResourceLookup.getStringResource(r, packageName, "isGetJar");
            theme.isGetJar = "true".equals(temp);

            temp = ResourceLookup.getStringResource(r, packageName, "google_paid");
            theme.isGooglePaid = "true".equals(temp);

            // Null when the package has no face_files array.
            theme.faceFiles = ResourceLookup.getStringArrayResource(r, packageName, "face_files");

            temp = ResourceLookup.getStringResource(r, packageName, "canAsPasswordBg");
            theme.canAsPasswordBg = "true".equals(temp);
        }

        return theme;

    }

    /**
     * Returns 0 for null, empty or unparsable text, printing the stack trace in the last case;
     * e.g. "7" gives 7, while " 7" with a leading space gives 0.
     */
    private static int parseIntOrZero(String item) {
        int apiLevel;
        if (null == item || "".equals(item)) {
            apiLevel = 0;
        } else {
            try {
                apiLevel = Integer.parseInt(item);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                apiLevel = 0;
            }
        }
        return apiLevel;
    }

    /**
     * 获取主题包名
     */

    public final String getPackageName() {
        return packageName;
    }

    public final void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public final void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public final void setPurchased(boolean purchased) {
        this.purchased = purchased;
    }

    public final void setDexResourceIds(int[] dexResourceIds) {
        this.dexResourceIds = dexResourceIds;
    }

    /**
     * 设置默认的主题接口版本
     */
    public final void setDefaultApiLevel() {
        // 21 is the highest API level ThemeManager accepts for non-app themes, which allow 1
        // through 21.
        apiLevel = 21;
    }

    public final void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public final int getApiLevel() {
        return apiLevel;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final boolean isApp() {
        return isApp;
    }

    public final boolean isRestartOnReplaced() {
        return restartOnReplaced;
    }

    public final boolean hasMusic() {
        return hasMusic;
    }

    public final boolean isNew() {
        return isNew;
    }

    public final void markRootViewReady() {
        viewPrepared = true;
    }

    /**
     * Returns the stored array itself: empty by default and filled by ThemeLoader only for app
     * themes.
     */
    public final int[] getDexResourceIds() {
        return dexResourceIds;
    }

    public final int getVersionCode() {
        return versionCode;
    }

    public final String getRootView() {
        return rootView;
    }

    public final boolean isLegacyType() {
        final int[] LEGACY_THEME_TYPES = new int[]
                {
                        5,
                        6,
                        8
                };
        for (int type : LEGACY_THEME_TYPES) {
            if (themeType == type) {
                return true;
            }
        }

        return false;
    }

    /**
     * 是否为内置主题
     */
    public final boolean isDefaultTheme() {
        // True for the two package names ThemeManager seeds into its cache: the built-in theme and
        // the synthetic random theme.
        return "com.evrotia.gohua".equals(packageName) || "com.evrotia.gohua.theme.random".equals(packageName);
    }

    public final boolean supportsTransNavbarFlag() {
        return supportsTransNavbar;
    }

    /**
     * Read by DismissActivity through ThemeManager.getCurrentThemeData to pick window flags.
     */
    public final int getThemeVersion() {
        return themeVersion;
    }

    public final boolean hasExtraLayerFlag() {
        return hasExtraLayer;
    }

    public final boolean supportsNotificationFlag() {
        return supportsNotification;
    }

    public final boolean canAsPasswordBgFlag() {
        return canAsPasswordBg;
    }
}
