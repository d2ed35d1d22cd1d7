/*
 * Fixed content URIs of one provider authority, one each for the task, task-sequence and notice
 * tables, which TaskDataHelper queries.
 */
package com.evrotia.gohua.home.task.data;

import android.net.Uri;

public interface TaskUris {
    /** 任务表 */
    Uri taskUri = Uri
            .parse("content://com.evrotia.gohua.task.data.provider/tb_task");
    /** 存储任务ID序列 */
    Uri taskSeqUri = Uri
            .parse("content://com.evrotia.gohua.task.data.provider/tb_task_seq");
    /** 存储公告信息,ID、标题、类型 */
    Uri noticeUri = Uri
            .parse("content://com.evrotia.gohua.task.data.provider/tb_notice");
}
