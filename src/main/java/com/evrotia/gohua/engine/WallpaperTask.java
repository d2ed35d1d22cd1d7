package com.evrotia.gohua.engine;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;

import com.evrotia.gohua.R;

/**
 * Loads the password background off the UI thread: the app's own background for the built-in
 * theme or a custom background, else the theme package's drawable "bg"; then tells the manager
 * (message 3).
 */
final class WallpaperTask implements Runnable {
	private final LockScreenManager manager;
	private final boolean isDefaultTheme;
	private final BackgroundMode mode;
	private final String packageName;

	WallpaperTask(LockScreenManager manager, boolean isDefaultTheme, BackgroundMode mode, String packageName) {
		this.manager = manager;
		this.isDefaultTheme = isDefaultTheme;
		this.mode = mode;
		this.packageName = packageName;
	}

	@Override
	public final void run() {
		try {
			Context context = manager.context;
			if (isDefaultTheme || mode == BackgroundMode.CUSTOM) {
				manager.wallpaper = BitmapFactory.decodeResource(context.getResources(), R.drawable.bg);
			} else {
				Resources res = context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY).getResources();
				int id = res.getIdentifier("bg", "drawable", packageName);
				if (id != 0) {
					manager.wallpaper = BitmapFactory.decodeResource(res, id);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			System.gc();
		}
		synchronized (manager) {
			if (manager.handler != null) {
				manager.handler.sendEmptyMessage(3);
			}
		}
	}
}
