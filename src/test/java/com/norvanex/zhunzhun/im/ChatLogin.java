package com.norvanex.zhunzhun.im;

import android.os.Looper;

import com.norvanex.zhunzhun.AppTest;
import com.norvanex.zhunzhun.TarotApplication;
import com.norvanex.zhunzhun.dependencies.agora.AgoraChatManager;
import com.norvanex.zhunzhun.utils.Global;
import com.norvanex.zhunzhun.utils.SPUtils;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** What the chat, notice, push and socket tests add to AppTest: a new process's poll and RTM session, the privacy terms, views' texts. */
final class ChatLogin {
    private ChatLogin() {
    }

    /**
     * The notice poll and the RTM login of an earlier test in this sandbox may be left in flight, while the app
     * has one per process: this test's process starts with an idle poll and no RTM session.
     */
    static void newSessions() {
        TarotApplication.State_RequestAnswerNotify = TarotApplication.State_RequestAnswerNotify_IDLE;
        try {
            AgoraChatManager.INSTANCE.logout();
            java.lang.reflect.Field busy = AgoraChatManager.class.getDeclaredField("isLoggingIn");
            busy.setAccessible(true);
            busy.setBoolean(null, false);
            java.lang.reflect.Field pending = AgoraChatManager.class.getDeclaredField("pendingLogins");
            pending.setAccessible(true);
            ((java.util.List<?>) pending.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** What the first launch's privacy dialog does when the user agrees (PrivateAgreementDialog.enterApp): the SDKs start. */
    static void agreeToPrivacyTerms() {
        TarotApplication.application.initAllWhenClickAgree();
        SPUtils.putBoolean(RuntimeEnvironment.getApplication(), "SP_IS_FIRST_ENTER_APP", false);
    }

    /** A new process: the user agrees to the privacy terms and logs in by SMS (AppTest.login). */
    static void login(String phone) {
        newSessions();
        if (Global.isLogin(RuntimeEnvironment.getApplication())) return;
        agreeToPrivacyTerms();
        AppTest.login(phone);
        idle(1000);
    }

    /** Whether a visible TextView under the activity's window shows text (a part of its text). */
    static boolean shows(android.app.Activity a, String text) {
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

    /** AppTest.until with 10 s (network replies come on other threads). */
    static boolean waitFor(BooleanSupplier condition) {
        return AppTest.until(condition, 10_000);
    }
}
