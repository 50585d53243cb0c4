package com.norvanex.zhunzhun.astro;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.norvanex.zhunzhun.AppTest;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.pay.PayPopupWin;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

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
        AppTest.until(ok, 8000);
    }

    /** Lets the main looper and the server's answers run for about ms milliseconds. */
    static void pause(long ms) {
        AppTest.until(() -> false, ms);
    }

    /** Logs in by SMS (AppTest.login), then lets the login's own routing and the price list load go by. */
    static void login(String phone) {
        if (System.getProperty("astro.log") != null) org.robolectric.shadows.ShadowLog.stream = System.out;
        // a new process holds no own archive yet (a static the app fills from getArchiveList)
        com.norvanex.zhunzhun.bean.ArchiveListBean.setMySelfArchiveData(null);
        AppTest.login(phone);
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

    /**
     * An H5 page's ask-and-pay (H1, H4): the app opens the page (launch), the page loads url and calls
     * AndroidSDK.tarotPay with the question; the app reviews the question and shows its pay popup.
     */
    static <T extends Activity> T h5Pay(Class<T> page, java.util.function.Consumer<Activity> launch, String url,
                                        java.util.function.BiConsumer<T, String> tarotPay, String question, int itemId) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        launch.accept(host);
        T talk = next(host, page);
        android.webkit.WebView web = talk.findViewById(R.id.webView);
        assertTrue(web.getUrl(), web.getUrl().startsWith(url));
        pageStarted(web, url);
        pause(1100);
        PayPopupWin before = PayPopupWin.Companion.getInstance();
        tarotPay.accept(talk, "{\"question_des\":\"" + question + "\",\"item_id\":" + itemId + "}");
        waitFor(() -> PayPopupWin.Companion.getInstance() != before);
        assertTrue(last("reviewText").contains(question));
        assertTrue(PayPopupWin.Companion.getInstance() != null && PayPopupWin.Companion.getInstance() != before);
        return talk;
    }

    /**
     * The user pays in the open pay popup (WeChat, the default), agreeing to the service terms when
     * asked; the app creates the order. With paid, WeChat answers paid (the test's own call) and the
     * server marks the order paid, then answered by the expert answeredBy (if not null); then WeChat's
     * answer reaches the app. Returns the order as the server stored it.
     */
    static JsonObject payInPopup(Activity page, boolean paid, String answeredBy) {
        int orders = AppTest.server().orders(null).size();
        WXAPIFactory.answerPaidForTest(paid);
        try {
            WXAPIFactory.lastResponseIntent = null;
            pause(1100);
            PayPopupWin.Companion.getInstance().getContentView().findViewById(R.id.goto_pay).performClick();
            waitFor(() -> agreeView(page) != null || AppTest.server().orders(null).size() > orders);
            if (agreeView(page) != null) agreeView(page).performClick();
            waitFor(() -> WXAPIFactory.lastResponseIntent != null);
            java.util.List<JsonObject> all = AppTest.server().orders(null);
            assertTrue(toast(), all.size() > orders && WXAPIFactory.lastResponseIntent != null);
            JsonObject order = all.get(all.size() - 1);
            if (paid) {
                String id = order.get("order_id").getAsString();
                assertTrue(AppTest.server().markPaid(id));
                if (answeredBy != null) assertTrue(AppTest.server().answerOrder(id, answeredBy, "", 60));
                next(page, com.norvanex.zhunzhun.wxapi.WXPayEntryActivity.class);
                pause(1000);
            }
            return order;
        } finally {
            WXAPIFactory.answerPaidForTest(false);
        }
    }

    /** A screen tall enough that an answer page's list lays out all its rows (question, title, answers). */
    static void tallScreen() {
        RuntimeEnvironment.setQualifiers("+h2400dp");
    }

    /** Whether a shown TextView of a holds text. */
    static boolean shows(Activity a, String text) {
        return shows(a.getWindow().getDecorView(), text);
    }

    private static boolean shows(View v, String text) {
        if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().toString().contains(text)) {
            return v.isShown();
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) if (shows(g.getChildAt(i), text)) return true;
        }
        return false;
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
