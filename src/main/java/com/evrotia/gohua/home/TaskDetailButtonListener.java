package com.evrotia.gohua.home;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.evrotia.gohua.FirstRunChecker;
import com.evrotia.gohua.R;
import com.evrotia.gohua.codec.ScreenConfig;
import com.evrotia.gohua.home.task.data.RewardManager;
import com.evrotia.gohua.home.task.data.TaskInfo;
import com.evrotia.gohua.util.statistic.EventReporter;

/**
 * Action button on the task detail page. It opens the app, starts a direct download, or starts a
 * download that needs the network, depending on the activity's flags.
 */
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
    // Nothing happens until the page has loaded. While it is still loading, a toast says so.
    if (this.activity.mLoadState == 200)
    {
      if (this.activity.appReady)
      {
        ScreenConfig.launchApp(this.activity.mPackageName, this.activity.mContext);
        if ((this.activity.mTaskList != null) && (this.activity.mTaskList.size() != 0))
        {
          // With two or more tasks the second one is submitted, and with one task the first.
          this.activity.mTaskIndex = this.activity.mTaskList.size() > 1 ? 1 : 0;
          this.activity.mTaskParams = RewardManager.buildTaskArgs((TaskInfo)this.activity.mTaskList.get(this.activity.mTaskIndex));
          this.activity.mTaskParams.setEType(this.activity.mEntryType);
          RewardManager.INSTANCE.submitTask(this.activity.mTaskParams, this.activity.mContext);
          this.activity.updateTaskProgress();
          this.activity.actionButton.setBackgroundResource(R.drawable.store_btn_grey);
          // Statistics are reported only once per activity. onStatisticsSent is expected to set
          // the flag.
          if (!this.activity.mStatisticsSent)
          {
            EventReporter.getInstance(this.activity.mContext).report(this.activity.mContext, this.activity.mMapId, this.activity.mEntranceId, "" + this.activity.mTaskParams.price, this.activity.mPackageName, "" + this.activity.mTaskParams.taskId);
            EventReporter.getInstance(this.activity.mContext).reportAppAction(this.activity.mContext, this.activity.mMapId, this.activity.mEntranceId, "" + this.activity.mTaskParams.price, this.activity.mPackageName, "" + this.activity.mTaskParams.taskId);
            this.activity.onStatisticsSent();
          }
        }
      }
      else if (this.activity.mDirectDownload)
      {
        this.activity.startDownload();
      }
      else if (this.activity.mNeedDownload)
      {
        if (FirstRunChecker.isNetworkAvailable(this.activity.mContext))
        {
          this.activity.startDownload();
          EventReporter.getInstance(this.activity.mContext).reportA000(this.activity.mContext, this.activity.mMapId, this.activity.mEntranceId, this.activity.mPackageName, "" + this.activity.mResourceId);
          // The download time and ids are stored under keys that end in the task id, so several
          // tasks can be recorded side by side. commit writes them synchronously.
          SharedPreferences.Editor editor = this.activity.getSharedPreferences("InstallStatistic", 0).edit();
          long now = System.currentTimeMillis();
          editor.putLong("" + this.activity.mTaskParams.taskId, now);
          editor.putString("Mapid" + this.activity.mTaskParams.taskId, this.activity.mMapId);
          editor.putString("EntranceId" + this.activity.mTaskParams.taskId, this.activity.mEntranceId);
          editor.putString("PackageName" + this.activity.mTaskParams.taskId, this.activity.mPackageName);
          editor.commit();
          // The button stays unclickable while the download runs. The download receiver makes it
          // clickable again on completion.
          this.activity.mDownloading = true;
          this.activity.actionButton.setClickable(false);
        }
        else
        {
          Toast.makeText(this.activity.mContext, R.string.store_no_network, 0).show();
        }
      }
    }
    else if (this.activity.mLoadState == 1000)
    {
      Toast.makeText(this.activity.mContext, R.string.store_connecting, 0).show();
    }
    else
    {
      Toast.makeText(this.activity.mContext, R.string.store_no_network, 0).show();
    }
  }
}
