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

/**
 * This is a process-wide singleton. init() must run before the load and display calls, because
 * until then engine is null.
 */
public class ImageLoader
{
    public static final String TAG = ImageLoader.class.getSimpleName();
    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully built
     * instance.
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

    /**
     * Queues a TaskRequest on the display executor. A null engine or argument is only printed as a
     * stack trace and is never thrown to the caller.
     */
    public final void loadData(TaskRequestParams requestParams, Handler mHandler, Context context)
    {
        try
        {
            if ((engine == null) || (requestParams == null) || (mHandler == null) || (context == null))
            {
                throw new IllegalArgumentException("one or more of arguments in GDataLoader's method named loadData is/are null");
            }
            TaskRequest mTaskRequest = new TaskRequest(requestParams, engine, mHandler, context);
            engine.submitDisplayTask(mTaskRequest);
            return;
        }catch(Exception exception){
            exception.printStackTrace();
        }
    }

    /**
     * Only the first non-null config takes effect, and later calls are ignored without notice. A
     * null config throws.
     */
    public final synchronized void init(ImageLoaderConfig paramImageLoaderConfig) {
        if (paramImageLoaderConfig == null)
            throw new IllegalArgumentException("ImageLoader configuration can not be initialized with null");
        if (config == null) {
            Logger.debug("Initialize ImageLoader with configuration");
            config = paramImageLoaderConfig;
            engine =  new ImageLoaderEngine(paramImageLoaderConfig);
        }
    }

    /**
     * Null checks work the same way as in the other loadData. On success a LoadProductsTask goes
     * onto the display executor.
     */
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
        LoadProductsTask localLoadProductsTask = new LoadProductsTask(request, engine, handler, context);
        ImageLoaderEngine localImageLoaderEngine = engine;
        Runnable localRunnable = localLoadProductsTask;
        localImageLoaderEngine.submitDisplayTask(localRunnable);
    }

    /**
     * On a cache hit the image is shown at once on the calling thread; otherwise an ImageLoadTask
     * is queued on the task executor. init() must have run first.
     */
    public final void displayImage(String packageName,LoadRequest request, ViewAware viewAware, Handler handler, ImageDisplayCallback imageDisplayCallback) {
        if (request == null)
            throw new IllegalArgumentException("Try to initialize ImageLoader which had already been initialized before. To re-init ImageLoader with new configuration call ImageLoader.destroy() at first.");
        // Without a handler, one is made only when this is called on the main thread; anywhere
        // else the call throws.
        if (handler == null) {
            Looper looper = Looper.myLooper();
            Looper mainLooper = Looper.getMainLooper();
            if (looper == mainLooper) {
                handler = new Handler();
            }
            if(handler == null)
                throw new IllegalArgumentException("Try to initialize ImageLoader which had already been initialized before. To re-init ImageLoader with new configuration call ImageLoader.destroy() at first.");
        }
        String str1 = request.uri;
        int k =request.tabId;
        int l = request.pageIndex;
        // The cache key is uri_tabId_pageIndex, for example "a.png" with tab 3 and page 2 gives
        // "a.png_3_2".
        StringBuilder sb = new StringBuilder(str1).append("_").append(k).append("_").append(l);
        String memoryCacheKey = sb.toString();
        BitmapMemoryCache memoryCache = engine.config.memoryCache;
        Bitmap cachedBitmap = memoryCache.getCachedBitmap(memoryCacheKey);
        String i = String.valueOf(request.pageIndex);
        String j = request.uri;
        LoadingInfo loadingInfo = new LoadingInfo(i, j, packageName, memoryCacheKey, viewAware, imageDisplayCallback);
        if((cachedBitmap != null) && (!cachedBitmap.isRecycled()))
        {
            // The key is recorded before displaying, so getLoadedKey reports this request for the
            // view.
            engine.setLoadedKey(viewAware, memoryCacheKey);
            imageDisplayCallback.onImageDisplayed(request.uri, viewAware.getWrappedView(), cachedBitmap);
        } else {
            ApiRequest mApiRequest = new ApiRequest();
            ImageLoadTask localImageLoadTask = new ImageLoadTask(engine, loadingInfo, mApiRequest, handler);
            // The key is set before the task is queued, so the view's latest request is known by
            // the time the task runs.
            engine.setLoadedKey(viewAware, memoryCacheKey);
            ImageLoaderEngine localImageLoaderEngine = engine;
            Runnable localRunnable = localImageLoadTask;
            localImageLoaderEngine.submitTask(localRunnable);
        }
    }

    public final void setLoggingEnabled(boolean v) {
        loggingEnabled = v;
    }

    public final boolean getLoggingEnabled() {
        return loggingEnabled;
    }

    /**
     * pause() and resume() do nothing before init().
     */
    public final void pause() {
        ImageLoaderEngine localImageLoaderEngine = engine;
        if (localImageLoaderEngine != null)
            localImageLoaderEngine.pause();
    }

    public final void resume() {
        ImageLoaderEngine localImageLoaderEngine = engine;
        if (localImageLoaderEngine != null)
            localImageLoaderEngine.resume();
    }
}
