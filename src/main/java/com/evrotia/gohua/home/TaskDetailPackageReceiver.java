/*
 * Reacts to package-added and package-install broadcasts by rechecking whether the task's app is
 * now on the device. It checks apkPath first. If that fails, it reads the package name from the
 * downloaded apk under DownloadManager.appPath and, when that package is installed, adopts it as
 * apkPath. Once the app is installed, the action button becomes a clickable open action, and the
 * current task entry is removed from the task list with taskIndex reset to 0.
 */
package com.evrotia.gohua.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrotia.gohua.R;
import com.evrotia.gohua.codec.ScreenConfig;
import com.evrotia.gohua.util.PackageHelper;
import com.evrotia.gohua.util.ThemePkgParser;
import com.evrotia.gohua.util.download.DownloadManager;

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
      this.activity.appReady = ScreenConfig.isPackageInstalled(this.activity.apkPath, this.activity.context);
      boolean installed = ScreenConfig.isPackageInstalled(this.activity.apkPath, this.activity.context);
      if (!installed)
      {
        // fall back to the package name read from the downloaded apk
        this.activity.appName = "".equals(this.activity.appName) ? "name" : this.activity.appName;
        // The apk is found by appName, e.g. an appName of Foo reads Foo.apk under
        // DownloadManager.appPath.
        String packageName = ThemePkgParser.getThemePackageName(DownloadManager.appPath + this.activity.appName + ".apk");
        if (PackageHelper.hasInstalledPackage(this.activity.context, packageName))
        {
          this.activity.apkPath = packageName;
          installed = true;
          this.activity.appReady = true;
        }
      }
      if ((installed) && (this.activity.actionButton != null))
      {
        this.activity.actionButton.setText(R.string.task_open_app);
        this.activity.actionButton.setClickable(true);
        // Removal is skipped when taskIndex is past the end or the entry is null, which keeps
        // remove from throwing.
        if ((this.activity.taskList != null) && (this.activity.taskList.size() > this.activity.taskIndex) && (this.activity.taskList.get(this.activity.taskIndex) != null))
        {
          this.activity.taskList.remove(this.activity.taskIndex);
          this.activity.taskIndex = 0;
        }
      }
    }
  }
}
