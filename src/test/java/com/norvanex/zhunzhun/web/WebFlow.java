package com.norvanex.zhunzhun.web;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.norvanex.zhunzhun.AppTest;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.activity.SmsLoginActivity;
import com.norvanex.zhunzhun.utils.Global;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the new-user, campaign, setting and web tests share: SMS login on the app's screen, opening what a screen started, waiting. */
public final class WebFlow {
    private WebFlow() {
    }

    /** Logs in on SmsLoginActivity as a user would: phone, agree, get code, type the code the server sent, log in. */
    public static void login(String phone) {
        resetClickGuard();
        if (Global.isLogin(RuntimeEnvironment.getApplication())) return;
        Activity a = Robolectric.buildActivity(SmsLoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SmsLoginActivity.class)).setup().get();
        ((EditText) a.findViewById(R.id.et_phone)).setText(phone);
        ((CheckBox) a.findViewById(R.id.checkbox_agree_to_login)).setChecked(true);
        a.findViewById(R.id.tv_get_captcha).performClick();
        waitFor(() -> AppTest.server().smsCode(phone) != null);
        ((EditText) a.findViewById(R.id.et_captcha)).setText(AppTest.server().smsCode(phone));
        idle(1000);
        a.findViewById(R.id.btn_login_sms).performClick();
        assertTrue("code " + AppTest.server().smsCode(phone) + " " + AppTest.server().requests("/login"), waitFor(() -> Global.isLogin(RuntimeEnvironment.getApplication())));
        idle(1000);
        assertTrue("logged out again", Global.isLogin(RuntimeEnvironment.getApplication()));
        // what the login itself started (the home screen) is not what the test looks at
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            idle(0);
        }
    }

    /**
     * Global keeps the last tap time (double-tap guard) and the application context in static fields,
     * as does the login debounce,
     * which outlive a test while each test gets a new application and clock: start them afresh, as a
     * new process would.
     */
    public static void resetClickGuard() {
        try {
            java.lang.reflect.Field f = Global.class.getDeclaredField("lastClickTime");
            f.setAccessible(true);
            f.setLong(null, 0L);
            java.lang.reflect.Field c = Global.class.getDeclaredField("context");
            c.setAccessible(true);
            c.set(null, null);
            java.lang.reflect.Field d = com.blankj.utilcode.util.DebouncingUtils.class.getDeclaredField("LAST");
            d.setAccessible(true);
            ((java.util.Map<?, ?>) d.get(null)).clear();
            // UtilCode's activity stack follows the application it was first given
            com.blankj.utilcode.util.Utils.init(RuntimeEnvironment.getApplication());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A plain activity to start screens from, as the app's own launch helpers do. */
    public static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Opens the activity that {@code from} (or the application) started last; fails if none. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent i = shadowOf(from).getNextStartedActivity();
        if (i == null) i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue("nothing started from " + from, i != null);
        assertTrue("started " + i.getComponent(), i.getComponent().getClassName().equals(expected.getName()));
        T a = Robolectric.buildActivity(expected, i).setup().get();
        idle(500);
        return a;
    }

    /** The class name of the activity {@code from} started last (null if none); consumes it. */
    public static String started(Activity from) {
        Intent i = shadowOf(from).getNextStartedActivity();
        if (i == null) i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return i == null || i.getComponent() == null ? (i == null ? null : String.valueOf(i.getData())) : i.getComponent().getClassName();
    }

    /** Waits (looper and wall clock, at most 5 s) until {@code from} starts an activity; its class name or null. */
    public static String waitStarted(Activity from) {
        long end = System.currentTimeMillis() + 5_000;
        while (System.currentTimeMillis() < end) {
            idle(100);
            String s = started(from);
            if (s != null) return s;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return null;
            }
        }
        return null;
    }

    public static void click(Activity a, int id) {
        idle(1000);
        a.findViewById(id).performClick();
        idle(500);
    }

    /** The dialog on top, if it is showing. */
    public static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** Whether a visible TextView under the activity's window shows text (a part of its text). */
    public static boolean shows(Activity a, String text) {
        return shows(a.getWindow().getDecorView(), text);
    }

    public static boolean shows(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return false;
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) if (shows(g.getChildAt(i), text)) return true;
        }
        return false;
    }

    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper for a while of wall-clock time, so that replies to requests sent are handled. */
    public static void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        waitFor(() -> System.currentTimeMillis() >= end);
    }

    /** Runs the main looper until the condition holds (network replies come on other threads), at most 10 s. */
    public static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return condition.getAsBoolean();
    }
}
