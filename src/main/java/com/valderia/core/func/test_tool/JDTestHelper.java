/*
 * Turns a log-capture tool on only if the delegate's log directory already exists. In that case
 * init sets a shared volatile flag and starts collection. Until then, showPanel and writeLogToFile
 * do nothing, so init must run first.
 */
package com.valderia.core.func.test_tool;

import android.content.Context;

import com.valderia.core.func.test_tool.inner.JDTestHelperDelegate;
import com.valderia.core.func.test_tool.overlay.FloatingPanel;

import java.io.File;

public class JDTestHelper {

    public static final String TAG = "test_tool";
    private static volatile boolean canPrint;

    public static void init(Context context) {
        File file = new File(JDTestHelperDelegate.getInstance()
                .getLogDirectory());
        // A missing directory leaves the tool off for the whole process, because nothing here
        // creates the directory.
        if (file.exists()) {
            canPrint = true;
            //日志收集
            JDTestHelperDelegate.getInstance().startCollecting(context);
        }
    }

    public static void showPanel() {
        if (canPrint) {
            //日志处理入口
            FloatingPanel.showPanel(JDTestHelperDelegate.getCurrentActivity());
        }
    }

    public static void writeLogToFile(String log) {
        if (canPrint) {
            JDTestHelperDelegate.getInstance().writeLog(log, true);
        }
    }
}
