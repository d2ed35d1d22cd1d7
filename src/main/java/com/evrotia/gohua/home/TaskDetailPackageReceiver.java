package com.evrotia.gohua.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrotia.gohua.R;
import com.evrotia.gohua.codec.ScreenConfig;
import com.evrotia.gohua.util.PackageHelper;
import com.evrotia.gohua.util.ThemePkgParser;
import com.evrotia.gohua.util.download.DownloadManager;

/**
 * After a package is installed, checks whether the task's app is now present, then switches the
 * button to open and drops the finished task.
 */
final class TaskDetailPackageReceiver
  extends BroadcastReceiver
{
  final TaskDetailActivity activity;
  
  TaskDetailPackageReceiver(TaskDetailActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onReceive(Context context, Intent intent)
  {
    if (("android.intent.action.PACKAGE_ADDED".equals(intent.getAction())) || ("android.intent.action.PACKAGE_INSTALL".equals(intent.getAction())))
    {
      this.activity.appReady = ScreenConfig.isPackageInstalled(this.activity.mPackageName, this.activity.mContext);
      boolean installed = ScreenConfig.isPackageInstalled(this.activity.mPackageName, this.activity.mContext);
      if (!installed)
      {
        // fall back to the package name read from the downloaded apk
        this.activity.mAppName = "".equals(this.activity.mAppName) ? "name" : this.activity.mAppName;
        String packageName = ThemePkgParser.getThemePackageName(DownloadManager.appPath + this.activity.mAppName + ".apk");
        if (PackageHelper.hasInstalledPackage(this.activity.mContext, packageName))
        {
          this.activity.mPackageName = packageName;
          installed = true;
        }
      }
      if ((installed) && (this.activity.actionButton != null))
      {
        this.activity.actionButton.setText(R.string.task_open_app);
        this.activity.actionButton.setClickable(true);
        // Removes the current task only if the index is in range and the entry is not null, then
        // resets to the first task.
        if ((this.activity.mTaskList != null) && (this.activity.mTaskList.size() > this.activity.mTaskIndex) && (this.activity.mTaskList.get(this.activity.mTaskIndex) != null))
        {
          this.activity.mTaskList.remove(this.activity.mTaskIndex);
          this.activity.mTaskIndex = 0;
        }
      }
    }
  }
}
