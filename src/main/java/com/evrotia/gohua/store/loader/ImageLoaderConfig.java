/*
 * Immutable snapshot of loader settings copied from an ImageLoaderConfigBuilder. The engine reads
 * the thread pool size, priority and task order to build its executor, and the loader reads the
 * memory cache.
 */
package com.evrotia.gohua.store.loader;

import android.content.Context;

import com.evrotia.gohua.store.core.QueueProcessingType;

public final class ImageLoaderConfig {
    public final BitmapMemoryCache memoryCache;
    final int maxImageWidth;
    final int maxImageHeight;
    final int diskCacheSize;
    final int memoryCacheSize;
    final int threadPoolSize;
    final int threadPriority;
    final QueueProcessingType taskOrder;

    private ImageLoaderConfig(ImageLoaderConfigBuilder builder) {
        maxImageWidth = builder.maxImageWidth;
        maxImageHeight = builder.maxImageHeight;
        diskCacheSize = builder.diskCacheSize;
        memoryCacheSize = builder.memoryCacheSize;

        threadPoolSize = builder.threadPoolSize;
        threadPriority = builder.threadPriority;
        taskOrder = builder.taskOrder;

        memoryCache = builder.memoryCache;
    }

    // package-level entry point used by the builder
    ImageLoaderConfig(ImageLoaderConfigBuilder builder, byte unused) {
        // The byte argument is ignored; construction is identical to the private constructor.
        this(builder);
    }

    /**
     * Builds a config with every builder default: three threads, priority 3, LIFO order and a
     * memory cache sized from the device heap.
     */
    public static ImageLoaderConfig from(Context paramContext) {
        Context localContext = paramContext.getApplicationContext();
        ImageLoaderConfig localImageLoaderConfig = new ImageLoaderConfigBuilder(localContext).build();
        return localImageLoaderConfig;
    }
}
