/*
 * Gives the process one AppForegroundMonitor, which LazySingleton creates on the first getMonitor
 * call and returns to every later caller.
 */
package com.valderia.core.func.analysis.lifecycle;

public class AppMonitorHolder {

    private static final LazySingleton<AppForegroundMonitor> monitorHolder = new LazySingleton<AppForegroundMonitor>() {
        @Override
        public AppForegroundMonitor create() {
            return new AppForegroundMonitor();
        }
    };

    public static AppForegroundMonitor getMonitor() {
        return monitorHolder.get();
    }
}
