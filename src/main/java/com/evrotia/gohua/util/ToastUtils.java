package com.evrotia.gohua.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts from a string resource or text.
 */
public class ToastUtils {
	public static void show(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void show(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, String text) {
		show(context, text);
	}
}
