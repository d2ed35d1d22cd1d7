package com.go.util;

public final class HexUtil {
	private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

	/** The bytes as upper-case hex pairs joined by separator. */
	public static String toHexString(byte[] data, String separator) {
		StringBuilder sb = new StringBuilder(data.length * (2 + separator.length()));
		for (int i = 0; i < data.length; i++) {
			if (i > 0) {
				sb.append(separator);
			}
			sb.append(DIGITS[(data[i] >> 4) & 0xf]).append(DIGITS[data[i] & 0xf]);
		}
		return sb.toString();
	}
}
