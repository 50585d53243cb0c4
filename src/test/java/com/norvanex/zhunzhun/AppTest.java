package com.norvanex.zhunzhun;

import appserver.AppServer;

import com.blankj.utilcode.util.DebouncingUtils;
import com.blankj.utilcode.util.Utils;
import com.norvanex.zhunzhun.utils.DeviceObject;
import com.norvanex.zhunzhun.utils.Global;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.util.Map;

/**
 * Base of the app's tests in Robolectric's default sandbox: starts the server stand-in once per
 * sandbox and points the app at it (the {@code app.server} setting) before the app first reads it;
 * each test stands for a new process of the app ({@link #newProcess()}).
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

    /**
     * A new process of the app: the context Global and UtilCode hold is this test's application,
     * the device facts are read again, and the times of the last tap and login start empty.
     */
    @Before
    public void newProcess() throws Exception {
        Global.context = null;
        Utils.init(RuntimeEnvironment.getApplication());
        Field device = DeviceObject.class.getDeclaredField("instance");
        device.setAccessible(true);
        device.set(null, null);
        Field tap = Global.class.getDeclaredField("lastClickTime");
        tap.setAccessible(true);
        tap.setLong(null, 0L);
        Field login = DebouncingUtils.class.getDeclaredField("LAST");
        login.setAccessible(true);
        ((Map<?, ?>) login.get(null)).clear();
    }
}
