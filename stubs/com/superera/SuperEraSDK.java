/**
 * Stand-in for Superera's core SDK (com.superera), which the app's test tool reaches by reflection:
 * only the debug-log switch.
 */
package com.superera;

public final class SuperEraSDK {
    private static volatile boolean debugLog;

    private SuperEraSDK() {
    }

    public static void showDebugLog(boolean show) {
        debugLog = show;
    }

    public static boolean isDebugLog() {
        return debugLog;
    }
}
