/*
 * Keeps unfinished download tasks in a map keyed by task id and mirrors them to a JSON file at
 * notDownloadCompletePath, next to a CompleteTaskStore for other task data. The constructor reads
 * the file back into the map, then loads and initialises the store. save writes the tasks first
 * and then commits and flushes the store. Only tasks returned by getVisibleTasks are written, so a
 * task hidden from the download list or in state 5 is dropped from the file on the next save.
 * removeTask also rewrites the file at once.
 */
package com.go.util.download;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.concurrent.ConcurrentHashMap;

import com.evrotia.gohua.util.FileUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下载任务总控对象
 */
public final class DownloadTaskManager
{
	/**
	 *已下载完成文件路径
	 */
	public static String downloadCompletePath = FileUtil.externalStorageDir
			+ "/GoLocker/Market/recommendedApp/classification/downloadcomplete";
	/**
	 * 未下载完成文件路径
	 */
	public static String notDownloadCompletePath = FileUtil.externalStorageDir
			+ "/GoLocker/Market/recommendedApp/classification/notdownloadcomplete";
	/**
	 * 已安装并在下载任务列表中文件路径
	 */
	public static String installedDownloadTaskPath = FileUtil.externalStorageDir
			+ "/GoLocker/Market/recommendedApp/classification/installedDownloadTask";

	// 用于存放下载对象
	private ConcurrentHashMap tasks = null;
	private Context context = null;
	/**
	 * Created in the constructor, so save can use it directly; getStore rebuilds it only if it is
	 * null.
	 */
	private CompleteTaskStore store = null;

	public DownloadTaskManager(Context mContext) {
		context = mContext;
		store = new CompleteTaskStore (mContext);
		// Tasks load before the store is touched. If the file is missing or is not a JSON array,
		// no task is added and tasks stays null.
		loadTasks();
		store.load();
		store.init();
	}

