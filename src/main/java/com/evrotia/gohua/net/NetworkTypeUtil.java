package com.evrotia.gohua.net;

import android.content.Context;
import android.text.TextUtils;

import com.evrotia.gohua.codec.NetworkUtils;

/**
 * Network type and proxy check for the download task.
 */
public class NetworkTypeUtil {
	public static int getNetworkType(Context context) {
		return NetworkUtils.getNetworkType(context);
	}

	/** A connected network that has a proxy host set. */
	public static boolean isProxyNetwork(Context context) {
		if (!NetworkUtils.isNetworkConnected(context)) {
			return false;
		}
		return !TextUtils.isEmpty(android.net.Proxy.getHost(context))
				|| !TextUtils.isEmpty(android.net.Proxy.getDefaultHost());
	}
}
