/*
 * Handles taps on MoneyScreenView's task list. It looks up the tapped group in the view's shared
 * taskList, reports the tap, and for eligible tasks opens the task screen through RewardManager
 * and sends a second statistics event.
 */
package com.evrotia.gohua.home;

import android.view.View;
import android.widget.AdapterView;

import com.evrotia.gohua.home.task.data.RewardManager;
import com.evrotia.gohua.home.task.data.TaskGroup;
import com.evrotia.gohua.home.task.data.TaskInfo;
import com.evrotia.gohua.util.statistic.EventReporter;

final class TaskItemClickListener implements AdapterView.OnItemClickListener
{

    final MoneyScreenView owner;

    TaskItemClickListener(MoneyScreenView moneyscreenview)
    {
        owner = moneyscreenview;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int index, long id)
    {
        TaskGroup taskGroup = owner.taskList.get(index);
        // Only the group's first child task is used for both reporting and launching.
        TaskInfo task = (TaskInfo)taskGroup.childTasks.get(0);
        if(task != null)
        {
            EventReporter.getInstance(owner.getContext()).reportTaskItemClick(owner.getContext(), task.taskId+"");
        }
        // The tap is reported for any non-null task, but the task screen opens only when
        // taskStatus isn't 2; "3" matches the entrid used by MoneyScreenView's task queries.
        if(task != null && task.taskStatus != 2)
        {
                RewardManager.INSTANCE.startTaskActivity(owner.context, task, true, "3");
                EventReporter.getInstance(owner.context).reportC000(owner.context,
                        task.statInfo.objectId,
                        "3",
                        task.statInfo.tabId,
                        task.taskId+"");
            }
    }
}
