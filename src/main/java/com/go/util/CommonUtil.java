package com.go.util;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Small helpers for request bodies and input checks.
 */
public final class CommonUtil {

	private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

	/** Puts the value under the key; a null value is left out. */
	public static void putJson(JSONObject json, String key, Object value) {
		if (json == null || key == null || value == null) {
			return;
		}
		try {
			json.put(key, value);
		} catch (JSONException e) {
			// a NaN or infinite number is left out
		}
	}

	public static boolean isNotEmpty(String s) {
		return s != null && s.trim().length() > 0;
	}

	public static boolean isEmail(String s) {
		return s != null && EMAIL.matcher(s.trim()).matches();
	}

	/** The server's flags: 1 is true. */
	public static boolean isTrue(int value) {
		return value == 1;
	}
}
