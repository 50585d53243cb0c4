package com.norvanex.zhunzhun.im;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.norvanex.zhunzhun.AppTest;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.activity.SmsLoginActivity;
import com.norvanex.zhunzhun.TarotApplication;
import com.norvanex.zhunzhun.utils.Global;
import com.norvanex.zhunzhun.utils.SPUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the chat, notice, push and socket tests share: SMS login through the app's own screen, and waiting. */
final class ChatLogin {
    private ChatLogin() {
    }

    /**
     * Robolectric starts each test's clock anew while static click-debounce times (Global.isFastClick,
     * DebouncingUtils) stay from earlier tests in the sandbox, so they would drop every tap: forget them.
     * Likewise UtilCode and Global keep the first test's Application, the notice poll and the RTM login may be left
     * in flight by an earlier test: they get this test's one (as the app has one per process) and an idle poll.
     */
    static void forgetEarlierTaps() {
        com.blankj.utilcode.util.Utils.init(RuntimeEnvironment.getApplication());
        Global.context = null;
        TarotApplication.State_RequestAnswerNotify = TarotApplication.State_RequestAnswerNotify_IDLE;
        try {
            java.lang.reflect.Field f = Global.class.getDeclaredField("lastClickTime");
            f.setAccessible(true);
            f.setLong(null, 0L);
            java.lang.reflect.Field d = com.blankj.utilcode.util.DebouncingUtils.class.getDeclaredField("LAST");
            d.setAccessible(true);
            ((java.util.Map<?, ?>) d.get(null)).clear();
            // the RTM session of an earlier test's process (a login may be left waiting for its token)
            com.norvanex.zhunzhun.dependencies.agora.AgoraChatManager.INSTANCE.logout();
            java.lang.reflect.Field busy = com.norvanex.zhunzhun.dependencies.agora.AgoraChatManager.class.getDeclaredField("isLoggingIn");
            busy.setAccessible(true);
            busy.setBoolean(null, false);
            java.lang.reflect.Field pending = com.norvanex.zhunzhun.dependencies.agora.AgoraChatManager.class.getDeclaredField("pendingLogins");
            pending.setAccessible(true);
            ((java.util.List<?>) pending.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Run after each test: this test's clock ran ahead, so its last tap time would drop the next test's taps. */
    static void leaveNoTaps() {
        try {
            java.lang.reflect.Field f = Global.class.getDeclaredField("lastClickTime");
            f.setAccessible(true);
            f.setLong(null, 0L);
            java.lang.reflect.Field d = com.blankj.utilcode.util.DebouncingUtils.class.getDeclaredField("LAST");
            d.setAccessible(true);
            ((java.util.Map<?, ?>) d.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** What the first launch's privacy dialog does when the user agrees (PrivateAgreementDialog.enterApp): the SDKs start. */
    static void agreeToPrivacyTerms() {
        TarotApplication.application.initAllWhenClickAgree();
        SPUtils.putBoolean(RuntimeEnvironment.getApplication(), "SP_IS_FIRST_ENTER_APP", false);
    }

    /** Logs in on SmsLoginActivity as a user would: phone, agree, get code, type the code the server sent, log in. */
    static void login(String phone) {
        forgetEarlierTaps();
        if (Global.isLogin(RuntimeEnvironment.getApplication())) return;
        agreeToPrivacyTerms();
        Activity a = Robolectric.buildActivity(SmsLoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SmsLoginActivity.class)).setup().get();
        ((EditText) a.findViewById(R.id.et_phone)).setText(phone);
        ((CheckBox) a.findViewById(R.id.checkbox_agree_to_login)).setChecked(true);
        idle(1000); // the screen drops taps within 800 ms of the last
        a.findViewById(R.id.tv_get_captcha).performClick();
        waitFor(() -> AppTest.server().smsCode(phone) != null);
        ((EditText) a.findViewById(R.id.et_captcha)).setText(AppTest.server().smsCode(phone));
        idle(1000); // the screen drops taps within 800 ms of the last
        a.findViewById(R.id.btn_login_sms).performClick();
        waitFor(() -> Global.isLogin(RuntimeEnvironment.getApplication()));
        idle(1000);
        assertTrue("login requests: " + AppTest.server().requests("login"), Global.isLogin(RuntimeEnvironment.getApplication()));
    }

    /** Whether a visible TextView under the activity's window shows text (a part of its text). */
    static boolean shows(Activity a, String text) {
        return shows(a.getWindow().getDecorView(), text);
    }

    /** The visible texts under a view (for failure messages). */
    static String texts(android.view.View v) {
        if (v.getVisibility() != android.view.View.VISIBLE) return "";
        StringBuilder b = new StringBuilder();
        if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().length() > 0) {
            b.append('[').append(((android.widget.TextView) v).getText()).append(']');
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) b.append(texts(g.getChildAt(i)));
        }
        return b.toString();
    }

    static boolean shows(android.view.View v, String text) {
        if (v.getVisibility() != android.view.View.VISIBLE) return false;
        if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) if (shows(g.getChildAt(i), text)) return true;
        }
        return false;
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper until the condition holds (network replies come on other threads), at most 10 s. */
    static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            // the app's clock goes on as the real one does (its timers and coroutine delays run)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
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
