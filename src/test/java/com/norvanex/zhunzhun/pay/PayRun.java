package com.norvanex.zhunzhun.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.norvanex.zhunzhun.AppTest;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the tests of the pay, wallet and report screens do as a user: log in by SMS, open screens, wait. */
final class PayRun {
    private PayRun() {
    }

    /** Logs in by SMS (AppTest.login); returns the page (it goes on to MainActivity) once the main screen has had a second. */
    static Activity login(String phone) {
        Activity sms = AppTest.login(phone);
        idleFor(1000);
        return sms;
    }

    /** Where the server stand-in's request log stands now (it is shared by the tests of one run). */
    static int mark() {
        return AppTest.server().requests().size();
    }

    /** The requests since mark whose path ends with pathEnd. */
    static java.util.List<appserver.AppServer.Request> since(int mark, String pathEnd) {
        java.util.List<appserver.AppServer.Request> all = AppTest.server().requests();
        java.util.List<appserver.AppServer.Request> out = new java.util.ArrayList<>();
        for (appserver.AppServer.Request r : all.subList(Math.min(mark, all.size()), all.size())) {
            if (r.path.endsWith(pathEnd)) out.add(r);
        }
        return out;
    }

    /** Builds the activity that from last started (as Android would), resumed. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T started(Activity from, Class<T> cls) {
        Intent next;
        while ((next = shadowOf(from).getNextStartedActivity()) != null
                || (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(cls.getName())) {
                return Robolectric.buildActivity(cls, next).setup().get();
            }
        }
        throw new AssertionError(from.getClass().getSimpleName() + " did not start " + cls.getSimpleName());
    }

    static View view(Activity a, String idName) {
        int id = a.getResources().getIdentifier(idName, "id", a.getPackageName());
        View v = a.findViewById(id);
        assertNotNull("no view " + idName + " on " + a.getClass().getSimpleName(), v);
        return v;
    }

    static String text(Activity a, String idName) {
        return ((TextView) view(a, idName)).getText().toString();
    }

    /** Whether a shown TextView of the screen reads text. */
    static boolean shows(Activity a, String text) {
        return shows(a.getWindow().getDecorView(), text);
    }

    static boolean shows(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return false;
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return true;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) if (shows(g.getChildAt(i), text)) return true;
        }
        return false;
    }

    /** A tap on a view, past the app's click debounce (up to 800 ms). */
    static void tap(View v) {
        idleFor(1100);
        v.performClick();
        idle();
    }

    /**
     * The pay sheet's pay with WeChat (chosen by default) answering cancelled: the first order asks to agree to
     * the service terms, then the request goes to WeChat, whose answer page opens.
     */
    static void payOnWeChatAgreeingToTerms(FragmentActivity page, View sheet) {
        WXAPIFactory.lastResponseIntent = null;
        tap(sheet.findViewById(R.id.goto_pay));
        await(() -> page.getSupportFragmentManager().findFragmentByTag("OnlineServiceDialog") != null, "the service terms");
        tap(page.getSupportFragmentManager().findFragmentByTag("OnlineServiceDialog").getView().findViewById(R.id.tv_agree));
        await(() -> WXAPIFactory.lastResponseIntent != null, "the pay request to WeChat");
        started(page, WXPayEntryActivity.class);
    }

    static void click(Activity a, String idName) {
        // the app's clicks are debounced (Global.isFastClick, up to 800 ms); a user does not tap that fast
        idleFor(1000);
        view(a, idName).performClick();
        idle();
    }

    /** Runs the main looper, while the server stand-in answers on its own threads, until done() holds. */
    static void await(BooleanSupplier done, String what) {
        if (!AppTest.until(done, 15_000)) throw new AssertionError("timed out waiting for " + what);
        idle();
    }

    static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String lastToast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }
}
