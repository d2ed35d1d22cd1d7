/*
 * Click handler that closes the task detail activity by calling finish on it, whatever view was
 * clicked.
 */
package com.evrotia.gohua.home;

import android.view.View;

final class TaskDetailFinishListener
  implements View.OnClickListener
{
  final TaskDetailActivity activity;
  
  TaskDetailFinishListener(TaskDetailActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(View view)
  {
    this.activity.finish();
  }
}
