package com.norvanex.zhunzhun.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norvanex.zhunzhun.AppTest;
import com.norvanex.zhunzhun.activity.LoginActivity;
import com.norvanex.zhunzhun.activity.SmsLoginActivity;
import com.norvanex.zhunzhun.bean.LoginParamsBean;
import com.norvanex.zhunzhun.utils.Global;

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

    /** Logs in on the SMS page with the code the server stand-in sent; returns the page (it has gone on to MainActivity). */
    static Activity login(String phone) {
        freshProcess();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SmsLoginActivity.class);
        intent.putExtra(SmsLoginActivity.OTHER_LOGIN_PAGE, false);
        intent.putExtra(LoginActivity.LOGIN_BEAN, new Gson().toJson(new LoginParamsBean()));
        Activity sms = Robolectric.buildActivity(SmsLoginActivity.class, intent).setup().get();
        ((EditText) view(sms, "et_phone")).setText(phone);
        click(sms, "checkbox_agree_to_login");
        click(sms, "tv_get_captcha");
        await(() -> AppTest.server().smsCode(phone) != null, "SMS code for " + phone);
        ((EditText) view(sms, "et_captcha")).setText(AppTest.server().smsCode(phone));
        click(sms, "btn_login_sms");
        // statics of an earlier test's login stay in the sandbox: wait for this phone's user
        await(() -> {
            com.google.gson.JsonObject u = AppTest.server().userByPhone(phone);
            return u != null && u.get("user_id").getAsString().equals(Global.USER_ID) && Global.isLogin(sms);
        }, "login of " + phone);
        idleFor(1000);
        return sms;
    }

    /**
     * Robolectric keeps static fields between tests of one sandbox but starts its clock and the
     * Application again: a last tap time left by an earlier test would make Global.isFastClick drop
     * every tap, and Global's and UtilCode's kept Application would be the earlier test's. A new process has neither.
     */
    private static void freshProcess() {
        try {
            java.lang.reflect.Field f = Global.class.getDeclaredField("lastClickTime");
            f.setAccessible(true);
            f.setLong(null, 0L);
            Global.context = null;
            // UtilCode learns the Application on first use; this test's Application is a new one
            com.blankj.utilcode.util.Utils.init(RuntimeEnvironment.getApplication());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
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

    static void click(Activity a, String idName) {
        // the app's clicks are debounced (Global.isFastClick, up to 800 ms); a user does not tap that fast
        idleFor(1000);
        view(a, idName).performClick();
        idle();
    }

    /** Runs what the main looper has, while the server stand-in answers on its own threads, until done() holds. */
    static void await(BooleanSupplier done, String what) {
        long end = System.currentTimeMillis() + 15_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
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
