/*
 * Reacts to any broadcast except shutdown by switching KeyguardBootReceiver on, then lets
 * DeviceInfo refresh the keyguard service.
 */
package com.evrotia.gohua.service;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.evrotia.gohua.util.DeviceInfo;

public class ComponentEnableReceiver extends BroadcastReceiver {
    final static String TAG = ComponentEnableReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SHUTDOWN.equals(intent.getAction()) == false) {
            KeyguardBootReceiver.class.getSimpleName();
            ComponentName cn = new ComponentName(context, KeyguardBootReceiver.class.getName());
            try {
                // The flag value 1 is PackageManager.DONT_KILL_APP, so the change does not stop
                // the running app. A failure is only printed and does not block the service
                // update.
                context.getPackageManager().setComponentEnabledSetting(cn,
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED, 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            DeviceInfo.updateKeyguardService(context);
        }

    }
}
