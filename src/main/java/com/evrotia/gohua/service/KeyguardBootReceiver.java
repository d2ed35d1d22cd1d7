/*
 * On the broadcasts it is registered for, restarts the lock screen, but only while the
 * "mIsUseLock" setting is on.
 */
package com.evrotia.gohua.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrotia.gohua.keyguard.ScreenController;
import com.evrotia.gohua.setting.SettingData;

public class KeyguardBootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (SettingData.getInstance().getAsBoolean("mIsUseLock")) {
            // 启动锁屏逻辑
            ScreenController.getInstance()
                    .handleCommand(0, 1, Boolean.valueOf(true));
        }
    }

}
