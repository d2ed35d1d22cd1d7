package com.evrotia.gohua.util.crashreport;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.util.Properties;

/**
 * The device and version facts sent with a crash or download exception.
 */
public final class CrashInfoCollector {
	private CrashInfoCollector() {
	}

	public static Properties collectProperties(Context context) {
		Properties properties = new Properties();
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			properties.put("VersionName", info.versionName == null ? "" : info.versionName);
			properties.put("VersionCode", String.valueOf(info.versionCode));
		} catch (Exception e) {
			e.printStackTrace();
		}
		properties.put("PackageName", context.getPackageName());
		properties.put("Model", String.valueOf(Build.MODEL));
		properties.put("Brand", String.valueOf(Build.BRAND));
		properties.put("Product", String.valueOf(Build.PRODUCT));
		properties.put("AndroidVersion", String.valueOf(Build.VERSION.RELEASE));
		properties.put("SdkInt", String.valueOf(Build.VERSION.SDK_INT));
		properties.put("Time", String.valueOf(System.currentTimeMillis()));
		return properties;
	}
}
