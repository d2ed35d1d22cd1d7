/*
 * Package and resource lookups: reading a bundled id from a raw resource, two ways of testing
 * whether a package is installed, and opening a URL in whatever app handles it. Each method
 * catches its own failures and returns a default value.
 */
package com.evrotia.gohua.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import com.evrotia.gohua.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class PackageHelper {
    private static final String downloadPath = Environment.getExternalStorageDirectory().getPath()
            + "GoLocker" + File.separator + "download" + File.separator;

    /**
     * Returns res/raw/uid with all whitespace removed (the regex also strips inner spaces), or 312
     * on failure. Only one read of up to 1024 bytes is made. An empty resource makes read return
     * -1, the negative array size throws, and 312 is kept.
     */
    public static String readUid(final Context context) {
        String uid = "312";
        InputStream in = null;
        final byte[] buffer = new byte[1024];
        try {
            in = context.getResources().openRawResource(R.raw.uid);
            final int len = in.read(buffer);
            final byte[] bytes = new byte[len];
            for (int i = 0; i < len; i++) {
                bytes[i] = buffer[i];
            }
            uid = new String(bytes);
            uid.trim();
            uid = uid.replaceAll("[\\s]*", "");
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return uid;
    }

    /**
     * True when the package manager knows pkg; null arguments, an unknown name or any other
     * exception give false.
     */
    public static boolean isPackageInstalled(final Context context, final String pkg) {
        boolean ret = false;
        if (context != null && pkg != null) {
            try {
                context.getPackageManager().getPackageInfo(pkg, 1024);
                ret = true;
            } catch (PackageManager.NameNotFoundException e) {
            } catch (Exception e) {
            }
        }
        return ret;
    }

    /**
     * True only if startActivity returned; a null url, no handling activity or any other
     * exception, including one from a null context, gives false.
     */
    public static boolean openUrl(final Context context, final String url) {
        boolean ret = false;
        if (url != null) {
            final Uri uri = Uri.parse(url);
            if (uri != null) {
                final Intent it = new Intent(Intent.ACTION_VIEW, uri);
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(it);
                    ret = true;
                } catch (ActivityNotFoundException e) {
                } catch (Exception e) {
                }
            }
        }
        return ret;
    }

    /**
     * Enumerates every installed package and checks whether packageName is among them; false on
     * any failure.
     */
    public static boolean hasInstalledPackage(final Context context, final String packageName) {
        boolean ret = false;
        try {
            Context ctx = context.getApplicationContext();
            PackageManager pm = ctx.getPackageManager();
            final List<PackageInfo> packageInfos = pm
                    .getInstalledPackages(0);

            List<String> packageNames = new ArrayList<String>();
            if (packageInfos != null) {
                for (int i = 0; i < packageInfos.size(); i++) {
                    packageNames.add(packageInfos.get(i).packageName);
                }
            }
            ret = packageNames.contains(packageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
}
