/*
 * Delayed task that ends DownLoadPluginService after a download. It first sends a finish broadcast
 * if the download is still running and the game plugin process is not.
 */
package com.sytadex.go.launcherex.goaccount.service;

import com.go.util.net.NetworkUtil;

import java.util.TimerTask;

public final class StopServiceTask extends TimerTask {
	public StopServiceTask(final DownLoadPluginService service) {
		this.service = service ;
	}
	final DownLoadPluginService service ;
	@Override
	public final void run() {
		boolean freeware = NetworkUtil.isProcessRunning(service.getApplication(), "com.sytadex.go.launcherex:platform.gameplugin");
		if(!freeware&&service.running){
			service.progressIntent.putExtra("finish", true);
			service.sendBroadcast(service.progressIntent);
		}
		service.stopSelf() ;
	}
}
