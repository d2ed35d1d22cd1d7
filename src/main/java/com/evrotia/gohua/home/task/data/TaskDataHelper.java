/*
 * Wraps the task content provider's three tables: tasks, an ordered task-id sequence and notices.
 * Callers pass a ContentResolver, and each method builds a selection string for taskUri,
 * taskSeqUri or noticeUri. The query methods turn cursor rows into TaskInfo or HomeItem objects
 * through the shared cursorToTask mapper. Two persisted cursors, "last_taskseq_ts_id" and
 * "last_task_id", are kept in SettingData so that queryNextSeqTaskId and queryNextAdTask rotate
 * through rows across calls. Most methods catch and print exceptions and then fall back to 0, null
 * or an empty list, so callers must handle those values.
 */
package com.evrotia.gohua.home.task.data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.evrotia.gohua.home.IndexMapper;
import com.evrotia.gohua.home.bean.HomeItem;
import com.evrotia.gohua.keyguard.ScreenlockApplication;
import com.evrotia.gohua.setting.SettingData;
import com.evrotia.gohua.util.PackageHelper;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * <br>类描述:任务相关数据操作辅助类
 * <br>功能详细描述:
 */
public final class TaskDataHelper implements TaskUris{
    
    /**
     * 添加公告到数据库
     * 
     * @param notices
     *            公告信息
     */
    public static void replaceNotices(ContentResolver resolver,
            List<HomeItem> notices) {
        // A null or empty list returns before the delete, so the existing notices stay in place
        // rather than being wiped.
        if (resolver == null || notices == null || notices.size() <= 0) {
            return;
        }

        int count = notices.size();
        // 插入前先清空表
        if (null != resolver) {
            // Full replace: every old row is removed first, so the table ends up holding exactly
            // the rows inserted below.
            resolver.delete(TaskDataHelper.noticeUri, null, null);
        }
        ContentValues newTask = null;
        for (int i = 0; i < count; i++) {
            newTask = new ContentValues();
            // Each insert has its own try, so one failing row is skipped and the remaining notices
            // are still written.
            try {
                // HomeItem fields are reused here: code is stored as the notice id, label as the
                // title and count as the type. queryNotices reads them back the same way.
                newTask.put("noticeid", notices.get(i).code);
                newTask.put("notice_title", notices.get(i).label);
                newTask.put("notice_type", notices.get(i).count);
                resolver.insert(TaskDataHelper.noticeUri, newTask);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 保存任务ID序列
     * 
     * @param taskSeqIds
     *            任务ID
     */
    public static void saveTaskSeqIds(ContentResolver resolver,
            List<Integer> taskSeqIds) {
        if (resolver == null || taskSeqIds == null || taskSeqIds.size() <= 0) {
            return;
        }

        int count = taskSeqIds.size();
        // 插入前先清空表
        if (null != resolver) {
            // The sequence is replaced as a whole. queryNextSeqTaskId later walks these rows in
            // increasing _id order.
            resolver.delete(TaskDataHelper.taskSeqUri, null, null);
        }
        ContentValues newTask = null;
        for (int i = 0; i < count; i++) {
            newTask = new ContentValues();
            try {
                // A null element throws here and is caught below, so that entry is skipped and the
                // loop continues.
                newTask.put("taskid", taskSeqIds.get(i).intValue());
                resolver.insert(TaskDataHelper.taskSeqUri, newTask);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

  
    /**
     * 根据父ID查询所有子任务
     * 
     * @param resolver
     * @param taskId
     *            父任务id
     * @param entryId
     *            入口id
     * @return 子任务列表
     */
    public static List<TaskInfo> queryByFatherAndEntry(
            ContentResolver resolver, int taskId, int entryId) {
        String selection = "father_id = ?  AND entrid_id = ? ";
        String[] values = { "" + taskId, "" + entryId };
        return queryTasksWhere(resolver, selection, values);
    }

    /**
     * 查询入口2中有效的任务，即价格不为0且状态不为3的任务
     * 
     * @param resolver
     * @param indexMapper
     * @return 有效任务列表
     */
    public static List<TaskInfo> queryValidTasks(ContentResolver resolver,
            IndexMapper indexMapper) {

        try {
            // Top-level candidates are rows with tasktype 2 and a negative father_id, on any
            // entry.
            Cursor topCursor = resolver.query(taskUri, null,
                    "tasktype = 2  AND father_id < 0", null, null);
            // 找出顶级任务
            List<TaskInfo> tasks;
            if (null != topCursor) {
                if (topCursor.getCount() > 0) {
                    List<String> taskids = new ArrayList<String>();
                    topCursor.moveToFirst();
                    // moveToFirst is safe here because the count was checked to be above 0, so the
                    // do-while reads at least one row.
                    do {
                        TaskInfo task = cursorToTask(topCursor);
                        taskids.add("" + task.taskId);
                    } while (topCursor.moveToNext());
                    topCursor.close();
                    // 对taskids去重
                    Set<String> noduplicate = new LinkedHashSet<String>();
                    noduplicate.addAll(taskids);
                    taskids.clear();
                    taskids.addAll(noduplicate);
                    // 根据顶级任务的ID，找出其入口2上的任务，放入返回结果
                    tasks = new ArrayList<TaskInfo>();
                    for (int i = 0; i < taskids.size(); i++) {
                        // Only the first entry-2 row for each id is checked. A top-level id with
                        // no entry-2 row adds nothing.
                        List<TaskInfo> childTask = queryByTaskAndEntry(
                                resolver, Integer.parseInt(taskids.get(i)),
                                2);
                        if (childTask.size() > 0) {
                            // 只添加价格不为0且状态不为3的任务
                            if (childTask.get(0).price != 0
                                    && (childTask.get(0).taskStatus != 3)) {
                                tasks.add(childTask.get(0));
                            }
                        }
                       
                    }
                    // 回调去重后的顶级任务数
                    if (indexMapper != null) {
                        // The count passed here is the number of distinct top-level ids, including
                        // ones filtered out above. For [7,9] it is 2 even if only task 9 is kept.
                        indexMapper.mapIndex(taskids.size());
                    }
                } else {
                    // 结果为空
                    topCursor.close();
                    tasks = new ArrayList<TaskInfo>();
                }
            } else {
                // 查询结果为null...
                tasks = new ArrayList<TaskInfo>();
            }
            return tasks;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception, so every path returns a non-null list.
        return new ArrayList<TaskInfo>();
    }

    /**
     * 根据任务id和入口id查子任务
     * 
     * @param resolver
     * @param taskId
     *            任务id
     * @param entryId
     *            入口id
     * @return 子任务列表
     */
    public static List<TaskInfo> queryByTaskAndEntry(ContentResolver resolver,
            int taskId, int entryId) {
        String selection = "taskid = ?  AND entrid_id = ? ";
        String[] values = { "" + taskId, "" + entryId };
        return queryTasksWhere(resolver, selection, values);
    }

    /**
     * 删除入口1和入口3上指定id的任务
     * */
    public static void deleteTasksByTaskId(ContentResolver resolver, int taskId) {
        // Entry 2 rows with this taskid are left untouched; only entries 1 and 3 match.
        String selection = "taskid = ?  AND  ( entrid_id = ?   OR entrid_id = ? " + ")";
        String[] values = { "" + taskId, "1", "3" };
        deleteTasksWhere(resolver, selection, values);
    }

    /**
     * 根据条件查询任务
     *
     * @param resolver
     * @param selection
     * @param prams
     * @return 任务列表
     */
    public static List<TaskInfo> queryTasksWhere(ContentResolver resolver,
            String selection, String[] prams) {
        // The list is returned even when the cursor is null, has no rows or the query throws, so
        // callers get an empty list and never null.
        List<TaskInfo> lisTaskInfos = new ArrayList<TaskInfo>();
        try {
            Cursor c = resolver.query(taskUri, null, selection, prams, null);
            if (null != c) {
                if (c.getCount() > 0) {
                    c.moveToFirst();
                    do {
                        TaskInfo task = cursorToTask(c);
                        lisTaskInfos.add(task);
                    } while (c.moveToNext());

                    c.close();
                } else {
                    c.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lisTaskInfos;
    }

    /**
     * 删除入口2上指定父任务的子任务
     *
     * @param resolver
     * @param taskid
     *            父任务id
     */
    public static void deleteChildTasks(ContentResolver resolver, int taskid) {
        String selection = "father_id = ?  AND entrid_id = ? ";
        // Matches children by father_id only on entry 2; the parent row itself is not deleted.
        String[] values = { "" + taskid, "2" };
        deleteTasksWhere(resolver, selection, values);
    }
    
    /**
     * 根据条件删除任务<br>功能简述:
     * 
     * @param resolver
     * @param selection
     * @param values
     */
    public static void deleteTasksWhere(ContentResolver resolver,
            String selection, String[] values) {
        try {
            // The resolver's row count is discarded, and any failure is only printed.
            resolver.delete(taskUri, selection, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据tasid和entryid删除指定任务<br>功能简述:
     * 
     * @param resolver
     * @param taskid
     * @param entryId
     */
    public static void deleteByTaskAndEntry(ContentResolver resolver,
            int taskid, int entryId) {
        String selection = "taskid = ?  AND entrid_id = ? ";
        String[] values = { "" + taskid, "" + entryId };
        deleteTasksWhere(resolver, selection, values);
    }

    /**
     * 查询所有入口1的任务
     *
     * @param resolver
     * @return 任务列表
     */
    public static List<TaskInfo> queryEntry1Tasks(ContentResolver resolver) {
        // 只查询状态为1或-1、op为1或2的任务
        String selection = new StringBuilder("entrid_id=1 AND taskstatus IN (1,-1) AND op IN (")
                .append("1,2")
                .append(")")
                .toString();

        Cursor cursor = null;
        try {
            cursor = resolver.query(taskUri, null, selection, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    List<TaskInfo> tasks = new ArrayList<TaskInfo>();
                    do {
                        TaskInfo task = cursorToTask(cursor);
                        tasks.add(task);
                    } while (cursor.moveToNext());
                    // The finally block still closes the cursor after this return.
                    return tasks;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }
        // Returns null, not an empty list, when no rows match or the query fails, unlike
        // queryTasksWhere.
        return null;
    }

    /**
     * 获取入口2上顶级任务的展示状态
     *
     * @param resolver
     * @return 展示数据的json，以taskid为键
     */
    public static JSONObject getTaskStateJson(ContentResolver resolver) {
        // 查询条件：入口2 && taskstatus=1 && advtype!=0 && 顶级任务
        String selection = "entrid_id=? AND taskstatus=? AND advtype!=? AND father_id==-1";
        String[] values = new String[] { String.valueOf(2),
        		"1",
        		"0"};
        // Only these columns are fetched, so cursorToTask cannot be used on this cursor.
        String[] columes = { "_id", // index 0
                "taskid", // 1
                "tasktype", // 2
                "updatetime", // 3
                "showtimes", // 4
                "isInstall" // 5
        };

        Cursor cursor = null;
        JSONObject jobPropertyValues = new JSONObject();
        try {
            cursor = resolver.query(taskUri, columes, selection, values, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    do {
                        int taskid = cursor
                                .getInt(cursor
                                        .getColumnIndex("taskid"));
                        long update_time = cursor
                                .getLong(cursor
                                        .getColumnIndex("updatetime"));
                        int show_times = cursor
                                .getInt(cursor
                                        .getColumnIndex("showtimes"));
                        int isInstall = cursor.getInt(cursor
                                .getColumnIndex("isInstall"));

                        JSONObject jobTaskInfo = new JSONObject();
                        jobTaskInfo.put("updatetime", update_time);
                        jobTaskInfo.put("showtimes", show_times);
                        // Any non-zero stored value becomes true.
                        jobTaskInfo.put("isInstall", isInstall == 0 ? false : true);
                        // Keys are the taskid as a string. If two rows share a taskid, the later
                        // row replaces the earlier entry.
                        jobPropertyValues.put(String.valueOf(taskid), jobTaskInfo);

                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }

        // On an empty result or an exception the object is still returned, possibly empty, and
        // never null.
        return jobPropertyValues;
    }

    /**
     * 更新任务的展示次数
     *
     * @param resolver
     * @param taskId
     *            任务id
     * @return 修改了多少条
     */
    public static int updateShowTimes(ContentResolver resolver, int taskId) {
        // The ids are concatenated into the selection, so no selection args are passed to the
        // query or the update.
        String selection = "entrid_id=" + 2
                + " AND taskid=" + taskId;
        String[] columes = { "_id", // index 0
        		"taskid", // 1
        		"showtimes" // 2
        };

        Cursor cursor = null;
        int showTimes = 0;
        try {
            cursor = resolver.query(taskUri, columes, selection, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    // Only the first matching row's count is read. The incremented value is then
                    // written to every row matching the selection.
                    showTimes = cursor.getInt(cursor
                            .getColumnIndex("showtimes"));
                }
            }

            ContentValues values = new ContentValues();
            // If no row matched, showTimes stays 0 and the update writes 1, which affects 0 rows.
            values.put("showtimes", showTimes + 1);
            // Returns the number of rows the provider updated.
            return resolver.update(taskUri, values, selection, null);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return 0;
    }

    /** 更新单个任务价格 */
    public static int updatePrice(ContentResolver resolver, int taskId, int entryId, double price) {
        String selection = "entrid_id=" + entryId + " AND taskid="
                + taskId;
        try {
            ContentValues newValue = null;
            newValue = new ContentValues();
            newValue.put("price", price);
            return resolver.update(taskUri, newValue, selection, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 0 is returned after an exception, the same as when no row matched.
        return 0;
    }

    /** 扣除单个任务价格，结果不小于0 */
    public static int deductPrice(ContentResolver resolver,int taskId, int entryId, double delta) {
        List<TaskInfo> list = queryByTaskAndEntry(resolver, taskId, entryId);
        if (list != null && list.size() > 0) {
            TaskInfo task = list.get(0);
            if (task != null) {
                double oldPrice = task.price;
                double newPrice = oldPrice - delta;
                // The price is clamped at zero. For example, a price of 5.0 with a delta of 8.0
                // gives -3.0, which becomes 0.
                newPrice = newPrice > 0 ? newPrice : 0;
                return updatePrice(resolver, taskId, entryId, newPrice);
            }
        }

        // Returns 0 when no task exists for this id and entry, without writing anything.
        return 0;
    }

    /** 更新单个任务的真实价格 */
    public static int updateRealPrice(ContentResolver resolver, int taskId, int entryId, double rprice) {
        String selection = "entrid_id=" + entryId + " AND taskid="
                + taskId;
        try {
            ContentValues newValue = null;
            newValue = new ContentValues();
            newValue.put("rprice", rprice);
            return resolver.update(taskUri, newValue, selection, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 将入口2上所有任务的展示次数清零
     * @param resolver
     * @return 更改的记录数
     */
    public static int resetShowTimes(ContentResolver resolver) {
        String selection = null;
        try {
            selection = "entrid_id=" + 2;
            ContentValues newValue = null;
            newValue = new ContentValues();
            newValue.put("showtimes", 0);
            // Resets the count on every entry-2 row, not just top-level ones.
            return resolver.update(taskUri, newValue, selection, null);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 将入口2上所有任务的图片下载标识重置为"0"
     * @param resolver
     * @return 更改的记录数
     */
    public static int resetImgDownload(ContentResolver resolver) {
        String selection = null;
        try {
            selection = "entrid_id=" + 2;
            ContentValues newValue = null;
            newValue = new ContentValues();
            // The flag is stored as the string "0". queryNextAdTask only picks rows whose
            // img_download is 1.
            newValue.put("img_download", "0");
            return resolver.update(taskUri, newValue, selection, null);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
	 * 查询公告列表
	 */
    public static List<HomeItem> queryNotices(ContentResolver resolver) {
        try {
            Cursor cursor = resolver
                    .query(noticeUri, null, null, null, null);
            if (null != cursor) {
                if (cursor.getCount() > 0) {
                    List<HomeItem> lisTaskInfos = new ArrayList<HomeItem>();
                    cursor.moveToFirst();
                    do {
                        HomeItem item = new HomeItem();
                        item.code = cursor.getInt(cursor
                                .getColumnIndex("noticeid"));
                        item.label = cursor.getString(cursor
                                .getColumnIndex("notice_title"));
                        item.count = cursor.getInt(cursor
                                .getColumnIndex("notice_type"));
                        lisTaskInfos.add(item);
                    } while (cursor.moveToNext());

                    cursor.close();
                    // Returns null when the table is empty or the query fails, never an empty
                    // list.
                    return lisTaskInfos;
                } else {
                    // 结果为空
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 从任务序列表中取出上次记录位置之后的第一个任务id
     *
     * @param resolver
     * @param peek
     *            为true时不更新记录的位置
     * @return 任务id，没有时为0
     */
    public static int queryNextSeqTaskId(ContentResolver resolver, boolean peek) {
        // The stored value is the _id of the last sequence row handed out, so the query returns
        // the rows after it.
        String selection = "_id>" + SettingData.getInstance().getAsInteger("last_taskseq_ts_id").intValue();
        Cursor cursor = null;
        int taskId = 0;
        try {
            cursor = resolver.query(taskSeqUri, null, selection, null, null);
            // No sort order is passed, so the row taken is the first one the provider returns.
            if (null != cursor && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex("_id"));
                taskId = cursor.getInt(cursor.getColumnIndex("taskid"));
                if (!peek) {
                    // 到达末尾时从头开始
                    if (cursor.isLast()) {
                        SettingData.getInstance().setInt("last_taskseq_ts_id", Integer.valueOf(0));
                    } else {
                        SettingData.getInstance().setInt("last_taskseq_ts_id", Integer.valueOf(id));
                    }
                }
            } else {
                // 0 means no sequence task; it is also returned if the query throws.
                taskId = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return taskId;
    }

    /**
     * 查询入口2上下一个待展示的任务，优先取任务序列中的任务
     *
     * @param resolver
     * @return 任务，没有时为null
     */
    public static TaskInfo queryNextAdTask(ContentResolver resolver) {
        // peek is false, so the sequence position advances even when the task found below is not
        // eligible.
        int seqTaskId = queryNextSeqTaskId(resolver, false);
        int lastTaskId = SettingData.getInstance().getAsInteger("last_task_id");
        // Looks up the sequence task in entry 2 with the same eligibility filter. If the sequence
        // is empty, seqTaskId is 0.
        String seqSelection = "entrid_id=2 AND img_download=1 AND taskstatus IN (1,-1,3) AND advtype!=0 AND op IN (21,31,32,33,41) AND taskid="
                + seqTaskId;
        // The fallback is the next eligible top-level task after the last one shown, by _id.
        String selection = "entrid_id=2 AND img_download=1 AND taskstatus IN (1,-1,3) AND advtype!=0 AND op IN (21,31,32,33,41) AND _id>"
                + lastTaskId + " AND father_id==-1";

        Cursor cursor = null;
        try {
            cursor = resolver.query(taskUri, null, seqSelection, null, null);
            // The first cursor is closed before it is replaced. Otherwise it would never be
            // closed, because the finally block only sees the latest cursor.
            if (null == cursor || !cursor.moveToFirst()) {
                if (null != cursor && !cursor.isClosed()) {
                    cursor.close();
                }
                cursor = resolver.query(taskUri, null, selection, null, null);
            }
            if (null == cursor || !cursor.moveToFirst()) {
                return null;
            }
            int id = cursor.getInt(cursor.getColumnIndex("_id"));
            TaskInfo task = cursorToTask(cursor);
            // 到达末尾时从头开始
            if (cursor.isLast()) {
                SettingData.getInstance().setInt("last_task_id", Integer.valueOf(0));
            } else {
                SettingData.getInstance().setInt("last_task_id", Integer.valueOf(id));
            }
            // A zero price is set only on the returned object. The stored price is unchanged.
            if (SettingData.getInstance().getAsInteger("exceedlimit").intValue() == 1 && task != null) {
                task.price = 0.0;
            }
            return task;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 将游标当前行转成任务对象<br>功能简述:
     * 
     * @param c
     *            指针移动到的位置
     * */
    private static TaskInfo cursorToTask(Cursor c) {
        // Returns null only for a null cursor. The caller must already have moved the cursor onto
        // a row that has all the columns read here.
        TaskInfo task = null;
        if (c != null) {
            task = new TaskInfo();
            task.taskType = c.getInt(c
                    .getColumnIndex("tasktype"));
            task.taskId = c.getInt(c
                    .getColumnIndex("taskid"));
            task.taskStatus = c
                    .getInt(c
                            .getColumnIndex("taskstatus"));
            task.name = c.getString(c
                    .getColumnIndex("name"));
            task.description = c.getString(c
                    .getColumnIndex("description"));
            task.price = c.getDouble(c
                    .getColumnIndex("price"));
            task.realPrice = c.getDouble(c
                    .getColumnIndex("rprice"));
            task.updateTime = c.getLong(c
                    .getColumnIndex("updatetime"));
            task.showTimes = c.getInt(c
                    .getColumnIndex("showtimes"));
            task.operation.op = c.getInt(c
                    .getColumnIndex("op"));
            task.operation.opUnit = c.getString(c
                    .getColumnIndex("opunit"));
            task.operation.opValue = c.getString(c
                    .getColumnIndex("opvalue"));
            task.advType = c.getInt(c
                    .getColumnIndex("advtype"));
            // advType selects which sub-object is filled. Values other than 1 to 4 leave every
            // type-specific field untouched.
            switch (task.advType) {
                case 1:
                    // 分享
                    task.shareInfo.img = c
                            .getString(c
                                    .getColumnIndex("img"));
                    task.shareInfo.imgDownload = c
                            .getString(c.
                                    getColumnIndex("img_download"));
                    task.shareInfo.shareImg = c
                            .getString(c
                                    .getColumnIndex("shareimg"));
                    task.shareInfo.shareText = c
                            .getString(c
                                    .getColumnIndex("sharetext"));
                    task.shareInfo.shareUrl = c
                            .getString(c
                                    .getColumnIndex("shareurl"));
                    break;
                case 2:
                    // 推广计划
                    task.promotionPlan.img = c
                            .getString(c
                                    .getColumnIndex("img"));
                    task.promotionPlan.imgDownload = c.getString(c
                            .getColumnIndex("img_download"));
                    task.promotionPlan.url = c
                            .getString(c
                                    .getColumnIndex("url"));
                    break;
                case 3:
                    // 应用
                    task.gameInfo.appName = c
                            .getString(c
                                    .getColumnIndex("appname"));
                    task.gameInfo.author = c
                            .getString(c
                                    .getColumnIndex("author"));
                    task.gameInfo.appDescription = c
                            .getString(c
                                    .getColumnIndex("app_description"));
                    task.gameInfo.downUrl = c
                            .getString(c
                                    .getColumnIndex("downurl"));
                    task.gameInfo.explanation = c
                            .getString(c
                                    .getColumnIndex("explanation"));
                    task.gameInfo.icon = c.getString(c
                            .getColumnIndex("icon"));
                    task.gameInfo.appImg = c.getString(c
                            .getColumnIndex("app_img"));
                    task.gameInfo.imgDownload = c.getString(c
                            .getColumnIndex("img_download"));
                    task.gameInfo.packageName = c
                            .getString(c
                                    .getColumnIndex("packagename"));
                    task.gameInfo.previewImg = c.getString(c
                            .getColumnIndex("previewimg"));
                    // The install state is not read from a column. It is computed each time by
                    // checking whether the package is installed on the device.
                    task.gameInfo.installState = PackageHelper.isPackageInstalled(ScreenlockApplication.getAppContext(), task.gameInfo.packageName)?
    						1 : 0;
                    task.gameInfo.mapId = c
                            .getString(c
                                    .getColumnIndex("mapid"));
                    break;
                case 4:
                    task.goodId = c.getInt(c
                            .getColumnIndex("goodid"));
                    break;
                default:
                    break;
            }

            task.fatherId = c.getInt(c.getColumnIndex("father_id"));
            task.entryId = c.getInt(c.getColumnIndex("entrid_id"));
            task.typeName = c.getString(c.getColumnIndex("typename"));
        }
        return task;
    }
}
