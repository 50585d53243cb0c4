package com.norvanex.zhunzhun;

import appserver.AppServer;

import com.blankj.utilcode.util.DebouncingUtils;
import com.blankj.utilcode.util.Utils;
import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.norvanex.zhunzhun.activity.SmsLoginActivity;
import com.norvanex.zhunzhun.utils.DeviceObject;
import com.norvanex.zhunzhun.utils.Global;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
        forgetTaps();
    }

    /**
     * Robolectric starts each test's clock anew while the app's static tap times stay: forget them,
     * or the fast-click guards (Global.isFastClick, DebouncingUtils) would drop every tap.
     */
    public static void forgetTaps() {
        try {
            Field tap = Global.class.getDeclaredField("lastClickTime");
            tap.setAccessible(true);
            tap.setLong(null, 0L);
            Field login = DebouncingUtils.class.getDeclaredField("LAST");
            login.setAccessible(true);
            ((Map<?, ?>) login.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The device online (the app asks the server for its socket hosts only then). */
    public static void online() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    /** Runs the main looper (and its clock) until done holds or ms pass; whether it holds. */
    public static boolean until(BooleanSupplier done, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return done.getAsBoolean();
    }

    /**
     * Logs in as a user does on the SMS login page: agree, phone, get the code, type the code the
     * server sent, log in; returns the page once this phone's user is logged in (it goes on to the main screen).
     */
    public static Activity login(String phone) {
        forgetTaps();
        Activity a = Robolectric.buildActivity(SmsLoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SmsLoginActivity.class)).setup().get();
        ((CheckBox) a.findViewById(R.id.checkbox_agree_to_login)).setChecked(true);
        ((EditText) a.findViewById(R.id.et_phone)).setText(phone);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the page drops taps within 800 ms of the last
        a.findViewById(R.id.tv_get_captcha).performClick();
        assertTrue("SMS code for " + phone, until(() -> server().smsCode(phone) != null, 10000));
        ((EditText) a.findViewById(R.id.et_captcha)).setText(server().smsCode(phone));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        a.findViewById(R.id.btn_login_sms).performClick();
        assertTrue("login of " + phone + ": " + server().requests("login"), until(() -> {
            com.google.gson.JsonObject u = server().userByPhone(phone);
            return u != null && u.get("user_id").getAsString().equals(Global.USER_ID) && Global.isLogin(a);
        }, 10000));
        return a;
    }
}
