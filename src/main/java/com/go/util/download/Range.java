/*
 * Holds a start and end position, both -1 until assigned.
 */
package com.go.util.download;

public final class Range {
    public long start = -1;
    public long end = -1;

    public Range() {
        start = -1;
        end = -1;
    }
}
