/*
 * Handles taps on the task detail action button, choosing what the tap does from flags shared on
 * the activity. When taskPrice is 200, a ready app is launched and a task is submitted and
 * reported. An installed but not ready app goes through launchOrDownloadApp. An app that still
 * needs a download starts it if a network is available and records the install context in the
 * InstallStatistic preferences. Any other taskPrice only shows a toast.
 */
package com.evrotia.gohua.home;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.evrotia.gohua.util.NetworkUtil;
import com.evrotia.gohua.R;
import com.evrotia.gohua.codec.ScreenConfig;
import com.evrotia.gohua.home.task.data.RewardManager;
import com.evrotia.gohua.home.task.data.TaskInfo;
import com.evrotia.gohua.util.statistic.EventReporter;

final class TaskDetailButtonListener
  implements View.OnClickListener
{
  final TaskDetailActivity activity;
  
  TaskDetailButtonListener(TaskDetailActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(View view)
  {
    if (this.activity.taskPrice == 200)
    {
      if (this.activity.appReady)
      {
        ScreenConfig.launchApp(this.activity.apkPath, this.activity.context);
        if ((this.activity.taskList != null) && (this.activity.taskList.size() != 0))
        {
          // With two or more tasks the second one is submitted, otherwise the only one; e.g. a
          // list of 3 gives index 1, and a list of 1 gives index 0.
          this.activity.taskIndex = this.activity.taskList.size() > 1 ? 1 : 0;
          this.activity.taskArgs = RewardManager.buildTaskArgs((TaskInfo)this.activity.taskList.get(this.activity.taskIndex));
          this.activity.taskArgs.setEType(this.activity.taskType);
          RewardManager.INSTANCE.submitTask(this.activity.taskArgs, this.activity.context);
          this.activity.updateTaskProgress();
          this.activity.actionButton.setBackgroundResource(R.drawable.store_btn_grey);
          // Both reports are sent only while mStatisticsSent is false, and onStatisticsSent is
          // called right after them.
          if (!this.activity.mStatisticsSent)
          {
            EventReporter.getInstance(this.activity.context).report(this.activity.context, this.activity.mMapId, this.activity.entranceId, "" + this.activity.taskArgs.price, this.activity.apkPath, "" + this.activity.taskArgs.taskId);
            EventReporter.getInstance(this.activity.context).reportAppAction(this.activity.context, this.activity.mMapId, this.activity.entranceId, "" + this.activity.taskArgs.price, this.activity.apkPath, "" + this.activity.taskArgs.taskId);
            this.activity.onStatisticsSent();
          }
        }
      }
      else if (this.activity.appInstalled)
      {
        this.activity.launchOrDownloadApp();
      }
      else if (this.activity.needDownload)
      {
        if (NetworkUtil.isNetworkAvailable(this.activity.context))
        {
          this.activity.launchOrDownloadApp();
          EventReporter.getInstance(this.activity.context).reportA000(this.activity.context, this.activity.mMapId, this.activity.entranceId, this.activity.apkPath, "" + this.activity.mResourceId);
          // Keys are suffixed with the task id so entries for several tasks can coexist; the bare
          // id key holds the tap time in milliseconds, and commit writes synchronously.
          SharedPreferences.Editor editor = this.activity.getSharedPreferences("InstallStatistic", 0).edit();
          long now = System.currentTimeMillis();
          editor.putLong("" + this.activity.taskArgs.taskId, now);
          editor.putString("Mapid" + this.activity.taskArgs.taskId, this.activity.mMapId);
          editor.putString("EntranceId" + this.activity.taskArgs.taskId, this.activity.entranceId);
          editor.putString("PackageName" + this.activity.taskArgs.taskId, this.activity.apkPath);
          editor.commit();
          // The button stays disabled while downloading; TaskDetailDownloadReceiver makes it
          // clickable again when the download reports state 5.
          this.activity.downloading = true;
          this.activity.actionButton.setClickable(false);
        }
        else
        {
          Toast.makeText(this.activity.context, R.string.store_no_network, Toast.LENGTH_SHORT).show();
        }
      }
    }
    else if (this.activity.taskPrice == 1000)
    {
      Toast.makeText(this.activity.context, R.string.store_connecting, Toast.LENGTH_SHORT).show();
    }
    else
    {
      Toast.makeText(this.activity.context, R.string.store_no_network, Toast.LENGTH_SHORT).show();
    }
  }
}
