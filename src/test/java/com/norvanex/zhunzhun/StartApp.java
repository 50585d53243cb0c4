package com.norvanex.zhunzhun;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/**
 * The start command: runs {@link AppRun} in Robolectric's host, which (as every app test, through
 * {@link AppTest}) starts the server stand-in on a free loopback port and points the app at it (the
 * {@code app.server} setting). Robolectric leaves a non-daemon main thread behind, so this ends the
 * JVM itself.
 */
public final class StartApp {
    public static void main(String[] args) throws Exception {
        Result result = JUnitCore.runClasses(AppRun.Start.class);
        result.getFailures().forEach(f -> {
            System.out.println("start failed: " + f.getMessage());
            f.getException().printStackTrace(System.out);
        });
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
