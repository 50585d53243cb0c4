package com.norvanex.zhunzhun.astro;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.norvanex.zhunzhun.AppTest;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.activity.SmsLoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user's steps shared by the astro/palm/emotion/dream tests (not a test itself). */
final class AstroSteps {
    private AstroSteps() {
    }

    /** Runs the main looper (and lets the server's answers arrive) until ok holds or 8 s pass. */
    static void waitFor(BooleanSupplier ok) {
        waitFor(8000, ok);
    }

    static void waitFor(long ms, BooleanSupplier ok) {
        long end = System.currentTimeMillis() + ms;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (ok.getAsBoolean() || System.currentTimeMillis() > end) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Lets the main looper and the server's answers run for about ms milliseconds. */
    static void pause(long ms) {
        long end = System.currentTimeMillis() + ms;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Logs in by SMS as the user does on SmsLoginActivity: phone, get code, code, log in. */
    static void login(String phone) {
        if (System.getProperty("astro.log") != null) org.robolectric.shadows.ShadowLog.stream = System.out;
        // Robolectric gives each test a new Application but keeps the app's static fields: start
        // them as a new process would (Global's cached context, the own archive, the last click's
        // uptime of Global.isFastClick, which outlives the previous test's clock)
        com.norvanex.zhunzhun.utils.Global.context = null;
        com.norvanex.zhunzhun.bean.ArchiveListBean.setMySelfArchiveData(null);
        try {
            java.lang.reflect.Field f = com.norvanex.zhunzhun.utils.Global.class.getDeclaredField("lastClickTime");
            f.setAccessible(true);
            f.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        Activity a = Robolectric.buildActivity(SmsLoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SmsLoginActivity.class)).setup().get();
        ((CheckBox) a.findViewById(R.id.checkbox_agree_to_login)).setChecked(true);
        ((EditText) a.findViewById(R.id.et_phone)).setText(phone);
        click(a, R.id.tv_get_captcha);
        waitFor(60000, () -> AppTest.server().smsCode(phone) != null);
        assertNotNull("no SMS code sent ", AppTest.server().smsCode(phone));
        ((EditText) a.findViewById(R.id.et_captcha)).setText(AppTest.server().smsCode(phone));
        click(a, R.id.btn_login_sms);
        waitFor(() -> AppTest.server().userByPhone(phone) != null && !AppTest.server().requests("/login").isEmpty());
        waitFor(() -> com.norvanex.zhunzhun.utils.Global.isLogin(a));
        assertTrue("not logged in", com.norvanex.zhunzhun.utils.Global.isLogin(a));
        // the login's own routing opens the main screen (the start area's part): let it go by
        waitFor(() -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return i != null && i.getComponent() != null && i.getComponent().getClassName().endsWith(".MainActivity");
        });
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drained
        }
        // the price list the pay popups read, which the splash screen loads on every start
        com.norvanex.zhunzhun.activity.SplashActivity.getAppPayItemListData();
        waitFor(() -> !com.norvanex.zhunzhun.activity.SplashActivity.payItemListBean.isEmpty());
    }

    /** The activity that from started last, launched as Android would (null if none). */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent i = shadowOf(from).getNextStartedActivity();
        if (i == null) i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), i);
        assertTrue("started " + i.getComponent(), i.getComponent().getClassName().equals(expected.getName()));
        T t = Robolectric.buildActivity(expected, i).setup().get();
        pause(800);
        return t;
    }

    static void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertNotNull("no view " + a.getResources().getResourceEntryName(id), v);
        // the app drops clicks that follow another within a second (Global.isFastClick)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        v.performClick();
    }

    /** Fills the archive form of AstrolabeAddInfoActivity: name, male, the pickers' first choices. */
    static void fillArchive(Activity add, String name) {
        ((EditText) add.findViewById(R.id.et_nick_name)).setText(name);
        click(add, R.id.rl_check_male);
        click(add, R.id.rl_birthday);
        submitPicker(add);
        click(add, R.id.rl_place_of_birth);
        submitPicker(add);
        click(add, R.id.rl_place_of_residence);
        submitPicker(add);
    }

    /** Taps the submit button of the picker layer shown over the activity. */
    static void submitPicker(Activity a) {
        View submit = a.getWindow().getDecorView().findViewWithTag("submit");
        assertNotNull("no picker shown", submit);
        submit.performClick();
        pause(200);
    }

    /** queryUser as the app's screens send it (its answer is stored as the profile). */
    static void queryUser(Activity a) {
        boolean[] done = {false};
        com.norvanex.zhunzhun.utils.HttpUtils.queryUser(a, new com.norvanex.zhunzhun.utils.HttpUtils.HttpCallback() {
            @Override public void onSuccess(Object o) { done[0] = true; }
            @Override public void onFail() { done[0] = true; }
            @Override public void onLoginExpired() { done[0] = true; }
        });
        waitFor(() -> done[0]);
    }

    /** Gives the logged-in user a complete own archive the way the app does: the astrolabe gate, the form, save. */
    static void ownArchive(Activity host, String name) {
        com.norvanex.zhunzhun.fragment.NewConstellationFragmentC.Companion.gotoAstrolabeQA(host);
        Activity add = next(host, com.norvanex.zhunzhun.activity.astrolabe.AstrolabeAddInfoActivity.class);
        fillArchive(add, name);
        click(add, R.id.btn_save_info);
        waitFor(add::isFinishing);
        queryUser(host);
        assertTrue("profile incomplete", com.norvanex.zhunzhun.utils.Global.hadAllInfo(host));
    }

    /** What the WebView reports when it starts loading url (Robolectric's WebView loads nothing). */
    static void pageStarted(android.webkit.WebView web, String url) {
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
    }

    /** The body of the last request to the endpoint ("" if none). */
    static String last(String endpoint) {
        java.util.List<appserver.AppServer.Request> r = AppTest.server().requests(endpoint);
        return r.isEmpty() ? "" : r.get(r.size() - 1).body;
    }

    /** The agree button of the service terms dialog (OnlineServiceDialog) on a, or null. */
    static View agreeView(Activity a) {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing() && d.findViewById(R.id.tv_agree) != null) return d.findViewById(R.id.tv_agree);
        androidx.fragment.app.Fragment f = ((androidx.appcompat.app.AppCompatActivity) a).getSupportFragmentManager()
                .findFragmentByTag("OnlineServiceDialog");
        return f == null || f.getView() == null ? null : f.getView().findViewById(R.id.tv_agree);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
