/*
 * Runs the startup work of KeyguardService on a background thread: uploading lock-screen
 * statistics if needed, then scheduling the upload alarm.
 */
package com.evrotia.gohua.service;

import com.evrotia.gohua.util.DeviceInfo;
import com.evrotia.gohua.util.statistic.LockScreenProvider;

final class ServiceStartTask implements Runnable {

    final KeyguardService service;

    ServiceStartTask(KeyguardService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        // The application context is used for both calls, so neither keeps the service itself.
        LockScreenProvider.getInstance(service.getApplicationContext()).uploadIfNeeded(service.getApplicationContext());

        DeviceInfo.scheduleUploadAlarm(service.getApplicationContext());
    }
}
