package com.norvanex.zhunzhun;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;

import com.google.gson.JsonObject;
import com.norvanex.zhunzhun.activity.MainActivity;
import com.norvanex.zhunzhun.customview.CheckNotifyPermissionDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs C1-C5 and A6: the main screen after SMS login, its four tabs, and the notification prompt. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsJobTest extends AppRunTest {
    /** What the screen printed after the given step. */
    private String after(String step) {
        String all = printed.toString();
        return all.substring(all.lastIndexOf("> " + step));
    }

    @Test
    public void eachTabShowsWhatTheServerReturns() {
        String phone = "13900000011";
        Activity top = app.run(LoginJobTest.steps(LoginJobTest.AGREE, LoginJobTest.smsLogin(phone)));
        assertTrue(printed.toString(), top instanceof MainActivity);
        JsonObject expert = server().catalogue().getAsJsonArray("experts").get(0).getAsJsonObject();
        String expertName = "\"" + expert.get("expert_nickname").getAsString() + "\"";
        // the landing tab (fortune, as the app's landing A/B answers) lists the recommended experts
        String landing = after("wait:1000");
        assertTrue(landing, landing.contains("rv_recommend_list") && landing.contains(expertName));

        app.steps("click:layout_home", "wait:500", "click:layout_message", "wait:500", "click:layout_person", "wait:500");
        String home = after("click:layout_home");
        assertTrue(home, home.contains("talentRecyclerView") && home.contains(expertName));
        String messages = after("click:layout_message");
        assertTrue(messages, messages.contains("recyclerViewTarotist") && messages.contains("\"问答通知\""));
        JsonObject user = server().userByPhone(phone);
        String me = after("click:layout_person");
        assertTrue(me, me.contains("tv_name \"" + user.get("nickname").getAsString() + "\""));
        assertTrue(me, me.contains("tv_userid \"" + user.get("display_id").getAsString() + "\""));
        // each tab asked under the user's session
        String userId = user.get("user_id").getAsString();
        assertEquals(userId, server().requests("getChatMessageList").get(0).userId);
        assertEquals(userId, server().requests("queryWalletBalance").get(0).userId);
    }

    @Test
    public void withNotificationsOffTheMainScreenOffersTheirSettings() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(nm).setNotificationsEnabled(false);
        app.run(LoginJobTest.steps(LoginJobTest.AGREE, LoginJobTest.smsLogin("13900000012")));
        assertTrue(printed.toString(), ShadowDialog.getLatestDialog() instanceof CheckNotifyPermissionDialog);
        app.steps("click:btn_sure");
        assertTrue(printed.toString(), after("click:btn_sure").contains("started outside the app: android.settings.APP_NOTIFICATION_SETTINGS"));
    }

    /** C2: on the Q&A tab, an expert's ranking badge opens the ranking page of her first honour. */
    @Test
    public void rankingBadgeOpensTheRankingPage() {
        app.run(LoginJobTest.steps(LoginJobTest.AGREE, LoginJobTest.smsLogin("13900350101")));
        app.steps("click:layout_home", "wait:1000", "row:talentRecyclerView:1:ll_ranking");
        assertTrue(printed.toString(), after("row:talentRecyclerView:1:ll_ranking").contains("started .activity.PrivateWebViewActivity"));
    }

    /** C5: on the fortune tab, an expert card's 咨询 opens the chat with her. */
    @Test
    public void expertCardConsultOpensTheChat() {
        app.run(LoginJobTest.steps(LoginJobTest.AGREE, LoginJobTest.smsLogin("13900350104")));
        app.steps("wait:1000", "row:rv_recommend_list:1:btn_consult");
        assertTrue(printed.toString(), after("row:rv_recommend_list:1:btn_consult").contains("started .im.activity.ChatActivity"));
    }

    /** C1: the fortune tab's newcomer card: its coupon, unused on the server, opens the welfare page. */
    @Test
    public void newcomerCouponOpensTheWelfarePage() {
        app.run(LoginJobTest.steps(LoginJobTest.AGREE, LoginJobTest.smsLogin("13900000013")));
        assertTrue(until(() -> !server().requests("/getNewUserState").isEmpty(), 5000));
        app.steps("wait:1000", "click:btn_coupon_free");
        assertTrue(printed.toString(), after("click:btn_coupon_free").contains("started .function.newUser.NewcomerWelfareActivityA"));
    }
}
