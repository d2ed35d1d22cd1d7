/*
 * Records the display size on each init call, copying raw pixels into ThemeUtil. It keeps a usable
 * height that excludes the status bar unless fullScreen is set beforehand. scaleX and scaleY
 * compare that area to a 720 x 1280 reference: 1080 x 1920 with a 72 px bar gives 1848 px, scaleX
 * 1.5 and scaleY about 1.444.
 */
package com.evrotia.gohua.defaulttheme.view;

import android.content.Context;
import android.util.DisplayMetrics;

import com.evrotia.gohua.defaulttheme.ThemeUtil;

public final class ScreenUtil
{

  public static float scaleX = 1.0F;
  public static float scaleY = 1.0F;
  public static boolean initialized = false;
  public static int screenWidth = 480;
  public static int screenHeight = 800;
  public static int statusBarHeight = 0;
  public static boolean fullScreen = false;

  public static void init(Context context)
  {
    DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();
    ThemeUtil.screenWidth = displaymetrics.widthPixels;
    ThemeUtil.screenHeight = displaymetrics.heightPixels;
    screenWidth = ThemeUtil.screenWidth;
    if (fullScreen)
      screenHeight = ThemeUtil.screenHeight;
    else
      screenHeight = ThemeUtil.screenHeight - readStatusBarHeight(context);
    scaleX = (float)screenWidth / 720F;
    scaleY = (float)screenHeight / 1280F;
  }

  // reads the status bar height from the framework's internal dimension resources
  private static int readStatusBarHeight(Context context)
  {
    // A positive result is cached. On failure the field stays 0, so the full height is used and
    // the lookup is tried again next time.
    if (statusBarHeight > 0)
      return statusBarHeight;
    try
    {
      Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
      Object dimenInstance = dimenClass.newInstance();
      int resourceId = Integer.parseInt(dimenClass.getField("status_bar_height").get(dimenInstance).toString());
      statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
    }
    catch(Exception exception)
    {
      exception.printStackTrace();
    }
    return statusBarHeight;
  }

}
