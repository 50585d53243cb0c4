/*
 * Starts a loopback HTTP server and points Global at it through a system property. The server
 * answers the wallet-balance path with whatever JSON `walletReply` holds at that moment. Before
 * each test, the Robolectric application is stored as `Global.context`, and a TarotApplication is
 * attached once for the request headers. The tests check login state kept in preferences, the
 * fast-click window, timestamp formatting, and the OSS expiry comparison under a non-UTC zone.
 * They also check state-code dispatch, where `call` and `await` pump the main looper until a
 * callback writes its outcome into an AtomicReference, so each `walletReply` must be set before
 * the call that reads it.
 */
package com.norvanex.zhunzhun.utils;

import android.app.Application;
import android.os.Looper;

import com.norvanex.zhunzhun.TarotApplication;
import com.norvanex.zhunzhun.bean.WalletBalanceBean;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Core rules of Global and HttpUtils: the login state kept in preferences, the fast-click window,
 * and how a server reply's state code is dispatched (0 success, 1302 login expired, other codes
 * fail), through a real HTTP call to a loopback server that app.server points at.
 */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own: Global reads app.server when its class is first loaded in it.
@Config(application = Application.class, instrumentedPackages = "com.norvanex.zhunzhun.sandbox.f1")
public class CoreRulesTest {
    /**
     * Shared by every test in the class; started once in startServer and stopped once in
     * stopServer.
     */
    private static HttpServer server;
    /** The reply the server gives to queryWalletBalance. */
    private static volatile String walletReply;

