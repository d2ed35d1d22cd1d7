package com.go.util;

/**
 * String checks.
 */
public final class StringUtil {
	private StringUtil() {
	}

	public static boolean isPhoneNumber(String s) {
		return InputUtils.isValidPhone(s);
	}
}
