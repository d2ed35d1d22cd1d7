/*
 * Runnable that calls TaskDataHelper.updateShowTimes for RootView.currentTask's id. currentTask
 * must be set when it runs.
 */
package com.evrotia.gohua.defaulttheme.view;

import com.evrotia.gohua.home.task.data.TaskDataHelper;

final class SettingsSaveTask
  implements Runnable
{
  final RootView root;

  SettingsSaveTask(RootView rootview)
  {
    root = rootview;
  }

  @Override
  public final void run()
  {
    TaskDataHelper.updateShowTimes(root.getContext().getContentResolver(), RootView.currentTask.taskId);
  }
}
