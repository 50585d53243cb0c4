package com.norvanex.zhunzhun.im;

import android.content.Intent;

import com.norvanex.zhunzhun.AppTest;
import com.norvanex.zhunzhun.TarotApplication;
import com.norvanex.zhunzhun.bean.RtcTokenBean;
import com.norvanex.zhunzhun.dependencies.agora.AgoraVoiceManager;
import com.norvanex.zhunzhun.dependencies.jpush.JGPushManager;
import com.norvanex.zhunzhun.dependencies.jpush.OpenClickActivity;
import com.norvanex.zhunzhun.dependencies.jpush.PushMessageService;
import com.norvanex.zhunzhun.im.activity.ChatActivity;
import com.norvanex.zhunzhun.im.activity.ReportExpertActivity;
import com.norvanex.zhunzhun.utils.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.jpush.android.api.NotificationMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** S1 JPush setup (the token reaches the server), S3 the push services' and the vendor channel's clicks, S7 the RTC token. */
@RunWith(RobolectricTestRunner.class)
public class PushSetupJobsTest extends AppTest {
    private static final String LINK = "zhunzhun://open?toWhere=ChatActivity&expert_id=9001";

    private static Intent started() {
        ChatLogin.idle(300);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void pushTokenIsSubmittedOnLoginAndWhenItChanges() {
        ChatLogin.login("13800001509");
        String token = TarotApplication.getRegistrationId();
        assertFalse(token.isEmpty());
        assertTrue(ChatLogin.waitFor(() -> server().requests("submitVersionCode").stream()
                .anyMatch(r -> token.equals(r.json().get("registration_id").getAsString()))));
        // the push SDK registers anew: the new id goes to the server; the same id again is not sent twice
        server().clearRequests();
        JGPushManager.getInstance().onReceivedToken("jpush-renewed-1");
        JGPushManager.getInstance().onReceivedToken("jpush-renewed-1");
        assertTrue(ChatLogin.waitFor(() -> !server().requests("submitVersionCode").isEmpty()));
        ChatLogin.idle(500);
        assertEquals(1, server().requests("submitVersionCode").size());
        assertEquals("jpush-renewed-1", server().requests("submitVersionCode").get(0).json().get("registration_id").getAsString());
    }

    /** The vendor channel opens OpenClickActivity with JPush's JMessageExtra; JPush's service hears notification taps. */
    @Test
    public void vendorAndServiceClicksOpenTheLinkedPage() {
        ChatLogin.newSessions();
        ChatLogin.agreeToPrivacyTerms();
        String extra = "{\"msg_id\":\"5001\",\"rom_type\":2,\"n_title\":\"星语回复了你\",\"n_content\":\"去看看\","
                + "\"n_extras\":{\"action_link\":\"" + LINK + "\"}}";
        Intent vendor = new Intent(RuntimeEnvironment.getApplication(), OpenClickActivity.class).putExtra("JMessageExtra", extra);
        Robolectric.buildActivity(OpenClickActivity.class, vendor).create(); // it finishes in onCreate: not started
        Intent splash = started();
        assertEquals("com.norvanex.zhunzhun.activity.SplashActivity", splash.getComponent().getClassName());
        assertEquals(LINK, splash.getDataString());

        ChatLogin.login("13800001510");
        Robolectric.buildActivity(OpenClickActivity.class, vendor).create(); // it finishes in onCreate: not started
        assertTrue(opened(i -> LINK.equals(i.getDataString()) && i.getBooleanExtra("isPushData", false)));

        NotificationMessage tapped = new NotificationMessage();
        tapped.notificationExtras = "{\"action_link\":\"" + LINK + "\"}";
        Robolectric.buildService(PushMessageService.class).create().get().onNotifyMessageOpened(RuntimeEnvironment.getApplication(), tapped);
        // the link opens (as the router's intent, or the chat itself when the main screen is alive)
        assertTrue(opened(i -> LINK.equals(i.getDataString()) || i.getComponent() != null
                && i.getComponent().getClassName().equals(ChatActivity.class.getName()) && "9001".equals(i.getStringExtra("expert_id"))));
    }

    /** Whether the app started a page that fits (the started pages are the whole app's: the login's main screen among them). */
    private static boolean opened(java.util.function.Predicate<Intent> fits) {
        boolean[] seen = new boolean[1];
        ChatLogin.waitFor(() -> {
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) seen[0] |= fits.test(i);
            return seen[0];
        });
        return seen[0];
    }

    @Test
    public void rtcTokenForAChannel() {
        ChatLogin.login("13800001511");
        RtcTokenBean[] got = new RtcTokenBean[1];
        AgoraVoiceManager.INSTANCE.getRtcToken("room_9001", false, t -> {
            got[0] = t;
            return kotlin.Unit.INSTANCE;
        }, () -> kotlin.Unit.INSTANCE);
        assertTrue(ChatLogin.waitFor(() -> got[0] != null));
        assertEquals("room_9001", got[0].getData().getAgora_channel_name());
        assertFalse(got[0].getData().getAgora_access_token().isEmpty());
    }

    /** S9: the lifecycle listener tells foreground from background; a date change restarts the app at its launcher. */
    @Test
    public void backgroundForegroundAndDateChange() {
        ChatLogin.newSessions();
        ChatLogin.agreeToPrivacyTerms();
        ActivityController<ReportExpertActivity> page = Robolectric.buildActivity(ReportExpertActivity.class).setup();
        assertFalse(Global.isRunInBackground);
        page.pause().stop();
        assertTrue(Global.isRunInBackground);
        page.start().resume();
        assertFalse(Global.isRunInBackground);

        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_DATE_CHANGED));
        ChatLogin.idle(100);
        assertEquals("com.norvanex.zhunzhun.activity.SplashActivity", started().getComponent().getClassName());
    }
}
