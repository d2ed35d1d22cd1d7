package com.evrotia.gohua.codec;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

/**
 * Connectivity checks and the network type the downloaders choose a proxy by.
 */
public class NetworkUtils {
	public static final int TYPE_NONE = 0;
	/** Wi-Fi: connect directly. */
	public static final int TYPE_WIFI = 1;
	/** Mobile through the default (carrier) proxy. */
	public static final int TYPE_WAP = 2;
	/** Mobile without a proxy. */
	public static final int TYPE_MOBILE = 3;

	private static NetworkInfo activeInfo(Context context) {
		if (context == null) {
			return null;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = activeInfo(context);
		return info != null && info.isAvailable();
	}

	public static boolean isNetworkConnected(Context context) {
		NetworkInfo info = activeInfo(context);
		return info != null && info.isConnected();
	}

	public static int getNetworkType(Context context) {
		NetworkInfo info = activeInfo(context);
		if (info == null || !info.isConnected()) {
			return TYPE_NONE;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return TYPE_WIFI;
		}
		if (!TextUtils.isEmpty(android.net.Proxy.getDefaultHost())) {
			return TYPE_WAP;
		}
		return TYPE_MOBILE;
	}
}
