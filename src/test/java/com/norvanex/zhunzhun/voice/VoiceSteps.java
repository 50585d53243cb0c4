package com.norvanex.zhunzhun.voice;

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

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the voice tests do as a user: log in by SMS, tap, wait for the app, open the screens it starts. */
final class VoiceSteps {
    private VoiceSteps() {
    }

    /** Runs the main looper (and its clock) until done holds or ms pass. */
    static boolean until(BooleanSupplier done, long ms) {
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

    static void settle(long ms) {
        until(() -> false, ms);
    }

    /** A tap, past the app's fast-click guards. */
    static void click(View v) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        v.performClick();
    }

    /** Logs in on the SMS login page with the code the server sent; returns the main screen the app opens. */
    static Activity login(String phone) {
        freshTapClock();
        SmsLoginActivity a = Robolectric.buildActivity(SmsLoginActivity.class).setup().get();
        ((CheckBox) a.findViewById(R.id.checkbox_agree_to_login)).setChecked(true);
        ((EditText) a.findViewById(R.id.et_phone)).setText(phone);
        click(a.findViewById(R.id.tv_get_captcha));
        assertTrue(until(() -> AppTest.server().smsCode(phone) != null, 5000));
        ((EditText) a.findViewById(R.id.et_captcha)).setText(AppTest.server().smsCode(phone));
        click(a.findViewById(R.id.btn_login_sms));
        assertTrue("login", until(() -> com.norvanex.zhunzhun.utils.Global.isLogin(a), 5000));
        // the main screen, unless one is still open from an earlier test (the app then starts none)
        Activity main = next(a, 1500);
        return main != null ? main : a;
    }

    /** Robolectric starts its clock again for each test but keeps static fields: a new process has no last tap. */
    private static void freshTapClock() {
        try {
            java.lang.reflect.Field f = com.norvanex.zhunzhun.utils.Global.class.getDeclaredField("lastClickTime");
            f.setAccessible(true);
            f.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The screen the app starts next (from the activity or the application), created and shown. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from, long ms) {
        Intent[] found = new Intent[1];
        until(() -> (found[0] = nextIntent(from)) != null, ms);
        if (found[0] == null) return null;
        try {
            Class<T> cls = (Class<T>) Class.forName(found[0].getComponent().getClassName());
            T a = Robolectric.buildActivity(cls, found[0]).setup().get();
            settle(1500);
            return a;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static Intent nextIntent(Activity from) {
        Intent i = shadowOf(from).getNextStartedActivity();
        return i != null ? i : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Whether a view under v (shown) has this text. */
    static boolean shows(View v, String text) {
        if (v == null || v.getVisibility() != View.VISIBLE) return false;
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** The dialog on top, if it is showing. */
    static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }
}
