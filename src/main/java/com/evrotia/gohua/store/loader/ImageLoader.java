/*
 * Process-wide entry point that routes work to an ImageLoaderEngine built once from the first
 * configuration passed to init. Data requests are wrapped as TaskRequest or LoadProductsTask
 * runnables, given the caller's Handler, and sent to the engine's display executor. Image requests
 * first build a memory cache key from the URI, tab id and page index. A cached, unrecycled bitmap
 * is shown at once through the display callback; otherwise an ImageLoadTask goes to the engine's
 * task executor. init must run before any load call, because every load path uses the engine.
 */
package com.evrotia.gohua.store.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.evrotia.gohua.home.task.request.TaskRequest;
import com.evrotia.gohua.home.task.request.TaskRequestParams;
import com.evrotia.gohua.store.image.model.LoadRequest;
import com.evrotia.gohua.store.image.model.LoadingInfo;
import com.evrotia.gohua.store.image.model.ViewAware;
import com.evrotia.gohua.store.core.ApiRequest;
import com.evrotia.gohua.store.core.Logger;
import com.evrotia.gohua.store.display.ImageDisplayCallback;
import com.evrotia.gohua.store.image.loader.task.ImageLoadTask;
import com.evrotia.gohua.store.loader.task.LoadProductsTask;

public class ImageLoader
{
    public static final String TAG = ImageLoader.class.getSimpleName();
    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile ImageLoader instance;
    private ImageLoaderConfig config;
    private ImageLoaderEngine engine;
    private boolean loggingEnabled;

    protected ImageLoader()
    {
    }

    public static ImageLoader getInstance()
    {
        // The outer check skips the class lock once the instance exists. The inner check, under
        // the lock, stops two threads that both saw null from creating two instances.
        if (instance == null)
        {
            synchronized (ImageLoader.class)
            {
                if (instance == null)
                    instance = new ImageLoader();
            }
        }
        return instance;
    }

    public final void loadData(TaskRequestParams requestParams, Handler handler, Context context)
    {
        try
        {
            // Any null argument, including an engine that init has not yet created, throws here
            // and is caught below. The call then only prints a stack trace and submits nothing.
            if ((engine == null) || (requestParams == null) || (handler == null) || (context == null))
            {
                throw new IllegalArgumentException("one or more of arguments in GDataLoader's method named loadData is/are null");
            }
            TaskRequest taskRequest = new TaskRequest(requestParams, engine, handler, context);
            engine.submitDisplayTask(taskRequest);
            return;
        }catch(Exception exception){
            exception.printStackTrace();
        }
    }

    public final synchronized void init(ImageLoaderConfig newConfig) {
        if (newConfig == null)
            throw new IllegalArgumentException("ImageLoader configuration can not be initialized with null");
        // Only the first non-null configuration takes effect; later calls are silently ignored and
        // keep the existing engine.
        if (config == null) {
            Logger.debug("Initialize ImageLoader with configuration");
            config = newConfig;
            engine =  new ImageLoaderEngine(newConfig);
        }
    }

    public final void loadData(LoadRequest request, Handler handler, Context context) {
        try
        {
            if ((engine == null) || (request == null) || (handler == null) || (context == null))
            {
                throw new IllegalArgumentException("one or more of arguments in GDataLoader's method named loadData is/are null");
            }
        }catch(Exception exception){
            exception.printStackTrace();
            return;
        }
        // Reached only when every argument is non-null. The task runs on the display executor, not
        // on the image task pool.
        LoadProductsTask productsTask = new LoadProductsTask(request, engine, handler, context);
        ImageLoaderEngine loaderEngine = engine;
        Runnable task = productsTask;
        loaderEngine.submitDisplayTask(task);
    }

    public final void displayImage(String packageName,LoadRequest request, ViewAware viewAware, Handler handler, ImageDisplayCallback imageDisplayCallback) {
        if (request == null)
            throw new IllegalArgumentException("Try to initialize ImageLoader which had already been initialized before. To re-init ImageLoader with new configuration call ImageLoader.destroy() at first.");
        // With no handler given, one is created only when called on the main thread, where new
        // Handler() binds to the main looper. From any other thread the call throws.
        if (handler == null) {
            Looper looper = Looper.myLooper();
            Looper mainLooper = Looper.getMainLooper();
            if (looper == mainLooper) {
                handler = new Handler();
            }
            if(handler == null)
                throw new IllegalArgumentException("Try to initialize ImageLoader which had already been initialized before. To re-init ImageLoader with new configuration call ImageLoader.destroy() at first.");
        }
        String uri = request.uri;
        int tabId =request.tabId;
        int pageIndex = request.pageIndex;
        // For example, uri "u", tab 3 and page 2 give the key "u_3_2", so the same image URI on
        // different tabs or pages gets separate cache entries.
        StringBuilder sb = new StringBuilder(uri).append("_").append(tabId).append("_").append(pageIndex);
        String memoryCacheKey = sb.toString();
        BitmapMemoryCache memoryCache = engine.config.memoryCache;
        Bitmap cachedBitmap = memoryCache.getCachedBitmap(memoryCacheKey);
        String pageIndexText = String.valueOf(request.pageIndex);
        String imageUri = request.uri;
        LoadingInfo loadingInfo = new LoadingInfo(pageIndexText, imageUri, packageName, memoryCacheKey, viewAware, imageDisplayCallback);
        if((cachedBitmap != null) && (!cachedBitmap.isRecycled()))
        {
            // Both branches record this key for the view before the image is displayed or loading
            // starts.
            engine.setLoadedKey(viewAware, memoryCacheKey);
            // On a cache hit the callback runs synchronously on the calling thread.
            imageDisplayCallback.onImageDisplayed(request.uri, viewAware.getWrappedView(), cachedBitmap);
        } else {
            ApiRequest apiRequest = new ApiRequest();
            ImageLoadTask loadTask = new ImageLoadTask(engine, loadingInfo, apiRequest, handler);
            engine.setLoadedKey(viewAware, memoryCacheKey);
            ImageLoaderEngine loaderEngine = engine;
            Runnable task = loadTask;
            loaderEngine.submitTask(task);
        }
    }

    public final void setLoggingEnabled(boolean enabled) {
        loggingEnabled = enabled;
    }

    public final boolean getLoggingEnabled() {
        return loggingEnabled;
    }

    public final void pause() {
        ImageLoaderEngine loaderEngine = engine;
        if (loaderEngine != null)
            loaderEngine.pause();
    }

    public final void resume() {
        ImageLoaderEngine loaderEngine = engine;
        if (loaderEngine != null)
            loaderEngine.resume();
    }
}
