/*
 * Handles taps on task list rows, ignoring header rows. A task with taskStatus 2 is submitted,
 * deleted from the local task store by task and entry id, and the fragment's list is rebuilt
 * through addJopsList. Any other task opens the task screen through startTaskActivity with false
 * and "4".
 */
package com.evrotia.gohua.home;

import android.view.View;
import android.widget.AdapterView;

import com.evrotia.gohua.home.task.data.RewardManager;
import com.evrotia.gohua.home.task.data.TaskDataHelper;
import com.evrotia.gohua.home.task.data.TaskInfo;
import com.evrotia.gohua.home.task.request.TaskRequestParams;

final class TaskManagerItemClickListener
  implements AdapterView.OnItemClickListener
{
  final TaskManagerFragment fragment;
  
  TaskManagerItemClickListener(TaskManagerFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
    TaskInfo taskInfo = (TaskInfo)this.fragment.mDataLists.get(position);
    // -10000 marks a header row
    if ((taskInfo.itemType != -10000) && (taskInfo.taskStatus != 2))
    {
      RewardManager.INSTANCE.startTaskActivity(this.fragment.mContext, taskInfo, false, "4");
    }
    else if ((taskInfo.itemType != -10000) && (taskInfo.taskStatus == 2))
    {
      // Built from the row's TaskInfo with the same helper that TaskDetailButtonListener uses.
      TaskRequestParams params = RewardManager.buildTaskArgs(taskInfo);
      RewardManager.INSTANCE.submitTask(params, this.fragment.mContext);
      TaskDataHelper.deleteByTaskAndEntry(this.fragment.mContext.getContentResolver(), taskInfo.taskId, taskInfo.entryId);
      this.fragment.addJopsList();
    }
  }
}
