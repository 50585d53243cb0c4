/** Stand-in for UtilCode's ProcessUtils (com.blankj:utilcodex): compares the current process name with the package name. */
package com.blankj.utilcode.util;

import android.app.Application;

public final class ProcessUtils {
    private ProcessUtils() {}

    public static String getCurrentProcessName() {
        String name = Application.getProcessName();
        return name == null || name.isEmpty() ? Utils.getApp().getPackageName() : name;
    }

    public static boolean isMainProcess() {
        return Utils.getApp().getPackageName().equals(getCurrentProcessName());
    }
}
