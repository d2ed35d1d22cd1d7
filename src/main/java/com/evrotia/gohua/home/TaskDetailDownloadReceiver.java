/*
 * Receives download broadcasts and mirrors them on the task detail button, for the download whose
 * url equals the activity's taskName. State 3 keeps downloading set and shows a percentage. State
 * 5 clears downloading, calls onDownloadComplete, and turns the button into a clickable install
 * action.
 */
package com.evrotia.gohua.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.go.util.download.UtilsDownloadBean;
import com.evrotia.gohua.R;

final class TaskDetailDownloadReceiver
  extends BroadcastReceiver
{
  final TaskDetailActivity activity;
  
  TaskDetailDownloadReceiver(TaskDetailActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onReceive(Context context, Intent intent)
  {
    if (intent.getAction().equals("Action_Download_3G.gohua"))
    {
      UtilsDownloadBean downloadBean = (UtilsDownloadBean)intent.getParcelableExtra("UPDATE_DOWNLOAD_INFO");
      if ((downloadBean != null) && (downloadBean.mUrl.equals(this.activity.taskName)))
      {
        int dlState = downloadBean.getDlState();
        if (dlState == 5)
        {
          this.activity.downloading = false;
          this.activity.onDownloadComplete();
          if (this.activity.actionButton != null)
          {
            this.activity.actionButton.setText(R.string.task_install_app);
            this.activity.actionButton.setClickable(true);
          }
        }
        else if (dlState == 3)
        {
          this.activity.downloading = true;
          if (this.activity.actionButton != null)
          {
            long totalSize = downloadBean.mTotleSize;
            long downloadSize = downloadBean.mDownloadSize;
            // A zero total gives 0. Multiplying before dividing keeps whole percents in long
            // arithmetic; e.g. 3,500,000 of 7,000,000 bytes gives 50.
            int percent = totalSize != 0L ? (int)(100L * downloadSize / totalSize) : 0;
            this.activity.actionButton.setText(R.string.task_downloading_app);
            // Appends the percent to the label just set, e.g. the downloading text followed by
            // 50%.
            this.activity.actionButton.setText(this.activity.actionButton.getText().toString() + percent + "%");
          }
        }
      }
    }
  }
}
