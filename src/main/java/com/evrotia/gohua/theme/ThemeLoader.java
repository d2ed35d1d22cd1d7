/*
 * Builds a ThemeData for an installed package by opening a context on that package and parsing its
 * resources. It then adds the package name, the version code, a purchase flag read from the
 * package's own shared preferences, and, for app themes, the raw resource ids of its dex files. A
 * null result means the context was null, the name was empty, or creating the package context or
 * parsing failed.
 */
package com.evrotia.gohua.theme;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;

public final class ThemeLoader {
    private static Context appContext = null;

    private static ThemeLoader instance = null;

    /**
     * Failures after parsing, in the preferences or dex lookup, are only logged, so the theme is
     * still returned with those fields at their defaults.
     */
    public static ThemeData loadTheme(Context context, String packageName) {
        ThemeData theme = null;
        if (null != context && !TextUtils.isEmpty(packageName)) {
            try {
                Context applicationContext = context.getApplicationContext();

                Context remoteCtx;
                try {
                    remoteCtx = applicationContext.createPackageContext(packageName,
                            Context.CONTEXT_IGNORE_SECURITY);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    return theme;
                }
                Resources r = remoteCtx.getResources();

                theme = ThemeData.parseTheme(r, packageName);
                // Set here because parseTheme never sets it, and ThemeManager compares it with the
                // selected package.
                theme.setPackageName(packageName);
                int versionCode = getVersionCode(remoteCtx, packageName);
                theme.setVersionCode(versionCode);

                try {
                    SharedPreferences prefs = remoteCtx.getSharedPreferences(packageName,
                            Context.MODE_WORLD_READABLE);

                    if (prefs != null) {
                        // A missing key reads as not purchased.
                        boolean isPurchased = prefs.getBoolean("purchased", false);
                        theme.setPurchased(isPurchased);
                    }
                } catch (Exception e) {
                    Log.e("ThemeManager", "解析purchased出错：" + e.getMessage());
                }

                try {
                    if (theme.isApp()) {
                        int[] rootViewDexResourceIds = resolveDexResourceIds(remoteCtx, theme);
                        theme.setDexResourceIds(rootViewDexResourceIds);
                    }
                } catch (Exception e) {
                    Log.e("ThemeManager", "解析rootView出错：" + e.getMessage());
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                theme = null;
            } catch (Exception e) {
                e.printStackTrace();
                theme = null;
            }
        }

        return theme;
    }

    /**
     * Prefers a string array classes_dex_files naming raw resources, e.g. two names give two ids,
     * with 0 for a name not found. Without that array it falls back to a single raw resource named
     * classes, and it returns an empty array if neither exists.
     */
    private static int[] resolveDexResourceIds(Context remoteContext, ThemeData theme) {
        int[] result = new int[0];

        int resId = remoteContext.getResources().getIdentifier("classes_dex_files", "array",
                theme.getPackageName());

        if (resId == 0) {
            resId = remoteContext.getResources().getIdentifier("classes", "raw",
                    theme.getPackageName());
            if (resId != 0) {
                result = new int[1];
                result[0] = resId;
            }

        } else {
            String[] dexFiles = remoteContext.getResources().getStringArray(resId);
            if (dexFiles.length != 0) {
                result = new int[dexFiles.length];
                for (int x = 0; x < dexFiles.length; x++) {
                    int id = remoteContext.getResources().getIdentifier(dexFiles[x], "raw",
                            theme.getPackageName());
                    result[x] = id;
                }
            }
        }
        return result;
    }

    /**
     * Returns 0 when the package info cannot be read.
     */
    private static int getVersionCode(Context remoteCtx, String strPackageName) {
        int versionCode = 0;
        try {
            PackageInfo pi = remoteCtx.getPackageManager().getPackageInfo(strPackageName, 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

}
