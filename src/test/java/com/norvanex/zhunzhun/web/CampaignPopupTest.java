package com.norvanex.zhunzhun.web;

import android.app.Activity;

import appserver.AppServer;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvanex.zhunzhun.AppRun;
import com.norvanex.zhunzhun.AppTest;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.activity.MainActivity;
import com.norvanex.zhunzhun.activity.MyAdvisoryOrderActivity;
import com.norvanex.zhunzhun.dialog.TDStrategyUniversalDialog;
import com.norvanex.zhunzhun.events.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** P6 coupon popups and P7 strategy popups, reached as the app reaches them. */
@RunWith(RobolectricTestRunner.class)
public class CampaignPopupTest extends AppTest {
    private static long sceneItemLists(String scene) {
        return server().requests("getH5NewUserItemList").stream().filter(r -> scene.equals(r.json().get("scene").getAsString())).count();
    }

    @Test
    public void leavingAnOrderAsksTheCouponStateOncePerUser() {
        WebFlow.login("13800007601");
        Activity host = WebFlow.host();
        MyAdvisoryOrderActivity.launch(host, 0);
        MyAdvisoryOrderActivity orders = WebFlow.next(host, MyAdvisoryOrderActivity.class);
        int states = server().requests("getH5NewUserState").size();
        // what ConsultDetailActivity.onBackPressed posts when the user leaves an order
        EventBus.getDefault().post(new MessageEvent(2001));
        assertTrue(WebFlow.waitFor(() -> sceneItemLists("specify_1") == 1));
        assertEquals(states + 1, server().requests("getH5NewUserState").size());
        // the app keeps its coupon dialogs switched off (CouponDialogUtils.isShowH5NewUserDialog)
        assertFalse(WebFlow.dialog() != null && WebFlow.shows(WebFlow.dialog().getWindow().getDecorView(), "VIP专属提问券"));
        // the specify_1 offer is made once per user: leaving again asks nothing more
        EventBus.getDefault().post(new MessageEvent(2001));
        WebFlow.settle(1500);
        assertEquals(1, sceneItemLists("specify_1"));
        assertEquals(states + 1, server().requests("getH5NewUserState").size());
        assertFalse(orders.isFinishing());
    }

    private static JsonObject task(String id, String type, String content) {
        return JsonParser.parseString("{\"taskId\":\"" + id + "\",\"projectId\":\"p1\",\"tzOffset\":8.0,\"currentVersion\":1,\"status\":1,"
                + "\"channelMsgType\":\"" + type + "\",\"channelId\":\"ch1\",\"pushMode\":3,\"isTargetUser\":true,\"clientQp\":\"{}\","
                + "\"pushId\":\"push-" + id + "\",\"groupContentList\":[{\"content\":" + content + "}]}").getAsJsonObject();
    }

    @Test
    public void strategyPopupAfterLoginClaimsItsCouponAndOpensItsPage() {
        server().addStrategyTask(task("pop1", "popup", "{\"type\":1,\"activity_id\":\"act_7\",\"popup_title\":\"限时礼包\","
                + "\"popup_content\":\"3张提问券\",\"popup_valid_date\":\"7天内有效\",\"popup_btn_content\":\"去使用\","
                + "\"popup_target_url\":\"zhunzhun://open?toWhere=MyAdvisoryOrderActivity\",\"index_list\":[{\"index\":0},{\"index\":2}]}"));
        server().addStrategyTask(task("ab1", "abtest", "{\"group_name\":\"home_layout\",\"group_result\":\"B\"}"));
        AppRun app = new AppRun(new PrintStream(new ByteArrayOutputStream(), true));
        Activity splash = app.run("wait:1600", "click:cb_privacy");
        // the user agrees, and the app's first strategy fetch is answered once the splash has closed, before the
        // next screen is up (the server holds its answers until then: a popup that came over a splash went with it)
        synchronized (server()) {
            WebFlow.dialog().findViewById(R.id.tv_confirm).performClick();
            assertTrue(until(splash::isFinishing, 5000));
        }
        // the A/B group is reported at once; the popup, pushed just before it, waits for a screen
        assertTrue(until(() -> server().requests("reportABTestResult").size() == 1, 10000));
        assertTrue(server().requests("reportABTestResult").get(0).body, server().requests("reportABTestResult").get(0).body.contains("home_layout"));
        // the next screens come up, and the user logs in
        Activity top = app.steps("wait:500", "wait:5000", "et_phone=13800007602", "click:checkbox_agree_to_login", "click:tv_get_captcha", "wait:500",
                "et_captcha=sms:13800007602", "wait:500", "click:btn_login_sms", "wait:3000");
        assertTrue(String.valueOf(top), top instanceof MainActivity);
        // the login screen's close shows it on the home screen, and it claims its coupons under the user's session
        assertTrue(until(() -> WebFlow.dialog() instanceof TDStrategyUniversalDialog, 15000));
        assertTrue(WebFlow.shows(WebFlow.dialog().getWindow().getDecorView(), "限时礼包"));
        assertTrue(until(() -> server().requests("receiveCoupon").size() == 1, 10000));
        AppServer.Request claimed = server().requests("receiveCoupon").get(0);
        assertEquals(server().userByPhone("13800007602").get("user_id").getAsString(), claimed.userId);
        JsonObject claim = claimed.json();
        assertEquals("act_7", claim.get("activity_id").getAsString());
        assertEquals("[0,2]", claim.get("index_list").toString());
        WebFlow.dialog().findViewById(R.id.tv_get).performClick();
        assertEquals(MyAdvisoryOrderActivity.class.getName(), WebFlow.waitStarted(top));
        app.close();
    }

    /** U6: once the user has logged in, the strategy fetches name the user, so the A/B group the operators set for that user is reported. */
    @Test
    public void abGroupOfTheLoggedInUserIsReported() {
        AppRun app = new AppRun(new PrintStream(new ByteArrayOutputStream(), true));
        app.run("wait:1600", "click:cb_privacy", "click:tv_confirm", "wait:5000", "et_phone=13800007603", "click:checkbox_agree_to_login",
                "click:tv_get_captcha", "wait:500", "et_captcha=sms:13800007603", "wait:500", "click:btn_login_sms", "wait:1000");
        server().setAbGroup(server().userByPhone("13800007603").get("user_id").getAsString(), "answer_layout", "answer_layout_B");
        // the app asks for its strategies every 10 s, the module at most three times a minute: within two minutes one is answered for this user
        assertTrue(String.valueOf(server().remoteConfigFetches()), until(() -> server().requests("reportABTestResult").stream()
                .anyMatch(r -> r.body.contains("answer_layout_B")), 130_000));
        app.close();
    }
}
