package com.evrotia.gohua.home.task.data;

import android.content.Context;
import android.database.Cursor;

/**
 * <br>功能简述：应用启动时检查本地任务数据，没有任务时向服务器请求
 */
public final class TaskDataManager {

	private TaskDataManager() {
	}

	public static void init(Context context) {
		Cursor cursor = null;
		boolean empty = true;
		try {
			cursor = context.getContentResolver().query(TaskUris.taskUri, new String[] { "_id" }, null, null, null);
			empty = cursor == null || cursor.getCount() == 0;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		if (empty) {
			DataInitializer.init(context);
		}
	}
}
