package com.go.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text helpers for verification codes and passwords.
 */
public final class StringHelper {
	private static final Pattern CODE = Pattern.compile("(?<!\\d)(\\d{4,8})(?!\\d)");

	private StringHelper() {
	}

	/**
	 * The verification code in an SMS text: its first run of 4 to 8 digits, or null when it has
	 * none. The two directories are where the caller keeps its temporary files; they are not read.
	 */
	public static String transform(String sms, String tempDir, String imageDir) {
		if (sms == null) {
			return null;
		}
		Matcher m = CODE.matcher(sms);
		return m.find() ? m.group(1) : null;
	}

	/**
	 * 100 when the password is usable (6 to 16 visible ASCII characters without spaces), 101 when
	 * its length is wrong, 102 when it has other characters.
	 */
	public static int passwordStrength(String password) {
		if (password == null || password.length() < 6 || password.length() > 16) {
			return 101;
		}
		for (int i = 0; i < password.length(); i++) {
			char c = password.charAt(i);
			if (c <= ' ' || c > '~') {
				return 102;
			}
		}
		return 100;
	}
}