    @BeforeClass
    public static void startServer() throws IOException {
        // Port 0 lets the system pick any free port, and binding to the loopback address keeps the
        // server local to this machine.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // The handler reads `walletReply` on each request, so setting it between calls changes
        // only the next reply; it is volatile because the server thread reads it while the test
        // thread writes it.
        server.createContext("/v2/api/app/queryWalletBalance", exchange -> {
            byte[] body = walletReply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // The length sent is the UTF-8 byte count of the body, which can differ from its
            // character count.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // The port is only known once the server has started, so the property is set after start;
        // serverAddressComesFromTheSetting expects BASE_URL to equal exactly this string.
        System.setProperty(Global.SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @AfterClass
    public static void stopServer() {
        // Stops at once without waiting for open exchanges, and clears the property so it does not
        // reach later test classes.
        server.stop(0);
        System.clearProperty(Global.SERVER_PROPERTY);
    }

    @Before
    public void setUp() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        Global.context = context;
        // The static field outlives one test, so the application is built and attached only while
        // none is set yet.
        if (TarotApplication.application == null) {
            // The request headers read the app's package through TarotApplication.application.
            TarotApplication app = new TarotApplication();
            app.attachBaseContext(context);
            TarotApplication.application = app;
        }
    }

    @Test
    public void loginStateRoundTripAndClear() {
        Application context = RuntimeEnvironment.getApplication();
        // Cleared first so that state saved by an earlier test cannot make isLogin true here.
        Global.clearUserData(context);
        assertFalse(Global.isLogin(context));

        SPUtils.putString(context, Global.USER_ID_KEY, "1001");
        SPUtils.putString(context, Global.SESSION_TOKEN_KEY, "token-1001");
        SPUtils.putString(context, Global.NICKNAME_KEY, "Ann");
        assertTrue(Global.isLogin(context));
        // setUserInfo copies the stored id and token into the static USER_ID and SESSION_TOKEN
        // fields, which the two asserts below read.
        Global.setUserInfo();
        assertEquals("1001", Global.USER_ID);
        assertEquals("token-1001", Global.SESSION_TOKEN);
        assertEquals("Ann", Global.getUserArchiveName(context));

        // Clearing resets both the static id (to an empty string, not null) and the stored
        // preference.
        Global.clearUserData(context);
        assertFalse(Global.isLogin(context));
        assertEquals("", Global.USER_ID);
        assertEquals("", SPUtils.getString(context, Global.USER_ID_KEY, ""));
    }

    @Test
    public void fastClickWindow() {
        // Moves the looper clock 2 s ahead, so any earlier click falls outside the window and the
        // first check counts as a fresh click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Trace with a 500 ms window: the first call is false, an immediate second call is true,
        // one 300 ms later is still true, and after 600 ms more it is false again.
        assertFalse(Global.isFastClick(500));
        assertTrue(Global.isFastClick(500));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(Global.isFastClick(500));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(Global.isFastClick(500));
    }

    @Test
    public void timeStampOrDateTextFormatted() {
        String f = "yyyy-MM-dd HH:mm:ss";
        // A 10-digit value is read as seconds, and the 13-digit value in the next assert as
        // milliseconds; only the day prefix is checked because the hour depends on the default
        // time zone.
        String seconds = Global.TimeStamp2Date("1652943192", f);
        assertTrue(seconds, seconds.startsWith("2022-05-19 "));
        assertEquals(seconds, Global.TimeStamp2Date("1652943192000", f));
        // Text that is already a date is returned in the asked pattern, and the string "null"
        // yields an empty string.
        assertEquals("2022-05-19 14:53:12", Global.TimeStamp2Date("2022-05-19 14:53:12", f));
        assertEquals("20220519", Global.TimeStamp2Date("2022-05-19 14:53:12", "yyyyMMdd"));
        assertEquals("", Global.TimeStamp2Date("null", f));
    }

    /** The cached OSS token's expiry (a UTC "...Z" string) is compared with now on a device outside UTC+8. */
    @Test
    public void ossTokenExpiryFollowsTheClockOnAnyTimeZone() {
        // The previous default is restored in finally, so later tests do not run in the New York
        // zone.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            utc.setTimeZone(TimeZone.getTimeZone("UTC"));
            long now = System.currentTimeMillis();
            // New York is several hours from UTC, more than the one-hour margin. If either side
            // were read in the local zone, one of the two asserts would fail.
            assertTrue("expired an hour ago but still in use", DateUtils.getZeroTimezoneTimestamp() > DateUtils.UTCToTimestamp(utc.format(new Date(now - 3_600_000))));
            assertFalse("valid for an hour but refetched", DateUtils.getZeroTimezoneTimestamp() > DateUtils.UTCToTimestamp(utc.format(new Date(now + 3_600_000))));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void serverAddressComesFromTheSetting() {
        // Shows that no slash or path is appended to the configured server address.
        assertEquals("http://127.0.0.1:" + server.getAddress().getPort(), Global.BASE_URL);
        assertTrue(Global.BASE_URL_H5.startsWith(Global.BASE_URL));
    }

    @Test
    public void stateCodeDispatch() throws Exception {
        // Set directly on the statics, because this test skips the login flow.
        Global.USER_ID = "1001";
        Global.SESSION_TOKEN = "token-1001";

        // success: the caller gets the balance (cents) as Long
        walletReply = "{\"state\":{\"code\":0,\"msg\":\"ok\"},\"data\":{\"total\":1500,\"balance\":12345}}";
        // The reply's data.balance of 12345 reaches onSuccess as the bare number, so the tag reads
        // "success:12345".
        assertEquals("success:12345", call(false));

        // a bean parsed from the server's JSON
        AtomicReference<Object> bean = new AtomicReference<>();
        // Sent against the same reply; this callback receives the whole parsed WalletBalanceBean
        // rather than the balance alone.
        HttpUtils.queryNewWalletBalance(new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                bean.set(o);
            }

            @Override
            public void onFail() {
                bean.set("fail");
            }

            @Override
            public void onLoginExpired() {
                bean.set("expired");
            }
        });
        await(bean);
        WalletBalanceBean parsed = (WalletBalanceBean) bean.get();
        assertEquals(0, parsed.getState().getCode());
        assertEquals(12345, parsed.getData().getBalance());

        // login expired: 1302, or 8, or the message
        walletReply = "{\"state\":{\"code\":1302,\"msg\":\"session expired\"}}";
        // Both code 1302 and code 8 are routed to onLoginExpired, not onFail.
        assertEquals("expired", call(false));
        walletReply = "{\"state\":{\"code\":8,\"msg\":\"\"}}";
        assertEquals("expired", call(false));

        // any other code fails; HttpCallbackNew hears the code and message
        walletReply = "{\"state\":{\"code\":1031,\"msg\":\"balance not enough\"}}";
        assertEquals("fail", call(false));
        // With an HttpCallbackNew, the code and message from the reply reach the two-argument
        // onFail.
        assertEquals("fail:1031:balance not enough", call(true));
    }

    /**
     * Builds one of two callbacks, each of which writes a tag string into `result`, starts the
     * request and waits. `await` fails the test rather than return when no callback answered.
     */
    private static String call(boolean withCode) throws InterruptedException {
        AtomicReference<Object> result = new AtomicReference<>();
        // HttpCallbackNew is the subtype that adds onFail(int, String), so `withCode` decides
        // whether that overload can be heard.
        HttpUtils.HttpCallback callback = withCode ? new HttpUtils.HttpCallbackNew() {
            @Override
            public void onFail(int code, String msg) {
                result.set("fail:" + code + ":" + msg);
            }

            @Override
            public void onSuccess(Object o) {
                result.set("success:" + o);
            }

            @Override
            public void onFail() {
                result.set("fail");
            }

            @Override
            public void onLoginExpired() {
                result.set("expired");
            }
        } : new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                result.set("success:" + o);
            }

            @Override
            public void onFail() {
                result.set("fail");
            }

            @Override
            public void onLoginExpired() {
                result.set("expired");
            }
        };
        HttpUtils.queryWalletBalance(callback);
        await(result);
        return String.valueOf(result.get());
    }

    /** Runs the main looper until the callback has answered (10 s at most). */
    private static void await(AtomicReference<Object> result) throws InterruptedException {
        // The deadline is 10 s from now. The loop idles the main looper so posted callbacks run,
        // then sleeps 20 ms to give the server thread time to reply.
        long end = System.currentTimeMillis() + 10_000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One more idle after the loop runs anything posted during the last sleep before the final
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("no answer from HttpUtils", result.get() != null);
    }
}
