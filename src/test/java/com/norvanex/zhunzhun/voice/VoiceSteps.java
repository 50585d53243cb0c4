package com.norvanex.zhunzhun.voice;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvanex.zhunzhun.AppTest;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the voice tests do as a user: tap, wait for the app, open the screens it starts. */
final class VoiceSteps {
    private VoiceSteps() {
    }

    static boolean until(BooleanSupplier done, long ms) {
        return AppTest.until(done, ms);
    }

    static void settle(long ms) {
        until(() -> false, ms);
    }

    /** A tap, past the app's fast-click guards. */
    static void click(View v) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        v.performClick();
    }

    /**
     * Logs in by SMS (AppTest.login) and waits for the app to route on: once it has the new-user state
     * it closes the login page and opens the main screen unless one is open; returns that screen, or
     * the login page to start screens from (the tests' inherited AppTest.login would shadow a static
     * import of a method named login, hence the name).
     */
    static Activity loginToMain(String phone) {
        Activity a = AppTest.login(phone);
        assertTrue("login page closed", until(a::isFinishing, 15000));
        Activity main = next(a, 500);
        return main != null ? main : a;
    }

    /** The screen the app starts next (from the activity or the application), created and shown. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from, long ms) {
        Intent[] found = new Intent[1];
        until(() -> (found[0] = nextIntent(from)) != null, ms);
        if (found[0] == null) return null;
        try {
            Class<T> cls = (Class<T>) Class.forName(found[0].getComponent().getClassName());
            org.robolectric.android.controller.ActivityController<T> c = Robolectric.buildActivity(cls, found[0]).setup();
            opened.add(c);
            T a = c.get();
            settle(1500);
            return a;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static final java.util.List<org.robolectric.android.controller.ActivityController<?>> opened = new java.util.ArrayList<>();

    /** Destroys the screens opened by next() that have finished, as the system does after finish(). */
    static void destroyFinished() {
        for (java.util.Iterator<org.robolectric.android.controller.ActivityController<?>> i = opened.iterator(); i.hasNext(); ) {
            org.robolectric.android.controller.ActivityController<?> c = i.next();
            if (c.get().isFinishing()) {
                c.pause().stop().destroy();
                i.remove();
            }
        }
    }

    /** The next intent for one of the app's screens (system pages, e.g. a settings page, are passed over). */
    private static Intent nextIntent(Activity from) {
        Intent i = shadowOf(from).getNextStartedActivity();
        if (i == null) i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (i != null && i.getComponent() == null) {
            System.err.println("voice: passed over " + i);
            return nextIntent(from);
        }
        return i;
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
