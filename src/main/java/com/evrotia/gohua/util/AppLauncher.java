/*
 * Looks up the launcher intent for a package through the package manager, returning null when the
 * context is null, nothing matches, or the lookup throws.
 */
package com.evrotia.gohua.util;

import android.content.Context;
import android.content.Intent;

public final class AppLauncher {

    public static Intent getLaunchIntent(Context context, String packageName) {
        Intent intent = null;
        if (context != null) {
            try {
                intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return intent;
    }
}
