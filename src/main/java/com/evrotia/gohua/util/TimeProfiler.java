/*
 * Process-wide stopwatch in static fields: start() sets the base, and each logStep measures time
 * since start and since the previous step, then moves the step mark. Before start is called,
 * totals count from zero.
 */
package com.evrotia.gohua.util;

public final class TimeProfiler {

    public static long startTime = 0l;

    public static long lastStepTime = 0l;

    public static long currentTime = 0l;

    public static void start() {
        startTime = System.currentTimeMillis();
        lastStepTime = startTime;
    }

    public static void logStep(final String stepName) {
        currentTime = System.currentTimeMillis();
        final long totalTime = currentTime - startTime;
        final long stepTime = currentTime - lastStepTime;
        lastStepTime = currentTime;
        final String total = stepName + " total " + totalTime;
        final String step = stepName + " step " + stepTime;
    }
}
