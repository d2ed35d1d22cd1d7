/*
 * Service that downloads a plugin jar on a DownloadThread and broadcasts its progress. Start
 * intents (url, appname, version and upgrade extras) and binder download calls both set running
 * and start a new thread. That thread reads and writes this service's fields directly. onCreate
 * loads the stored path and version so that a cancelled download can revert to them.
 */
package com.sytadex.go.launcherex.goaccount.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;

import com.go.util.net.NetworkUtil;

/**
 * 下载插件 jar 文件，并通过广播发送下载进度。
 */
public class DownLoadPluginService extends Service  {
	private SharedPreferences prefs ;
	SharedPreferences.Editor prefsEditor ;

	private DownloadThread downloadThread ;
	/**
	 * Cleared by onDestroy; the download loop checks it before each chunk and, when it is false,
	 * stops and deletes the partial file.
	 */
	boolean running ;
	/**
	 * One intent is reused for every broadcast, so the "progress" and "finish" extras build up on
	 * it.
	 */
	Intent progressIntent = new Intent("com.sytadex.go.account.plugin.RECEIVER");
	int downloadedBytes ;
	String version ;
	String localUrl ;
	String lastVersion ;
	String downloadPath  ;
	boolean upgrade ;
	@Override
	public IBinder onBind(Intent intent) {
		return new GoAccountUtilsStub() {
			@Override
			public IBinder asBinder() {
				return this;
			}

			@Override
			public void download(String url, String pluginPackageName, String version) {
				// The thread builds its file name from this version, so it must be set before
				// startDownload runs.
				DownLoadPluginService.this.version = version;
				running = true;
				startDownload(url, pluginPackageName);
			}
		};
	}
	@Override
	public void onCreate() {
		super.onCreate();
		prefs  = getSharedPreferences("go_account_upgrade_reading", MODE_PRIVATE);
		prefsEditor = prefs.edit();
		localUrl = prefs.getString("networkreading_local_url", null);
		lastVersion = prefs.getString("networkreading_version", "0.0");
		deleteReceiver =  new DownLoadPluginDeleteReceiver (this);
		IntentFilter f = new IntentFilter() ;
		f.addAction("com.sytadex.go.account.plugin.delete");
		registerReceiver(deleteReceiver, f);

	}
	private DownLoadPluginDeleteReceiver deleteReceiver;

	@Override
	public void onDestroy() {
		running = false ;
		Log.w("TAG", "onDestroy  结束服务-----mContinue = false;-"+System.currentTimeMillis());
		unregisterReceiver(deleteReceiver);
		super.onDestroy();
	}
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if(intent!=null){
			int mflags = Service.START_FLAG_RETRY ;
			running = true ;
			String url = intent.getStringExtra("url");
			String appname = intent.getStringExtra("appname");
			version = intent.getStringExtra("version");
			upgrade = intent.getBooleanExtra("upgrade", false);
			if (NetworkUtil.isNetworkAvailable(this)) {
				if(url!=null){
					//有url
					startDownload(url ,appname);
				}else{
					startDownload("" , appname);
				}
			}
			return super.onStartCommand(intent, mflags, startId);
		}else{
			return super.onStartCommand(intent, flags, startId);
		}

	}
	/**
	 * Truncates toward zero: total 2048 and current 1024 give 50. Total must be positive, which
	 * DownloadThread checks before calling.
	 */
	public static  int calculatePercent(int total, int current) {
        return (int)((double)current / (double)total * 100.0D);
    }

	 private void startDownload(String url,String appname) {
		 downloadThread = new DownloadThread(this,url,appname);
		 downloadThread.start();
	 }


}
