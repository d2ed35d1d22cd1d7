/*
 * Streams one plugin jar from its URL into the plugin directory and broadcasts a percentage
 * through the owning service after every chunk of up to 1024 bytes. It shares running, version and
 * downloadPath with the service. Success commits path, version and app name to preferences and
 * schedules StopServiceTask one second later. Cancellation or an I/O error deletes the file and
 * stops the service.
 */
package com.sytadex.go.launcherex.goaccount.service;

import static com.evrotia.gohua.util.FileUtil.closeQuietly;

import android.util.Log;

import com.sytadex.go.account.data.StoragePaths;
import com.go.util.file.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Timer;

public final class DownloadThread extends Thread {
	public String url ;
	public String appName ;
	public int contentLength ;
	public DownloadThread(final DownLoadPluginService service ,String httpurl ,String appname) {
		this.service = service ;
		this.url = httpurl;
		this.appName = appname ;
	}
	final DownLoadPluginService service ;

	/**
	 * Compares canonical paths so that ".." segments or links in the app name or version cannot
	 * resolve outside dir. Adding the separator keeps a sibling such as "plugins2" from matching
	 * the base "plugins".
	 */
	private static boolean isInsideDir(String dir, String path) throws IOException {
		String base = new File(dir).getCanonicalPath();
		String target = new File(path).getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return target.startsWith(prefix);
	}

	@Override
	public final void run() {
		InputStream stream = null;
		FileOutputStream fs = null;
		try {
			// The name is the app name followed by the version, so "reader" and "1.2" give
			// "reader1.2.jar" in the plugin directory.
			String targetPath = StoragePaths.pluginDir + appName+service.version +".jar" ;
			if (!isInsideDir(StoragePaths.pluginDir, targetPath)) {
				Log.w("TAG", "invalid plugin path: " + targetPath);
				service.stopSelf() ;
				return ;
			}
			URL u = new URL(this.url);
			URLConnection con = u.openConnection();
			con.connect();
			stream = con.getInputStream();
			contentLength = con.getContentLength();
			// An unknown length, or one of zero or less, stops the service, so calculatePercent
			// never divides by zero.
			if (contentLength <= 0) {
				Log.w("TAG", "无法获知文件大小 ");
				closeQuietly(stream);
				service.stopSelf() ;
				return ;
			}
			if (stream == null) {
				throw new RuntimeException("stream is null");
			}
			service.prefsEditor.putLong("download_filesize", contentLength);
			FileUtil.makeDirs(StoragePaths.pluginDir);
			service.downloadPath = targetPath ;
			fs = new FileOutputStream (service.downloadPath);
			byte buf[] = new byte[1024];
			int numread;
			service.downloadedBytes = 0;
			service.progressIntent.putExtra("progress", 0);
			service.sendBroadcast(service.progressIntent);
			while ((numread = stream.read(buf)) != -1) {
				//中断,删除
				if(!service.running){
					Log.w("TAG", "----mContinue-中断删除结束------"+System.currentTimeMillis());
					FileUtil.deleteFile(service.downloadPath);
	            	service.downloadPath = service.localUrl ;
					service.version = service.lastVersion ;
					service.stopSelf() ;
					break ;
				}
				fs.write(buf, 0, numread);
				service.downloadedBytes += numread;
				int percent = DownLoadPluginService.calculatePercent(contentLength, service.downloadedBytes);
				service.progressIntent.putExtra("progress", percent);
				service.sendBroadcast(service.progressIntent);
			}
			try {
				fs.close();
				stream.close();
			} catch (Exception e) {
            	FileUtil.deleteFile(service.downloadPath);
            	service.downloadPath = service.localUrl ;
				service.version = service.lastVersion ;
				service.stopSelf() ;
				Log.w("TAG", "异常中断删除结束------");
				Log.e("TAG", "error: " + e.getMessage(), e);
			}
			service.prefsEditor.putString("networkreading_local_url", service.downloadPath);
			service.prefsEditor.putString("networkreading_version", service.version);
			service.prefsEditor.putString("networkreading_appname", appName);
			service.prefsEditor.commit();
			// On upgrade the previous jar is deleted after the new path is committed, unless the
			// old path equals the new one.
			if(service.upgrade && service.localUrl != null && !service.localUrl.equals(service.downloadPath)){
				FileUtil.deleteFile(service.localUrl);
			}
			if(service.running){
				service.progressIntent.putExtra("finish", true);
				service.sendBroadcast(service.progressIntent);
			}
			new Timer().schedule(new StopServiceTask(service), 1000);
		} catch (IOException e) {
			closeQuietly(fs);
			closeQuietly(stream);
			FileUtil.deleteFile(service.downloadPath);
			e.printStackTrace();
			service.stopSelf() ;
		}
		super.run();
	}
}
