package com.evrotia.gohua.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the phone's own apps after an unlock: dialer, messages, browser and gallery.
 */
public final class LaunchUtil {
	private LaunchUtil() {
	}

	private static void start(Context context, Intent intent) {
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void startDialer(Context context) {
		start(context, new Intent(Intent.ACTION_DIAL));
	}

	public static void startSms(Context context) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_APP_MESSAGING);
		start(context, intent);
	}

	/**
	 * With no address the browser app opens on its own page.
	 */
	public static void startBrowser(Context context, String url) {
		Intent intent;
		if (url != null) {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		} else {
			intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_APP_BROWSER);
		}
		start(context, intent);
	}

	public static void startGallery(Context context) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_APP_GALLERY);
		start(context, intent);
	}
}
