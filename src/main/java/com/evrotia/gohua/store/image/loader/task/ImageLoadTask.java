package com.evrotia.gohua.store.image.loader.task;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.View;

import com.evrotia.gohua.store.core.ApiRequest;
import com.evrotia.gohua.store.image.model.ImageViewTarget;
import com.evrotia.gohua.store.image.model.LoadingInfo;
import com.evrotia.gohua.store.loader.ImageLoaderEngine;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Loads one preview image: from the memory cache, else the disk folder, else the network; then
 * shows it on the handler's thread if the view still wants this key.
 */
public final class ImageLoadTask implements Runnable {
	private final ImageLoaderEngine engine;
	private final LoadingInfo info;
	private final ApiRequest apiRequest;
	private final Handler handler;

	public ImageLoadTask(ImageLoaderEngine engine, LoadingInfo info, ApiRequest apiRequest, Handler handler) {
		this.engine = engine;
		this.info = info;
		this.apiRequest = apiRequest;
		this.handler = handler;
	}

	@Override
	public void run() {
		// while the list is being dragged the loads wait
		if (engine.getPaused().get()) {
			synchronized (engine.getPauseLock()) {
				while (engine.getPaused().get()) {
					try {
						engine.getPauseLock().wait();
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		}
		if (info.uri == null || info.uri.length() == 0 || isReused()) {
			return;
		}
		ReentrantLock lock = engine.getUriLock(info.uri);
		lock.lock();
		Bitmap bitmap;
		try {
			bitmap = engine.config.memoryCache.getCachedBitmap(info.cacheKey);
			if (bitmap == null || bitmap.isRecycled()) {
				bitmap = load();
				if (bitmap != null) {
					engine.config.memoryCache.putBitmap(info.cacheKey, bitmap);
				}
			}
		} finally {
			lock.unlock();
		}
		if (bitmap == null) {
			return;
		}
		final Bitmap shown = bitmap;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!isReused()) {
					info.callback.onImageDisplayed(info.uri, info.viewAware.getWrappedView(), shown);
				}
			}
		});
	}

	/** true when the view was given another request (a recycled row) or is gone */
	private boolean isReused() {
		View view = info.viewAware.getWrappedView();
		return view == null || !info.cacheKey.equals(engine.getLoadedKey(info.viewAware));
	}

	private Bitmap load() {
		File file = info.dir == null ? null : new File(info.dir, String.valueOf(info.uri.hashCode()));
		byte[] data = null;
		if (file != null && file.isFile()) {
			data = ApiRequest.readFile(file);
		}
		if (data == null) {
			data = apiRequest.download(info.uri);
			if (data != null && file != null) {
				try {
					file.getParentFile().mkdirs();
					FileOutputStream out = new FileOutputStream(file);
					try {
						out.write(data);
					} finally {
						out.close();
					}
				} catch (Exception e) {
					// no disk cache; the image is still shown
					file.delete();
				}
			}
		}
		if (data == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		int sample = 1;
		if (info.viewAware instanceof ImageViewTarget) {
			ImageViewTarget target = (ImageViewTarget) info.viewAware;
			while (target.width > 0 && target.height > 0 && options.outWidth / (sample * 2) >= target.width
					&& options.outHeight / (sample * 2) >= target.height) {
				sample *= 2;
			}
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}
}
