/*
 * Writes a JSON object as bytes into a file cache rooted at StoragePaths.baseDir, under a key made
 * of the app's package name and a fixed suffix; a null object is ignored.
 */
package com.sytadex.go.account.mainentrance;

import android.content.Context;

import com.sytadex.go.account.data.StoragePaths;
import com.go.util.cache.FileCacheStore;
import com.go.util.cache.storage.FileStorage;

import org.json.JSONObject;

public final class MainEntranceCache {
	private FileCacheStore cacheStore;
	private Context context;
	
	public MainEntranceCache(Context context) {
		this.context = context;
		cacheStore = new FileCacheStore(new FileStorage(StoragePaths.baseDir));
	}
	
	public final void saveCache(JSONObject cache) {
		if(cache != null) {
			// getBytes uses the platform default charset, which is UTF-8 on Android.
			cacheStore.save(context.getPackageName() + "/main_entrance_cache", cache.toString().getBytes());
		}
	}
}
