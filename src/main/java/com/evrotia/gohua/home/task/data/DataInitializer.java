package com.evrotia.gohua.home.task.data;

import android.content.Context;
import android.content.Intent;

import com.evrotia.gohua.util.DeviceInfo;
import com.go.util.FileNameUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * <br>功能简述：锁屏任务数据的初始化（经 LockTaskService 向服务器取任务）与任务图片缓存
 */
public final class DataInitializer {

	private DataInitializer() {
	}

	/** 请求入口2的任务（LockTaskService task_type 2） */
	public static void init(Context context) {
		Intent intent = new Intent(context, LockTaskService.class);
		intent.putExtra("task_type", 2);
		intent.putExtra("last_task_id", 0);
		intent.putExtra("slide_type", 1);
		context.startService(intent);
	}

	/** 网络恢复时：请求任务，并下载尚未下载的任务图片 */
	public static void initialize(Context context) {
		init(context);
		Intent intent = new Intent(context, LockTaskService.class);
		intent.putExtra("task_type", 1);
		context.startService(intent);
	}

	/** 任务图片的 url，与 ImageDownloadTask 按 advtype 所取的列一致 */
	private static String imageUrl(TaskInfo task) {
		if (task == null) {
			return null;
		}
		switch (task.advType) {
		case 1:
			return task.shareInfo.img;
		case 2:
			return task.promotionPlan.img;
		case 3:
			return task.gameInfo.appImg;
		case 4:
			return null;
		default:
			return task.shareInfo.img;
		}
	}

	/** 任务图片在缓存目录中的路径（文件不一定存在），无图时为 "" */
	public static String getCachedImagePath(Context context, TaskInfo task) {
		String url = imageUrl(task);
		if (url == null || url.length() == 0) {
			return "";
		}
		File dir = DeviceInfo.getImageCacheDir(context.getApplicationContext());
		return new File(dir, FileNameUtil.fromUrl(url)).getPath();
	}

	public static String getImagePath(Context context, TaskInfo task) {
		return getCachedImagePath(context, task);
	}

	/** 下载 url 到 file，失败时不留下文件 */
	public static boolean downloadImage(String url, File file) {
		HttpURLConnection conn = null;
		InputStream in = null;
		OutputStream out = null;
		File temp = new File(file.getPath() + ".tmp");
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			File dir = file.getParentFile();
			if (dir != null && !dir.exists()) {
				dir.mkdirs();
			}
			in = conn.getInputStream();
			out = new FileOutputStream(temp);
			byte[] b = new byte[8192];
			int n;
			while ((n = in.read(b)) > 0) {
				out.write(b, 0, n);
			}
			out.close();
			in.close();
			return temp.renameTo(file);
		} catch (Exception e) {
			e.printStackTrace();
			temp.delete();
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
				}
			}
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
