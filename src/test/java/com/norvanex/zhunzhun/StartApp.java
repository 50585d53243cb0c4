package com.norvanex.zhunzhun;

import appserver.AppServer;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/**
 * The start command: starts the server stand-in on a free loopback port, points the app at it (the
 * {@code app.server} setting), and runs {@link AppRun} in Robolectric's host. Robolectric leaves a
 * non-daemon main thread behind, so this ends the JVM itself.
 */
public final class StartApp {
    public static void main(String[] args) throws Exception {
        AppServer server = AppServer.start(0);
        System.setProperty("app.server", server.url());
        System.out.println("server stand-in: " + server.url());
        Result result = JUnitCore.runClasses(AppRun.Start.class);
        result.getFailures().forEach(f -> {
            System.out.println("start failed: " + f.getMessage());
            f.getException().printStackTrace(System.out);
        });
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
