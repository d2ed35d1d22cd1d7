/*
 * Listens for connectivity broadcasts and asks the service's queue manager to resume its paused
 * tasks when Wi-Fi, or otherwise the mobile network, reports CONNECTED. Other actions and null
 * inputs are ignored, and any exception during the check is printed.
 */
package com.go.util.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 监听网络变化，WIFI或移动网络连接后恢复暂停的下载任务.
 */
final class NetworkChangeReceiver extends BroadcastReceiver {
    final UtilsDownloadService service;

    NetworkChangeReceiver(UtilsDownloadService service) {
        super();
        this.service = service;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String s = "WifiMonitor:" + intent;

        if (null == intent || null == context) {
            return;
        }
        String action = intent.getAction();

        if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            // 检查网络状态
            ConnectivityManager connectMgr = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            try {
                connectMgr.getActiveNetworkInfo();
                NetworkInfo networkInfo = connectMgr
                        .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                // A missing Wi-Fi NetworkInfo gives a null state, so the mobile check runs
                // instead.
                NetworkInfo.State state = networkInfo != null ? networkInfo.getState() : null;
                if (state == NetworkInfo.State.CONNECTED) {

                    // The paused list is filled only by onStateChanged after a failure, such as
                    // code 10 from start when there is no network, so those tasks are retried
                    // here.
                    service.downloadManager.resumePausedTasks();
                } else {
                    NetworkInfo mNetworkInfo = connectMgr
                            .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    NetworkInfo.State state1 = mNetworkInfo != null ? mNetworkInfo.getState() : null;
                    if (state1 == NetworkInfo.State.CONNECTED) {
                        service.downloadManager.resumePausedTasks();
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

}
