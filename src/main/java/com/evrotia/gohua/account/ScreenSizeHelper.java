/*
 * Holds process-wide screen metrics and converts design pixels from a 1080x1920 reference into
 * real pixels. updateScreenSize reads the display and also copies it into ThemeUtil, while
 * applyStoredScreenSize takes the values stored in AppEnvironment. One of them must run before
 * scaled sizes are computed; otherwise the 1080x1920 defaults apply. Unless fullScreen is set, the
 * status bar height is subtracted from the height.
 */
package com.evrotia.gohua.account;

import android.content.Context;
import android.util.DisplayMetrics;

import java.lang.reflect.Field;

import com.evrotia.gohua.defaulttheme.ThemeUtil;
import com.evrotia.gohua.util.AppEnvironment;

public final class ScreenSizeHelper {
    public static String statusBarText;
    public static int statusBarHeight;
    
    public static int screenWidth;
    public static int screenHeight;
    
    public static float scaleX;
    public static float scaleY;
    
    public static boolean useFullScreenLayout;
    
    public static String dateFormat;
    
    public static boolean flagI;
    public static boolean flagJ;
    public static boolean flagK;
    
    public static int defaultEntranceType;
    public static int entranceCount;
    public static int entranceIndex;
    
    public static boolean fullScreen;
    
    public static int bottomOffset;
    
    public static int maxInputLength;
    
    public static boolean flagR;
    public static boolean flagS;
    
    static {
        ScreenSizeHelper.statusBarText = null;
        ScreenSizeHelper.statusBarHeight = 0;
        ScreenSizeHelper.screenWidth = 1080;
        ScreenSizeHelper.screenHeight = 1920;
        ScreenSizeHelper.scaleX = 1F;
        ScreenSizeHelper.scaleY = 1F;
        ScreenSizeHelper.useFullScreenLayout = true;
        ScreenSizeHelper.dateFormat = "MMM dd yyyy";
        ScreenSizeHelper.flagI = false;
        ScreenSizeHelper.flagJ = true;
        ScreenSizeHelper.flagK = true;
        ScreenSizeHelper.defaultEntranceType = 1;
        ScreenSizeHelper.entranceCount = 0;
        ScreenSizeHelper.entranceIndex = 0;
        ScreenSizeHelper.fullScreen = false;
        ScreenSizeHelper.bottomOffset = 0;
        ScreenSizeHelper.maxInputLength = 50;
        ScreenSizeHelper.flagR = false;
        ScreenSizeHelper.flagS = false;
    }
    
    public static float getDefaultTextSize() {
        // Integer arithmetic truncates before the float return: a 1280 px height gives
        // 1280*48/1920 = 32.
        return ScreenSizeHelper.screenHeight * 48 / 1920; // scaled from a 1920 px high design
    }
    
    public static int scaleWidth(int rawW) {
        // The result truncates toward zero: 720*252/1080 = 168, and small inputs can become 0 on
        // narrow screens.
        return ScreenSizeHelper.screenWidth * rawW / 1080; // scaled from a 1080 px wide design
    }
    
    public static void updateScreenSize(Context c) {
        DisplayMetrics dm = c.getResources().getDisplayMetrics();
        
        ThemeUtil.screenWidth = dm.widthPixels;
        ThemeUtil.screenHeight = dm.heightPixels;
        
        ScreenSizeHelper.screenWidth = ThemeUtil.screenWidth;
        
        // fullScreen starts as false, so by default the status bar height is subtracted.
        if (fullScreen) {
            ScreenSizeHelper.screenHeight = ThemeUtil.screenHeight;
        } else {
            ScreenSizeHelper.screenHeight = ThemeUtil.screenHeight - getStatusBarHeight(c);
        }
    }
    
    public static int scaleHeight(int rawH) {
        return ScreenSizeHelper.screenHeight * rawH / 1920; // scaled from a 1920 px high design
    }
    
    private static int getStatusBarHeight(Context c) {
        // A positive cached height is reused, so the reflection below runs only until it first
        // succeeds.
        if (statusBarHeight > 0) {
            return statusBarHeight;
        }
        
        // Reads the framework's internal status_bar_height resource ID by reflection. If any step
        // throws, the trace is printed and the cached value is returned (0 unless set earlier), so
        // the full display height is kept.
        try {
            final Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            final Object obj = clazz.newInstance();
            
            final Field field = clazz.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            
            statusBarHeight = c.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return statusBarHeight;
    }
    
    /**
     * Uses AppEnvironment values instead of reading the display; unlike updateScreenSize, it
     * neither changes ThemeUtil nor queries the status bar.
     */
    public static void applyStoredScreenSize() {
        screenWidth = AppEnvironment.screenWidth;
        
        if (fullScreen) {
            screenHeight = AppEnvironment.screenHeight;
        } else {
            screenHeight = AppEnvironment.screenHeight - AppEnvironment.statusBarHeight;
        }
    }
}
