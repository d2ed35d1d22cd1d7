/*
 * Background service driven by start intents whose task_type extra picks the work: 1 refreshes
 * task images, 2 counts unlocks and periodically asks the server for new tasks, and 3 only
 * requests the next sequenced task. Loader replies and the image-download trigger both go through
 * the TaskMessageHandler created in onCreate, which must exist before onStartCommand posts to it.
 * The ImageLoader is created and configured on the first request and reused afterwards. Intents
 * with any other task_type, or a null intent, do nothing beyond the default start handling.
 */
package com.evrotia.gohua.home.task.data;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.evrotia.gohua.home.task.request.TaskRequestParams;
import com.evrotia.gohua.setting.SettingData;
import com.evrotia.gohua.store.loader.ImageLoader;
import com.evrotia.gohua.store.loader.ImageLoaderConfig;
import com.evrotia.gohua.util.DeviceInfo;
import com.evrotia.gohua.util.TaskExecutor;

import java.io.File;
import java.util.Random;

/**
 * <br>功能简述:
 * <br>功能详细描述:锁屏自动任务轮询
 *               通过网络请求任务详细信息
 */
public class LockTaskService extends Service {

  
    /**
     * Created once in onCreate; it receives loader replies and message 290, which starts
     * ImageDownloadTask.
     */
    Handler handler;

    
    private ImageLoader store = null;
    
   

    
    
    /* (non-Javadoc)
     * @see android.app.Service#onBind(android.content.Intent)
     */
    @Override
    public IBinder onBind(Intent intent) {
        
        // Started-only service; binding returns no interface.
        return null;
    }

    /* (non-Javadoc)
     * @see android.app.Service#onCreate()
     */
    @Override
    public void onCreate() {
        super.onCreate();
        if (handler == null) {
            handler = new TaskMessageHandler(this);
        }
    }

    /* (non-Javadoc)
     * @see android.app.Service#onDestroy()
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

  

    /* (non-Javadoc)
     * @see android.app.Service#onStartCommand(android.content.Intent, int, int)
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            int taskType = intent.getIntExtra("task_type", 0);

            if (taskType == 1) {
                File file = DeviceInfo.getImageCacheDir(getApplicationContext());
                // A missing or empty cache directory means no task image is on disk, so every row
                // is reset to undownloaded and a full download pass is queued instead of saving
                // one URL. A null directory skips this and goes to the single-URL branch.
                if (file != null && (!file.exists() || file.listFiles() == null || file.listFiles().length <= 0)) {
                    TaskDataHelper.resetImgDownload(getContentResolver());
                    handler.sendEmptyMessage(290);
                } else {

                    String imgUrl = intent.getStringExtra("task_img_url");
                    // Without a URL the request falls back to the full download pass.
                    if (TextUtils.isEmpty(imgUrl)) {
                        handler.sendEmptyMessage(290);
                    } else {
                        String networkType = DeviceInfo.getNetworkType(getApplicationContext());
                        // 如果是省流量模式,则判断是否为Wifi网络,否则直接去处理图片下载
                        if (SettingData.getInstance().getAsBoolean("mIsSavingModel")) {
                            if (networkType.equals("wifi")) {
                                TaskExecutor.execute(new ImageSaveTask(this, imgUrl));
                            }
                        } else {
                            TaskExecutor.execute(new ImageSaveTask(this, imgUrl));
                        }
                    }
                }
            } else if (taskType == 2) {
                
                //解锁次数达到设定的间隔之后，再去网络请求一次
                int minute = SettingData.getInstance().getAsInteger("request_data_interval");
                int left_unlock_times = SettingData.getInstance().getAsInteger("left_unlock_times");
                // Example: with request_data_interval 5, the counter climbs 0, 1, 2, 3, 4, 5 over
                // six intents, and the sixth sends the request and resets the counter to 0.
                if (left_unlock_times >= minute) {
                    SettingData.getInstance().setInt("left_unlock_times", 0);
                    int lastTaskId = intent.getIntExtra("last_task_id", 0);
                    int slideType = intent.getIntExtra("slide_type", 1);

                    TaskRequestParams params = new TaskRequestParams();
                    params.setEntrid(2).setAction(20481)
                            .setLastTaskId(lastTaskId).setSlide(slideType).setUrl("http://tasks.example/gohuaservice/common?funid=11&rd=" + new Random().nextInt());
                    // The loader is initialised only once; later requests reuse it.
                    if (store ==  null) {
                        store = ImageLoader.getInstance();
                        ImageLoaderConfig storeConfig = ImageLoaderConfig.from(getApplicationContext());
                        store.init(storeConfig);
                    }

                    store.loadData(params, handler, getApplicationContext());
                } else {
                    //未到请求间隔，只累加解锁次数
                    SettingData.getInstance().setInt("left_unlock_times", left_unlock_times + 1);
                }
                // Runs for every type-2 intent, whether or not the unlock interval was reached.
                sendTaskRequest();
            } else if (taskType == 3) {
                sendTaskRequest();
                
            }

        }
        return super.onStartCommand(intent, flags, startId);
    }

    
    /**
     * Asks the server about the next sequenced task. It does nothing when TaskDataHelper returns
     * 0, which this code treats as no task.
     */
    private void sendTaskRequest () {
      //取下一个序列任务的taskId
        int latestTaskId = TaskDataHelper.queryNextSeqTaskId(getContentResolver(), true);
        if (latestTaskId != 0) {
            
            TaskRequestParams params = new TaskRequestParams();
            params.setAction(20499).setTaskId(latestTaskId)
              .setUrl("http://tasks.example/gohuaservice/common?funid=22&rd=" + new Random().nextInt());
            //首次使用时创建ImageLoader
            if (store ==  null) {
                store = ImageLoader.getInstance();
                ImageLoaderConfig storeConfig = ImageLoaderConfig.from(getApplicationContext());
                store.init(storeConfig);
            }

            store.loadData(params, handler, getApplicationContext());
        }
    }

}