	/**
	 * 保存本地数据
	 */
	private void saveTasks() {
		// A fresh array is written even when nothing is visible, so with tasks null the file is
		// overwritten with an empty array.
		JSONArray tasksArr = new JSONArray();
		ArrayList tasks = getVisibleTasks();
		if (tasks != null) {
			// getVisibleTasks returns a new list sorted by UtilsDownloadBean.comparator, so the
			// file keeps that order and holds only visible tasks.
			for (UtilsDownloadBean ubd : (ArrayList<UtilsDownloadBean>) tasks) {
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("id", ubd.mTaskId); //下载任务ID
					jsonObject.put("iconType", ubd.mIconType); //图标类型
					jsonObject.put("iconInfo", ubd.mIconInfo); //图标信息
					jsonObject.put("name", ubd.mName); //名字
					jsonObject.put("package", ubd.mPackageName); //包名
					jsonObject.put("path", ubd.mPath); //下载路径
					jsonObject.put("totalSize", ubd.mTotleSize); //总大小
					jsonObject.put("alreadyDownloadSize", ubd.mDownloadSize); //已下载大小
					jsonObject.put("alreadyDownloadPercent", ubd.getAlreadyDownloadPercent()); //已下载百分比
					jsonObject.put("module", ubd.mModule); //模块
					// Every entry is saved with state 7 whatever the bean's current state, and
					// loadTasks forces the same value.
					jsonObject.put("state", 7); //状态
					jsonObject.put("downloadUrl", ubd.mUrl); //下载地址
					jsonObject.put("constructTime", ubd.mConstructTime); //构造时间
					// hideDownload holds mShowInDlManage and hideNotification holds
					// mShowInNotificaton; loadTasks reads each key back into the same field.
					jsonObject.put("hideDownload", ubd.mShowInDlManage); //是否显示在下载列表中
					jsonObject.put("hideNotification", ubd.mShowInNotificaton); //是否显示在通知栏中
					jsonObject.put("pic", ubd.mPic); //图标url地址
					jsonObject.put("tagid", ubd.mTag); //栏目ID
					jsonObject.put("infoid", ubd.mInfoId); //应用ID
					jsonObject.put("isapk", ubd.mIsApk); //是否为apk包
					tasksArr.put(jsonObject);
				} catch (JSONException e) {
					// A bean that fails to serialise is skipped and the others are still written.
					e.printStackTrace();
				}
			}
			// Only the temporary list is cleared; the map keeps its beans.
			tasks.clear();
		}
		FileUtil.saveBytes(tasksArr.toString().getBytes(), notDownloadCompletePath);
	}

	/**
	 * 加载本地数据
	 */
	private void loadTasks() {
		// A null result means there is nothing to load and the map is left as it is.
		String str = FileUtil.readFile(notDownloadCompletePath);
		if (str != null) {
			JSONArray settingsArr = null;
			try {
				settingsArr = new JSONArray (str);
			} catch (JSONException e) {
				e.printStackTrace();
				return;
			}
			for (int i = 0; i < settingsArr.length(); i++) {
				try {
					JSONObject jsonObject = settingsArr.getJSONObject(i);
					// A missing id or constructTime falls back to the current time. Two such
					// entries read in the same millisecond therefore share an id, and addTask
					// keeps only the first.
					long taskId = jsonObject.optLong("id", System.currentTimeMillis()); //下载任务ID
					int iconType = jsonObject.optInt("iconType"); //图标类型
					String iconInfo = jsonObject.optString("iconInfo"); //图标信息
					String name = jsonObject.optString("name"); //名字
					String packageName = jsonObject.optString("package"); //包名
					String path = jsonObject.optString("path"); //下载路径
					long totalSize = jsonObject.optLong("totalSize"); //总大小
					long alreadyDownloadSize = jsonObject.optLong("alreadyDownloadSize"); //已下载大小
					int state = jsonObject.optInt("state"); //状态
					int module = jsonObject.optInt("module"); //模块
					String url = jsonObject.optString("downloadUrl"); //下载地址
					String pic = jsonObject.optString("pic"); //图标url地址
					int tag = jsonObject.optInt("tagid"); //栏目ID
					String appInfoId = jsonObject.optString("infoid"); //应用ID
					long constructTime = jsonObject.optLong("constructTime", System.currentTimeMillis()); //构造时间
					UtilsDownloadBean ubd = new UtilsDownloadBean (url, path);
					ubd.mTaskId = taskId;
					ubd.mName = name;
					ubd.mIconInfo = iconInfo;
					ubd.mIconType = iconType;
					ubd.mModule = module;
					ubd.mPic = pic;
					ubd.mTag = tag;
					ubd.mInfoId = appInfoId;
					ubd.mPackageName = packageName;
					ubd.setDlState(state);
					//字段缺失或无法读取时默认为true
					try {
						ubd.mShowInDlManage = jsonObject.getBoolean("hideDownload");
					} catch (Exception e) {
						e.printStackTrace();
						ubd.mShowInDlManage = true;
					}
					try {
						ubd.mShowInNotificaton = jsonObject.getBoolean("hideNotification");
					} catch (Exception e) {
						e.printStackTrace();
						ubd.mShowInNotificaton = true;
					}
					try {
						ubd.mIsApk = jsonObject.getBoolean("isapk");
					} catch (Exception e) {
						e.printStackTrace();
						ubd.mIsApk = true;
					}
					ubd.mDownloadSize = alreadyDownloadSize;
					ubd.mTotleSize = totalSize;
					ubd.mConstructTime = constructTime;
					// This replaces the saved state applied just above, so every reloaded task
					// starts in state 7.
					ubd.setDlState(7);
					// The saved alreadyDownloadSize is replaced by whatever readDwonloadSize
					// returns for this bean.
					ubd.mDownloadSize = ubd.readDwonloadSize();
					addTask(ubd);
				} catch (JSONException e) {
					// An entry that is not a JSON object is skipped and later entries still load.
					e.printStackTrace();
				}
			}

		}
	}

	/**
	 * 添加下载任务
	 */
	public final long addTask(UtilsDownloadBean ubd) {
		// The map is created lazily here, the only place that assigns it.
		if (tasks == null) {
			tasks = new ConcurrentHashMap ();
		}
		// An id that is already present keeps its first bean. The new bean is not stored, yet its
		// id is still returned.
		if (!tasks.containsKey(ubd.mTaskId)) {
			tasks.put(ubd.mTaskId, ubd);
		}
		return ubd.mTaskId;
	}

	/**
	 * 获取下载任务
	 */
	public final ConcurrentHashMap getTasks() {
		// Returns the live map, not a copy, or null before any task was added.
		return tasks;
	}

	/**
	 * 移除下载任务
	 */
	public final void removeTask(long taskId) {
		if (tasks != null) {
			// Every removal rewrites the file from the remaining visible tasks, even when the id
			// was unknown.
			tasks.remove(taskId);
			saveTasks();
		}
	}

	/**
	 * 获取下载任务
	 */
	public final UtilsDownloadBean getTask(long taskId) {
		UtilsDownloadBean ubd = null;
		if (tasks != null) {
			// Null when no map exists yet or the id is not in it.
			ubd = (UtilsDownloadBean) tasks.get(taskId);
		}
		return ubd;
	}

	/**
	 * 获取可见的任务
	 */
	public final ArrayList getVisibleTasks() {
		ArrayList list = null;
		if (tasks != null) {
			list = new ArrayList ();
			for (UtilsDownloadBean b : (Collection<UtilsDownloadBean>) tasks.values()) {
				// A task counts as visible only when mShowInDlManage is true and its state is not
				// 5. An empty map yields an empty list; only a null map yields null.
				if (b.mShowInDlManage) {
					if (b.getDlState() != 5) {
						list.add(b);
					}
				}
			}
			Collections.sort(list, UtilsDownloadBean.comparator);
		}
		return list;
	}

	/**
	 * 获取存储工具
	 */
	public final CompleteTaskStore getStore() {
		if (store == null) {
			store = new CompleteTaskStore (context);
		}
		return store;
	}

	/**
	 * 保存数据
	 */
	public final void save() {
		// The task file is written before the store is committed and flushed.
		saveTasks();
		store.commit();
		store.flush();
	}

}
