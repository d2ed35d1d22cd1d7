/*
 * ContentProvider over three SQLite tables, tb_task, tb_task_seq and tb_notice, chosen by URI path
 * through a static UriMatcher. Each call gets the database from TaskDbHelper and passes selection,
 * arguments and values unchanged to the matching table. An unknown URI does nothing and returns 0
 * rows, a null cursor or the input URI. Inserts into tb_task skip a row whose taskid and entrid_id
 * already exist, so inserting the same task and entry again keeps the stored row.
 */
package com.evrotia.gohua.home.task.data;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * <br>功能简述：任务数据的ContentProvider
 * <br>功能详细描述：db操作，插入、删除、查询、更新
 */

public class TaskProvider extends ContentProvider implements TaskUris{

    /**
     * Codes 1, 2 and 3 map to tb_task, tb_task_seq and tb_notice. Any other path gives NO_MATCH
     * (-1) and falls to default.
     */
    private static UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    
    /**
     * Reassigned on each call and not closed here, so the helper's open connection is reused.
     */
    private SQLiteDatabase database;
    private TaskDbHelper dbHelper;
    
    static {
        //匹配码：1 tb_task，2 tb_task_seq，3 tb_notice
        uriMatcher.addURI("com.evrotia.gohua.task.data.provider", "tb_task", 1);
        uriMatcher.addURI("com.evrotia.gohua.task.data.provider", "tb_task_seq", 2);
        uriMatcher.addURI("com.evrotia.gohua.task.data.provider", "tb_notice", 3);
        
    }
    
    
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        database = dbHelper.getWritableDatabase();
        int rows = 0;
        switch (uriMatcher.match(uri)) {
        case 1:
            rows = database.delete("tb_task", selection, selectionArgs);
            break;
        case 3:
            rows = database.delete("tb_notice", selection, selectionArgs);
            break;
        case 2:
            rows = database.delete("tb_task_seq", selection, selectionArgs);
            break;
        default:
            break;
        }
        return rows;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME types are declared; every URI gets null.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        database =  dbHelper.getWritableDatabase();
        switch (uriMatcher.match(uri)) {
        case 1:
            // Both keys must be present: getAsInteger returns null for a missing one, and unboxing
            // it throws.
            int taskId = values.getAsInteger("taskid");
            int entrid = values.getAsInteger("entrid_id");
            StringBuilder builder = new StringBuilder("taskid").append(" = ? ")
                                                     .append(" AND ").append("entrid_id")
                                                     .append(" = ?  ");
            Cursor c = database.query("tb_task", 
                    new String[]{"taskid", "entrid_id"},
                    builder.toString(), new String[]{String.valueOf(taskId), String.valueOf(entrid)},
                    null, null, null);
            // Inserts only when no matching row exists; a duplicate is dropped without updating
            // the stored values.
            if (!c.moveToFirst()) {
                database.insert("tb_task", null, values);
            }
            if (c != null) {
                c.close();
            }
            break;
        case 3:
            // tb_notice and tb_task_seq inserts have no duplicate check.
            database.insert("tb_notice", null, values);
            break;
        case 2:
            database.insert("tb_task_seq", null, values);
            break;
        default:
            break;
        }
        // Returns the table URI, not a row URI, whether or not a row was written.
        return uri;
          
    }

    @Override
    public boolean onCreate() {
        // The database is opened by the query and write methods, not here.
        dbHelper = new TaskDbHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        // An unknown URI returns null, which callers such as ImageDownloadTask check before moving
        // the cursor.
        database = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        switch (uriMatcher.match(uri)) {
        case 1:
            cursor = database.query("tb_task", projection, selection, selectionArgs, null, null, sortOrder);
            break;
        case 2:
            cursor = database.query("tb_task_seq", projection, selection, selectionArgs, null, null, sortOrder);
            break;
        case 3:
            cursor = database.query("tb_notice", projection, selection, selectionArgs, null, null, sortOrder);
            break;
        default:
            break;
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        database = dbHelper.getWritableDatabase();
        int rows = 0;
        switch (uriMatcher.match(uri)) {
        case 1:
            rows = database.update("tb_task", values, selection, selectionArgs);
            break;
        case 2:
            rows = database.update("tb_task_seq", values, selection, selectionArgs);
            break;
        case 3:
            rows = database.update("tb_notice", values, selection, selectionArgs);
            break;
        default:
            break;
        }
        return rows;
    }

}
