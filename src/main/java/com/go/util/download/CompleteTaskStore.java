package com.go.util.download;

import android.content.Context;

import com.evrotia.gohua.util.FileUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

/**
 * The finished downloads and, among them, the ones whose package has since been installed, kept
 * as JSON in DownloadTaskManager.downloadCompletePath and installedDownloadTaskPath.
 */
final class CompleteTaskStore {
	private final Context context;
	private final ArrayList<UtilsDownloadBean> completeList = new ArrayList<UtilsDownloadBean>();
	private final ArrayList<UtilsDownloadBean> installedList = new ArrayList<UtilsDownloadBean>();
	/** The texts made by commit() that flush() writes. */
	private String pendingComplete;
	private String pendingInstalled;

	CompleteTaskStore(Context context) {
		this.context = context;
	}

	/** Reads both lists from their files. */
	synchronized void load() {
		read(DownloadTaskManager.downloadCompletePath, completeList);
		read(DownloadTaskManager.installedDownloadTaskPath, installedList);
	}

	/** Drops finished downloads whose file is gone. */
	synchronized void init() {
		for (int i = completeList.size() - 1; i >= 0; i--) {
			String path = completeList.get(i).mPath;
			if (path == null || !new File(path).exists()) {
				completeList.remove(i);
			}
		}
	}

	/** Turns both lists into the text flush() writes. */
	synchronized void commit() {
		pendingComplete = toJson(completeList);
		pendingInstalled = toJson(installedList);
	}

	/** Writes what commit() made. */
	synchronized void flush() {
		if (pendingComplete != null) {
			FileUtil.saveBytes(pendingComplete.getBytes(), DownloadTaskManager.downloadCompletePath);
			pendingComplete = null;
		}
		if (pendingInstalled != null) {
			FileUtil.saveBytes(pendingInstalled.getBytes(), DownloadTaskManager.installedDownloadTaskPath);
			pendingInstalled = null;
		}
	}

	synchronized void addCompleteTask(UtilsDownloadBean bean) {
		remove(completeList, bean.mTaskId);
		completeList.add(bean);
		commit();
		flush();
	}

	synchronized void removeCompleteItem(long taskId) {
		remove(completeList, taskId);
		commit();
		flush();
	}

	synchronized ArrayList getCompleteList() {
		return new ArrayList<UtilsDownloadBean>(completeList);
	}

	synchronized ArrayList getInstalledTaskList() {
		return new ArrayList<UtilsDownloadBean>(installedList);
	}

	/** Moves the finished downloads of packageName to the installed list. */
	synchronized void addInstalledPackage(String packageName) {
		for (int i = completeList.size() - 1; i >= 0; i--) {
			UtilsDownloadBean bean = completeList.get(i);
			if (packageName != null && packageName.equals(bean.mPackageName)) {
				completeList.remove(i);
				remove(installedList, bean.mTaskId);
				installedList.add(bean);
			}
		}
		commit();
		flush();
	}

	/** The ids (Long) of the finished downloads of packageName. */
	synchronized ArrayList getCompleteIdsByPkgName(String packageName) {
		ArrayList<Long> ids = new ArrayList<Long>();
		for (UtilsDownloadBean bean : completeList) {
			if (packageName != null && packageName.equals(bean.mPackageName)) {
				ids.add(bean.mTaskId);
			}
		}
		return ids;
	}

	private static void remove(ArrayList<UtilsDownloadBean> list, long taskId) {
		for (int i = list.size() - 1; i >= 0; i--) {
			if (list.get(i).mTaskId == taskId) {
				list.remove(i);
			}
		}
	}

	private static String toJson(ArrayList<UtilsDownloadBean> list) {
		JSONArray arr = new JSONArray();
		for (UtilsDownloadBean b : list) {
			JSONObject o = new JSONObject();
			try {
				o.put("id", b.mTaskId);
				o.put("name", b.mName);
				o.put("package", b.mPackageName);
				o.put("path", b.mPath);
				o.put("downloadUrl", b.mUrl);
				o.put("totalSize", b.mTotleSize);
				o.put("constructTime", b.mConstructTime);
				o.put("iconType", b.mIconType);
				o.put("iconInfo", b.mIconInfo);
				o.put("pic", b.mPic);
				o.put("module", b.mModule);
				o.put("tagid", b.mTag);
				o.put("infoid", b.mInfoId);
				o.put("isapk", b.mIsApk);
				arr.put(o);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return arr.toString();
	}

	private static void read(String path, ArrayList<UtilsDownloadBean> into) {
		into.clear();
		String text = FileUtil.readFile(path);
		if (text == null) {
			return;
		}
		try {
			JSONArray arr = new JSONArray(text);
			for (int i = 0; i < arr.length(); i++) {
				JSONObject o = arr.getJSONObject(i);
				UtilsDownloadBean b = new UtilsDownloadBean(o.optString("downloadUrl"), o.optString("path"));
				b.mTaskId = o.optLong("id");
				b.mName = o.optString("name");
				b.mPackageName = o.optString("package");
				b.mTotleSize = o.optLong("totalSize");
				b.mDownloadSize = b.mTotleSize;
				b.mConstructTime = o.optLong("constructTime");
				b.mIconType = o.optInt("iconType");
				b.mIconInfo = o.optString("iconInfo");
				b.mPic = o.optString("pic");
				b.mModule = o.optInt("module", -1);
				b.mTag = o.optInt("tagid");
				b.mInfoId = o.optString("infoid");
				b.mIsApk = o.optBoolean("isapk", true);
				b.setDlState(5);
				into.add(b);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
