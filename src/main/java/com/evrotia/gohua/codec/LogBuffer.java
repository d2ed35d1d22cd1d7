/*
 * Holds a global flag and a shared StringBuffer for log text; flush() has an empty body.
 */
package com.evrotia.gohua.codec;

public final class LogBuffer {
    public static boolean enabled = false;
    public static StringBuffer buffer = new StringBuffer();

    public static final void flush() {
    }
}
