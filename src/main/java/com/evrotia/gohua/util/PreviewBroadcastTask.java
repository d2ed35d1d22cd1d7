/*
 * Runnable that sends the LOCKER_PREVIEW broadcast from its stored context; enableLock schedules
 * it one second after turning the lock on.
 */
package com.evrotia.gohua.util;

import android.content.Context;
import android.content.Intent;

final class PreviewBroadcastTask implements Runnable {
    final Context context;

    PreviewBroadcastTask(Context context) {
        this.context = context;
    }

    public final void run() {
        context.sendBroadcast(new Intent("com.evrotia.gohua.intent.action.LOCKER_PREVIEW"));
    }
}
