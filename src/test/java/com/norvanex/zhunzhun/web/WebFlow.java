package com.norvanex.zhunzhun.web;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvanex.zhunzhun.AppTest;
import com.norvanex.zhunzhun.R;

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

    /** Logs in by SMS (AppTest.login); what the login itself started (the home screen) is not what the test looks at. */
    public static void login(String phone) {
        AppTest.login(phone);
        idle(1000);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            idle(0);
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
        String[] s = {null};
        AppTest.until(() -> (s[0] = started(from)) != null, 5_000);
        return s[0];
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
        AppTest.until(() -> false, ms);
    }

    /** Runs the main looper until the condition holds (network replies come on other threads), at most 10 s. */
    public static boolean waitFor(BooleanSupplier condition) {
        return AppTest.until(condition, 10_000);
    }
}
