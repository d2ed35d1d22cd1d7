package com.evrotia.gohua.home.task.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * <br>功能简述：任务数据库，表 tb_task、tb_task_seq、tb_notice（由 TaskProvider 使用）
 */
public final class TaskDbHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "gohuatask.db";
	private static final int DB_VERSION = 1;

	public TaskDbHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS tb_task (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " taskid INTEGER, entrid_id INTEGER, tasktype INTEGER, taskstatus INTEGER DEFAULT 1,"
				+ " name TEXT, description TEXT, price REAL DEFAULT 0, rprice REAL DEFAULT 0,"
				+ " updatetime INTEGER DEFAULT 0, showtimes INTEGER DEFAULT 0, op INTEGER DEFAULT 0,"
				+ " opunit TEXT, opvalue TEXT, advtype INTEGER DEFAULT 0, img TEXT, img_download TEXT DEFAULT '0',"
				+ " shareimg TEXT, sharetext TEXT, shareurl TEXT, url TEXT, appname TEXT, author TEXT,"
				+ " app_description TEXT, downurl TEXT, explanation TEXT, icon TEXT, app_img TEXT,"
				+ " packagename TEXT, previewimg TEXT, mapid TEXT, goodid INTEGER DEFAULT 0,"
				+ " father_id INTEGER DEFAULT -1, typename TEXT, isInstall INTEGER DEFAULT 0)");
		db.execSQL("CREATE TABLE IF NOT EXISTS tb_task_seq (_id INTEGER PRIMARY KEY AUTOINCREMENT, taskid INTEGER)");
		db.execSQL("CREATE TABLE IF NOT EXISTS tb_notice (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " noticeid INTEGER, notice_title TEXT, notice_type INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS tb_task");
		db.execSQL("DROP TABLE IF EXISTS tb_task_seq");
		db.execSQL("DROP TABLE IF EXISTS tb_notice");
		onCreate(db);
	}
}
