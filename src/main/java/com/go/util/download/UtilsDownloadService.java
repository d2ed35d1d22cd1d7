/*
 * Bound service that hands every client the same binder, built when the field is initialised with
 * the service itself. onCreate creates the DownloadQueueManager from the application context and
 * registers NetworkChangeReceiver for connectivity-change broadcasts; onDestroy unregisters it.
 */
package com.go.util.download;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

public class UtilsDownloadService extends Service{
    
    DownloadQueueManager downloadManager = null;
    UtilsDownloadServiceStub binder = new DownloadServiceStub(this);
    private NetworkChangeReceiver connectivityReceiver;
    
	public IBinder onBind(Intent arg0) {
        return binder;
    }
	
	public void onCreate(){
	    super.onCreate();
	    
        downloadManager = new DownloadQueueManager(getApplicationContext());
        // 网络状态监听
        connectivityReceiver = new NetworkChangeReceiver(this); 
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(connectivityReceiver, filter);
	}
	
	public void onDestroy() {
	    // Any Throwable, such as unregistering a receiver that was never registered, is ignored so
	    // that super.onDestroy still runs.
	    try {
	        unregisterReceiver(connectivityReceiver);
	    } catch(Throwable e){
	    }
		super.onDestroy();
	}
	
	public void onLowMemory(){
		super.onLowMemory();
	}
	
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}
}
