package com.norvanex.zhunzhun;

import appserver.AppServer;

import org.junit.BeforeClass;

import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * Base of the app's tests in Robolectric's default sandbox: starts the server stand-in once per
 * sandbox and points the app at it (the {@code app.server} setting) before the app first reads it.
 */
public abstract class AppTest {
    private static AppServer server;

    @BeforeClass
    public static synchronized void startServer() {
        if (server == null) {
            try {
                server = AppServer.start(0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            System.setProperty("app.server", server.url());
        }
    }

    /** The running server stand-in (its smsCode, requests, markPaid). */
    public static AppServer server() {
        startServer();
        return server;
    }
}
