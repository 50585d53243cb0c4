package com.norvanex.zhunzhun.ask;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.norvanex.zhunzhun.AppTest;
import com.norvanex.zhunzhun.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** What the Ask/Dice/Community/Order tests share: logging in by SMS as the user does, waiting for the app. */
final class AskFlow {
    private AskFlow() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static boolean until(BooleanSupplier done, long ms) {
        return AppTest.until(done, ms);
    }

    static void settle(long ms) {
        until(() -> false, ms);
    }

    /** Logs in by SMS (AppTest.login) and lets the login's follow-up requests settle. */
    static void login(String phone) {
        AppTest.login(phone);
        settle(300);
    }

    static String paths() {
        StringBuilder sb = new StringBuilder();
        for (appserver.AppServer.Request r : AppTest.server().requests()) sb.append(r.path).append(' ');
        return sb.toString();
    }

    /** Starts the activity the intent names, as Android would. */
    static <T extends Activity> T open(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T a = Robolectric.buildActivity(cls, intent).setup().get();
            settle(300);
            return a;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The last activity that the given one (or the application) started; null if none. */
    static Intent started(Activity from) {
        Intent last = null;
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) last = i;
        for (Intent i; (i = shadowOf(app()).getNextStartedActivity()) != null; ) last = i;
        return last;
    }

    /** A tap a second after the last one (the app drops taps within 800 ms of each other). */
    static void tap(View v) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        v.performClick();
    }

    /** Forgets the activities started so far. */
    static void drain(Activity from) {
        while (shadowOf(from).getNextStartedActivity() != null) ;
        while (shadowOf(app()).getNextStartedActivity() != null) ;
    }

    /** Waits for the next activity that the given one (or the application) starts. */
    static Intent awaitStarted(Activity from, long ms) {
        Intent[] got = {null};
        until(() -> {
            got[0] = shadowOf(from).getNextStartedActivity();
            if (got[0] == null) got[0] = shadowOf(app()).getNextStartedActivity();
            return got[0] != null;
        }, ms);
        return got[0];
    }

    static void click(Activity a, int id) {
        View v = a.findViewById(id);
        if (v == null) throw new AssertionError("no view " + a.getResources().getResourceEntryName(id));
        tap(v);
        settle(300);
    }

    /** On the pay sheet: taps pay, and agrees to the service terms the first time they are asked. */
    static void payOnSheet() {
        android.widget.PopupWindow sheet = shadowOf(app()).getLatestPopupWindow();
        if (sheet == null || !sheet.isShowing()) throw new AssertionError("no pay sheet");
        tap(sheet.getContentView().findViewById(R.id.goto_pay));
        settle(1500);
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing() && d.findViewById(R.id.tv_agree) != null) {
            tap(d.findViewById(R.id.tv_agree));
            settle(1500);
        }
    }

    /** Whether the screen shows the text (in any visible view). */
    static boolean shows(Activity a, String text) {
        return dump(a.getWindow().getDecorView()).contains(text);
    }

    /** Whether some row of the list shows the text, scrolling the list through its rows. */
    static boolean listShows(Activity a, int listId, String text) {
        androidx.recyclerview.widget.RecyclerView rv = a.findViewById(listId);
        int n = rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
        for (int p = 0; p < n; p++) {
            rv.scrollToPosition(p);
            shadowOf(Looper.getMainLooper()).idle();
            if (dump(rv).contains(text)) return true;
        }
        return false;
    }

    /** Debug: the visible view tree with ids and texts. */
    static String dump(View v) {
        StringBuilder sb = new StringBuilder();
        dump(v, "", sb);
        return sb.toString();
    }

    private static void dump(View v, String indent, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        sb.append(indent).append(v.getClass().getSimpleName());
        if (v.getId() > 0) {
            try {
                sb.append(" @").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException ignored) {
            }
        }
        if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().length() > 0) sb.append(" \"").append(((android.widget.TextView) v).getText()).append('"');
        sb.append('\n');
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + " ", sb);
        }
    }
}
