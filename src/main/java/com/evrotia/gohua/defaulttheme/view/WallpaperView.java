/*
 * Paints the full-screen background: the task's wallpaper scaled to ThemeUtil's screen size. When
 * alpha is above 0, it also draws a blurred copy at that alpha plus a black dim at half of it. A
 * WallpaperLoader thread started in the constructor fills both bitmaps and triggers redraws, so
 * onDraw draws only what is ready. onDestroy waits for that thread, then recycles the bitmaps, and
 * pause and resume clear alpha and update the static visible flag.
 */
package com.evrotia.gohua.defaulttheme.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.os.Bundle;
import android.view.View;

import com.evrotia.gohua.defaulttheme.ThemeUtil;
import com.evrotia.gohua.home.task.data.TaskInfo;

public final class WallpaperView extends View
  implements LifecycleListener
{

  TaskInfo info;
  /**
   * Set by WallpaperLoader from its own thread. onDraw skips a null or recycled bitmap.
   */
  Bitmap wallpaper;
  Bitmap blurredWallpaper;
  Thread loaderThread;
  private LinearGradient topGradient;
  private LinearGradient bottomGradient;
  Paint paint;
  /**
   * Blur strength from 0 to 255. onDraw clamps any out-of-range value in place.
   */
  int alpha;
  private int screenWidth;
  private int screenHeight;
  private PaintFlagsDrawFilter drawFilter;
  public static boolean visible = false;

  public WallpaperView(Context context, TaskInfo taskinfo)
  {
    super(context);
    screenWidth = 720;
    screenHeight = 1280;
    alpha = 0;
    info = taskinfo;
    // This white shows until the loader's first postInvalidate brings a bitmap.
    setBackgroundColor(0xffffffff);
    paint = new Paint();
    paint.setAntiAlias(true);
    paint.setStyle(android.graphics.Paint.Style.FILL_AND_STROKE);
    screenWidth = ThemeUtil.screenWidth;
    screenHeight = ThemeUtil.realScreenHeight;
    // Black at alpha 0x3d fades out over the top fifth of the height. The bottom gradient fades in
    // from 65% of the height down to the bottom.
    topGradient = new LinearGradient(screenWidth / 2, 0.0F, screenWidth / 2, 0.2F * (float)screenHeight, 0x3d000000, 0, android.graphics.Shader.TileMode.CLAMP);
    bottomGradient = new LinearGradient(screenWidth / 2, 0.65F * (float)screenHeight, screenWidth / 2, screenHeight, 0, 0x3d000000, android.graphics.Shader.TileMode.CLAMP);
    // Flags 3 add anti-aliasing and bitmap filtering to every draw on the canvas.
    drawFilter = new PaintFlagsDrawFilter(0, 3);
    // wallpaper bitmaps are loaded off the UI thread
    loaderThread = new Thread(new WallpaperLoader(this));
    loaderThread.start();
  }

	/**
	 * Stores the value unchecked and redraws; onDraw does the clamping.
	 */
	public final void setWallpaperAlpha(int alpha) {
		this.alpha = alpha;
		invalidate();
	}

  @Override
  public final void onDestroy()
  {
    if (loaderThread != null)
    {
      try
      {
        // interrupt only signals the loader thread, so it is joined before its bitmaps are recycled.
        loaderThread.interrupt();
        loaderThread.join();
      }
      catch(Exception exception)
      {
        exception.printStackTrace();
      }
      loaderThread = null;
    }
    if (wallpaper != null && !wallpaper.isRecycled())
    {
      wallpaper.recycle();
      wallpaper = null;
    }
    
    if (blurredWallpaper != null && !blurredWallpaper.isRecycled()) {
        blurredWallpaper.recycle();
        blurredWallpaper = null;
      }
    
  }

  @Override
  protected final void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);
    canvas.setDrawFilter(drawFilter);
    float scaleX = 0;
    float scaleY = 0;
    int centerX = 0;
    int centerY = 0;
    int bmWidth = 0;
    int bmHeight = 0;
    if (wallpaper != null && !wallpaper.isRecycled())
    {
    	canvas.save();
    	// The bitmap is fitted to the screen height. For example, 1440 x 1280 on a 720 x 1280
    	// screen gives scaleY 1, a 1440 px scaled width and centerX 360, so the middle 720 px are
    	// shown.
    	bmWidth = ThemeUtil.screenWidth;
    	bmHeight = ThemeUtil.realScreenHeight;
    	scaleY = 1.0f * bmHeight / wallpaper.getHeight();
    	// Narrower bitmaps keep this separate width ratio and are stretched, so 540 x 1280 gets
    	// scaleX 1.333.
    	scaleX = 1.0f * bmWidth / wallpaper.getWidth();
    	centerX = 0;
    	centerY = 0;
    	// crop horizontally when the height-fitted bitmap is wider than the screen
    	if (wallpaper.getWidth() * scaleY > bmWidth) {
			float scaledWallpaperWidth = wallpaper.getWidth() * scaleY;
			centerX = (int) ((scaledWallpaperWidth - bmWidth) / 2f);
			scaleX = scaleY;
		}
    	canvas.translate(-centerX, centerY);
    	canvas.scale(scaleX, scaleY);
    	canvas.drawBitmap(wallpaper, 0, 0, null);	
    	canvas.restore();
    }
    
    if (alpha < 0) {
      alpha = 0;
    }
    if (alpha > 255) {
      alpha = 255;
    }
    // Uses the same fitting as the sharp layer, so both layers line up.
    if (alpha != 0 && blurredWallpaper != null && !blurredWallpaper.isRecycled()) {
    	canvas.save();
    	bmWidth = ThemeUtil.screenWidth;
    	bmHeight = ThemeUtil.realScreenHeight;
    	scaleY = 1.0f * bmHeight / blurredWallpaper.getHeight();
    	scaleX = 1.0f * bmWidth / blurredWallpaper.getWidth();
    	centerX = 0;
    	centerY = 0;
    	if (blurredWallpaper.getWidth() * scaleY > bmWidth) {
			float scaledWallpaperWidth = blurredWallpaper.getWidth() * scaleY;
			centerX = (int) ((scaledWallpaperWidth - bmWidth) / 2f);
			scaleX = scaleY;
		}
    	paint.setAlpha(alpha);
    	canvas.translate(-centerX, centerY);
    	canvas.scale(scaleX, scaleY);
    	canvas.drawBitmap(blurredWallpaper, 0, 0, paint);
    	canvas.restore();
    }
    
    if (alpha != 0) {
      // Half the alpha is shifted into the top byte to make a black veil, so alpha 255 becomes
      // 0x7f000000.
      canvas.drawColor((int)(0.5F * (float)alpha) << 24 | 0);
    }
    // The shared paint is reset to opaque after the blurred layer used it.
    paint.setAlpha(255);
    if (paint != null && topGradient != null)
    {
      paint.setShader(topGradient);
      paint.setAntiAlias(true);
      paint.setShader(null);
    }
    if (paint != null && bottomGradient != null)
    {
      paint.setShader(bottomGradient);
      paint.setAntiAlias(true);
      paint.setShader(null);
    }
  }

  @Override
  public final void onPause()
  {
	  // Clearing alpha on both pause and resume starts each visible period with no blur.
	  alpha = 0;
	  invalidate();
	  visible = false;
  }

  @Override
  public final void onResume()
  {
	  visible = true;
	  alpha = 0;
	  invalidate();
  }

  @Override
  public final void onStart(Bundle bundle)
  {
  }

  @Override
  public final void onStop()
  {
  }

  @Override
  public final void onMonitor(Bundle bundle)
  {
  }
}
