/*
 * Collects loader settings with defaults and builds an ImageLoaderConfig. When no memory cache was
 * set, build creates an LruBitmapMemoryCache sized from the device heap. It then hands itself to
 * the config constructor, which copies the fields.
 */
package com.evrotia.gohua.store.loader;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.evrotia.gohua.store.core.QueueProcessingType;

public final class ImageLoaderConfigBuilder {
    public static final QueueProcessingType DEFAULT_TASK_ORDER = QueueProcessingType.LIFO;
    int maxImageWidth = 0;
    int maxImageHeight = 0;

    int diskCacheSize = 0;
    int memoryCacheSize = 0;

    private int memoryClass = 0;

    BitmapMemoryCache memoryCache = null;

    int threadPoolSize = 3;
    int threadPriority = 3;
    QueueProcessingType taskOrder = ImageLoaderConfigBuilder.DEFAULT_TASK_ORDER;

    private Context context;

    public ImageLoaderConfigBuilder(Context context) {
        Context appContext = context.getApplicationContext();
        this.context = appContext;
    }

    public final ImageLoaderConfig build() {
        BitmapMemoryCache currentCache = this.memoryCache;
        if(currentCache == null) {
            Context appContext = this.context;
            int cacheSize = this.memoryClass;
            // memoryClass is private and never assigned in this class, so this branch always runs
            // and the size always comes from the device.
            if (cacheSize == 0) {
                ActivityManager activityManager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
                int deviceMemoryClass = activityManager.getMemoryClass();
                // apps declaring a large heap on API 11+ get the large memory class
                boolean largeHeap = Build.VERSION.SDK_INT >= 11
                        && (appContext.getApplicationInfo().flags & ApplicationInfo.FLAG_LARGE_HEAP) != 0;
                // a quarter of the available heap, in bytes
                cacheSize = ((largeHeap ? activityManager.getLargeMemoryClass() : deviceMemoryClass) * 1048576) / 4;
            }
            // Example: a 64 MB memory class gives 64 * 1048576 / 4 = 16777216 bytes. The int
            // product stays below overflow only for memory classes under 2048 MB.
            LruBitmapMemoryCache lruCache = new LruBitmapMemoryCache(cacheSize);
            this.memoryCache = lruCache;
        }
        // The builder itself is passed, so the config reads the cache field just filled in.
        return new ImageLoaderConfig(this, (byte) 0);
    }
}
