/*
 * Converts a byte array to Base64 text with the "+/" alphabet and "=" padding. Each three input
 * bytes are packed into a 24-bit int, and four 6-bit indexes into ALPHABET are read from it.
 * Spaces are inserted between runs of groups, so the output is not one unbroken Base64 string.
 */
package com.evrotia.gohua.codec;

public final class Base64Encoder {
    public static String encode(byte[] data) {
        int start = 0;
        int len = data.length;
        StringBuffer buf = new StringBuffer(data.length * 3 / 2);
        // The loop runs only while three bytes remain. For example, with len 5, end is 2 and one
        // group is written at i=0. Then i=3 equals len-2, so the two-byte tail below writes three
        // characters and one "=".
        int end = len - 3;
        int i = start;
        int n = 0;
        while (i <= end) {
            int d = ((((int) data[i]) & 0x0ff) << 16)
                    | ((((int) data[i + 1]) & 0x0ff) << 8)
                    | (((int) data[i + 2]) & 0x0ff);
            buf.append(ALPHABET[(d >> 18) & 0x3f]);
            buf.append(ALPHABET[(d >> 12) & 0x3f]);
            buf.append(ALPHABET[(d >> 6) & 0x3f]);
            buf.append(ALPHABET[d & 0x3f]);
            i += 3;
            // a space after every 15 groups of four characters
            if (n++ >= 14) {
                n = 0;
                buf.append(" ");
            }
        }
        if (i == start + len - 2) {
            int d = ((((int) data[i]) & 0x0ff) << 16)
                    | ((((int) data[i + 1]) & 255) << 8);
            buf.append(ALPHABET[(d >> 18) & 0x3f]);
            buf.append(ALPHABET[(d >> 12) & 0x3f]);
            buf.append(ALPHABET[(d >> 6) & 0x3f]);
            buf.append("=");
        } else if (i == start + len - 1) {
            // A single leftover byte fills only the top 8 of 24 bits, so two characters carry it
            // and "==" pads the group to four.
            int d = (((int) data[i]) & 0x0ff) << 16;
            buf.append(ALPHABET[(d >> 18) & 0x3f]);
            buf.append(ALPHABET[(d >> 12) & 0x3f]);
            buf.append("==");
        }
        return buf.toString();
    }

    public Base64Encoder() {
    }

    private static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
            .toCharArray();
}
