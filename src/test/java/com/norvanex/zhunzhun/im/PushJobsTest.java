package com.norvanex.zhunzhun.im;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;

import com.norvanex.zhunzhun.AppTest;
import com.norvanex.zhunzhun.activity.MainActivity;
import com.norvanex.zhunzhun.dependencies.jpush.JumpClickActivity;
import com.norvanex.zhunzhun.im.activity.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** S2 the JPush receiver (a tap on a notification the push SDK showed) and S4 the link router JumpClickActivity. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest extends AppTest {
    private static Intent nextStarted() {
        ChatLogin.idle(300);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The push channel shows a notification; the user taps it (its content intent goes to the app's JGCoreReceiver). */
    private static void tapNotification(String actionLink) throws PendingIntent.CanceledException {
        JPushInterface.showNotification(RuntimeEnvironment.getApplication(), 7, "星语回复了你", "去看看",
                "{\"action_link\":\"" + actionLink + "\"}");
        NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        shadowOf(nm).getNotification(7).contentIntent.send();
    }

    @Test
    public void notificationTapOpensSplashWhenLoggedOutAndTheChatWhenLoggedIn() throws Exception {
        String link = "zhunzhun://open?toWhere=ChatActivity&expert_id=9001";
        ChatLogin.newSessions();
        ChatLogin.agreeToPrivacyTerms(); // JPush starts and this device registers
        tapNotification(link);
        Intent splash = nextStarted();
        assertEquals("com.norvanex.zhunzhun.activity.SplashActivity", splash.getComponent().getClassName());
        assertEquals(link, splash.getDataString());

        ChatLogin.login("13800001503");
        // the login page's own start of the home screen comes first (on a slow machine, after the login's idle)
        Intent[] home = new Intent[1];
        assertTrue(ChatLogin.waitFor(() -> (home[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && home[0].getComponent().getClassName().equals(MainActivity.class.getName())));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        tapNotification(link);
        Intent chat = nextStarted();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("9001", chat.getStringExtra("expert_id"));
    }

    private static Activity openLink(String toWhere, String json) {
        String data = Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("zhunzhun://jump?toWhere=" + toWhere + "&data=" + Uri.encode(data)));
        return Robolectric.buildActivity(JumpClickActivity.class, link).setup().get();
    }

    @Test
    public void linkRouterOpensThePageNamedByToWhere() {
        // logged out: the login screen opens first, keeping where to go
        ChatLogin.newSessions();
        ChatLogin.agreeToPrivacyTerms();
        Activity router = openLink("ChatActivity", "{\"expert_id\":\"9001\"}");
        Intent[] login = new Intent[1];
        assertTrue(ChatLogin.waitFor(() -> (login[0] = shadowOf(router).getNextStartedActivity()) != null
                || (login[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        assertTrue(login[0].getComponent().getClassName(), login[0].getComponent().getClassName().contains("Login"));

        // after logging in, the kept link goes on to its page
        ChatLogin.login("13800001504");
        Intent[] kept = new Intent[1];
        assertTrue(ChatLogin.waitFor(() -> (kept[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && kept[0].getComponent().getClassName().equals(ChatActivity.class.getName())));
        assertEquals("9001", kept[0].getStringExtra("expert_id"));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        openLink("ChatActivity", "{\"expert_id\":\"9002\"}");
        Intent chat = nextStarted();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("9002", chat.getStringExtra("expert_id"));

        // an answer: the page for the order's item type comes from answer_details_type.json
        Activity answerRouter = openLink("AnswerDetailsActivity", "{\"order_id\":\"880001\",\"item_type\":\"2\"}");
        Intent answer = shadowOf(answerRouter).getNextStartedActivity();
        assertEquals("com.norvanex.zhunzhun.activity.DiceConsultDetailActivity", answer.getComponent().getClassName());
        assertEquals("880001", answer.getStringExtra("order_id"));

        // a page this version doesn't know
        openLink("NoSuchPage", "{}");
        assertEquals("请您更新版本后体验该服务~", ShadowToast.getTextOfLatestToast());
    }
}
