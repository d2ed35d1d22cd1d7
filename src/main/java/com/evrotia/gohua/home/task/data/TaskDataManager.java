package com.evrotia.gohua.home.task.data;

import android.content.Context;

/**
 * <br>功能简述：应用启动时打开任务数据库（建表），之后由锁屏与 LockTaskService 取任务
 */
public final class TaskDataManager {

	private TaskDataManager() {
	}

	public static void init(Context context) {
		try {
			new TaskDbHelper(context).getWritableDatabase().close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
