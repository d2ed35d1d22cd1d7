/*
 * Runs on WallpaperView's loader thread. It loads the task's image if the path names an existing
 * file, otherwise the bundled bg drawable, and then derives a blurred copy.
 */
package com.evrotia.gohua.defaulttheme.view;

import android.text.TextUtils;

import com.evrotia.gohua.R;
import com.evrotia.gohua.home.task.data.DataInitializer;
import com.evrotia.gohua.util.BitmapLoader;
import com.evrotia.gohua.util.FileUtil;

final class WallpaperLoader
  implements Runnable
{

  final WallpaperView owner;

  WallpaperLoader(WallpaperView wallpaperview)
  {
    owner = wallpaperview;
  }

  @Override
  public final void run()
  {
    String s = DataInitializer.getImagePath(owner.getContext(), owner.info);
    if (!TextUtils.isEmpty(s) && FileUtil.fileExists(s))
      owner.wallpaper = BitmapLoader.getInstance().loadBitmap(s);
    else
      owner.wallpaper = BitmapLoader.getInstance().loadBitmap(owner.getResources(), R.drawable.bg);
    // postInvalidate may be called off the UI thread. This first call lets the sharp image show
    // before the slower blur finishes.
    owner.postInvalidate();
    owner.blurredWallpaper = BitmapLoader.blurBitmap(owner.getContext(), owner.wallpaper, false);
    owner.postInvalidate();
  }
}
