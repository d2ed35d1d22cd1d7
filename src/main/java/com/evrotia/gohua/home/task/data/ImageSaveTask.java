/*
 * Downloads a single image URL, handed over by LockTaskService, into the device image cache under
 * a name derived from the URL, on a worker thread. Unlike ImageDownloadTask, it checks no result
 * and marks no task row as downloaded.
 */
package com.evrotia.gohua.home.task.data;

import android.content.Context;

import com.go.util.FileNameUtil;
import com.evrotia.gohua.util.DeviceInfo;

import java.io.File;

final class ImageSaveTask implements Runnable {
    final LockTaskService service;
    String url;

    public ImageSaveTask(LockTaskService lockprovider, String imgUrl)
    {
        super();
        service = lockprovider;
        url = imgUrl;
    }

    @Override
    public final void run() {
    	String bitmapName = FileNameUtil.fromUrl(url);
        Context localApplication = service.getApplicationContext();
        File cacheDir = DeviceInfo.getImageCacheDir(localApplication);
        
        File imageFile = new File(cacheDir, bitmapName);
        DataInitializer.downloadImage(url, imageFile);
        
      

    }
}
