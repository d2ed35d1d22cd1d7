/*
 * Holds a logging tag taken from its class name and an empty initialisation hook.
 */
package com.go.util.log;

public class LogHelper {

    private static final String TAG = LogHelper.class.getSimpleName();

    public static void init() {
    }
}
