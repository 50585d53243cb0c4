package com.norvanex.zhunzhun.web;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.norvanex.zhunzhun.AppRun;
import com.norvanex.zhunzhun.AppTest;
import com.norvanex.zhunzhun.LoginJobTest;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.function.H5matchReport.OfficialWelfareActivity;
import com.norvanex.zhunzhun.function.newUser.NewUserCouponPayActivity;
import com.norvanex.zhunzhun.function.newUser.NewUserDiscountActivityB;
import com.norvanex.zhunzhun.function.newUser.NewcomerWelfareActivityA;
import com.norvanex.zhunzhun.function.newUser.TarotSortActivity;
import com.norvanex.zhunzhun.function.speedDating.DatingSelectTypeActivity;
import com.norvanex.zhunzhun.utils.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** P1–P3, P8: the new-user pages, opened as the tabs open them, after an SMS login; the new-user checkout from an ad's install. */
@RunWith(RobolectricTestRunner.class)
public class NewUserJobsTest extends AppTest {
    @Test
    public void newcomerWelfareListsTheServerGuidesAndOpensTarot() {
        WebFlow.login("13800007401");
        Activity host = WebFlow.host();
        NewcomerWelfareActivityA.Companion.launch(host, 1);
        NewcomerWelfareActivityA page = WebFlow.next(host, NewcomerWelfareActivityA.class);
        assertTrue(WebFlow.waitFor(() -> WebFlow.shows(page, "新人免费问塔罗")));
        assertTrue(WebFlow.shows(page, "极速速配"));
        RecyclerView list = page.findViewById(R.id.new_comer_recyclerView);
        assertEquals(4, list.getAdapter().getItemCount());
        WebFlow.idle(1000);
        list.getChildAt(0).performClick();
        TarotSortActivity sort = WebFlow.next(page, TarotSortActivity.class);
        WebFlow.click(sort, R.id.ll_top);
        assertEquals("com.norvanex.zhunzhun.activity.AskQuestionsActivity", WebFlow.started(sort));
    }

    @Test
    public void newUserDiscountShowsTheUsersCouponsAndFreeMinutes() {
        WebFlow.login("13800007402");
        Activity host = WebFlow.host();
        NewUserDiscountActivityB.Companion.launch(host);
        NewUserDiscountActivityB page = WebFlow.next(host, NewUserDiscountActivityB.class);
        assertTrue(WebFlow.waitFor(() -> WebFlow.shows(page, "免费5分钟")));
        assertTrue(WebFlow.shows(page, "与塔罗师免费语音5分钟"));
        assertTrue(WebFlow.shows(page, "免费提问"));
        assertTrue(WebFlow.shows(page, "去追问"));
        assertTrue(WebFlow.shows(page, "去解锁"));
        // the server counts a user without a paid order as new
        assertEquals(1, Global.isNewUser);
        // a free follow-up before any answer: the app explains it first
        RecyclerView list = page.findViewById(R.id.rv_couple);
        WebFlow.idle(1000);
        list.getChildAt(1).findViewById(R.id.tv_ask_price).performClick();
        WebFlow.idle(500);
        assertTrue(WebFlow.dialog() != null);
        WebFlow.dialog().dismiss();
        WebFlow.click(page, R.id.btn_chat_free);
        assertEquals("com.norvanex.zhunzhun.activity.MainActivity", WebFlow.started(page));
    }

    @Test
    public void officialWelfareNeedsLoginThenOpensTheOffers() {
        Activity host = WebFlow.host();
        OfficialWelfareActivity.Companion.launch(host);
        OfficialWelfareActivity page = WebFlow.next(host, OfficialWelfareActivity.class);
        WebFlow.click(page, R.id.official_tarot);
        String started = WebFlow.waitStarted(page);
        assertTrue(started, started.contains("Login"));
        WebFlow.login("13800007403");
        WebFlow.click(page, R.id.official_tarot);
        assertEquals(TarotSortActivity.class.getName(), WebFlow.started(page));
        WebFlow.click(page, R.id.official_chat);
        assertEquals("com.norvanex.zhunzhun.function.speedDating.DatingSelectTypeActivity", WebFlow.started(page));
    }

    /** The shown view of this id in the topmost window that has one (popup windows included). */
    private static View shown(int id) {
        try {
            Object g = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
            String[] names = (String[]) g.getClass().getMethod("getViewRootNames").invoke(g);
            for (int i = names.length - 1; i >= 0; i--) {
                View v = ((View) g.getClass().getMethod("getRootView", String.class).invoke(g, names[i])).findViewById(id);
                if (v != null && v.isShown()) return v;
            }
            return null;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void speedDatingSearchesThenShowsTheMatchedExpertToCall() {
        WebFlow.login("13800007404");
        Activity host = WebFlow.host();
        DatingSelectTypeActivity.Companion.launch(host);
        DatingSelectTypeActivity dating = WebFlow.next(host, DatingSelectTypeActivity.class);
        WebFlow.click(dating, R.id.btn_dating);
        // the radar searches first (SearchPopupWin)
        assertTrue(com.norvanex.zhunzhun.function.speedDating.popwin.SearchPopupWin.Companion.getSearchPopupWin() != null);
        // after the radar's 3-4 s the match card names the expert
        assertTrue(WebFlow.waitFor(() -> shown(R.id.tv_talent_name) != null));
        assertEquals("星语", ((android.widget.TextView) shown(R.id.tv_talent_name)).getText().toString());
        assertTrue(shown(R.id.radar_view) == null);
        // 换一换: the next expert who fits (安然), then none is left and she stays
        WebFlow.idle(1000);
        shown(R.id.ll_refresh).performClick();
        assertTrue(WebFlow.waitFor(() -> "安然".equals(((android.widget.TextView) shown(R.id.tv_talent_name)).getText().toString())));
        WebFlow.idle(1000);
        shown(R.id.ll_refresh).performClick();
        assertTrue(WebFlow.waitFor(() -> dating.getString(R.string.str_match_expert_no).equals(String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()))));
        assertEquals("安然", ((android.widget.TextView) shown(R.id.tv_talent_name)).getText().toString());
        WebFlow.idle(1000);
        shown(R.id.btn_go_to_test).performClick();
        // no microphone permission here: the call starts from the permission page, for this expert
        android.content.Intent call = org.robolectric.Shadows.shadowOf(dating).getNextStartedActivity();
        assertEquals("com.norvanex.zhunzhun.activity.voice.PermissionCheckActivity", call.getComponent().getClassName());
        assertTrue(String.valueOf(call.getExtras()), String.valueOf(call.getExtras()).contains("9003"));
    }

    /** From the start, the Q&A tab's speed dating: closing the radar search stops its dots, whose text then stays as it was. */
    @Test
    public void speedDatingSearchClosedStopsItsDots() {
        AppRun app = new AppRun(new PrintStream(new ByteArrayOutputStream(), true));
        app.run(LoginJobTest.steps(LoginJobTest.AGREE, LoginJobTest.smsLogin("13900320102")));
        app.steps("click:layout_home", "wait:500", "click:goto_speed_dating", "wait:1500", "click:btn_dating", "wait:1000", "click:iv_close_search");
        View popup = com.norvanex.zhunzhun.function.speedDating.popwin.SearchPopupWin.Companion.getSearchPopupWin().getContentView();
        android.widget.TextView dots = popup.findViewById(R.id.dotView);
        java.util.Set<String> shown = new java.util.HashSet<>();
        for (int i = 0; i < 8; i++) {
            app.steps("wait:250");
            shown.add(dots.getText().toString());
        }
        assertEquals(shown.toString(), 1, shown.size());
        app.close();
    }

    /** From an ad's install to the new-user checkout: the user holds the new-user coupon, so the price is less it and the order takes it. */
    @Test
    public void newUserFromAnAdChecksOutWithTheNewUserCoupon() {
        AppRun app = new AppRun(new PrintStream(new ByteArrayOutputStream(), true));
        app.run(LoginJobTest.steps(new String[]{"adclick:douyin:ad_1001"}, LoginJobTest.AGREE, LoginJobTest.smsLogin("13900320101")));
        Activity pay = app.steps("wait:2000", "js:AndroidSDK.tarotPay:{\"question_des\":\"最近感情怎么样\",\"item_id\":1,"
                + "\"card_info\":[{\"card_str\":\"0\"},{\"card_str\":\"1\"},{\"card_str\":\"2\"}]}", "wait:2500");
        assertTrue(String.valueOf(pay), pay instanceof NewUserCouponPayActivity);
        android.widget.TextView price = pay.findViewById(R.id.tv_pay_price);
        assertTrue(price.getText().toString(), until(() -> "9.9".equals(price.getText().toString()), 5000)); // 19.9 less 10
        // of the coupon's 2000, 1286 were received before the server started, and this user holds one
        int received = Integer.parseInt(((android.widget.TextView) pay.findViewById(R.id.tv_total_count)).getText().toString().replaceAll("\\D", ""));
        int left = Integer.parseInt(((android.widget.TextView) pay.findViewById(R.id.tv_remain_count)).getText().toString().replaceAll("\\D", ""));
        assertTrue(received + " received", received > 1286 && received + left == 2000);
        app.steps("click:tv_go_pay");
        assertTrue(until(() -> ((NewUserCouponPayActivity) pay).getSupportFragmentManager().findFragmentByTag("OnlineServiceDialog") != null, 5000));
        app.steps("click:tv_agree");
        assertTrue(until(() -> !server().orders(Global.USER_ID).isEmpty(), 5000));
        JsonObject order = server().orders(Global.USER_ID).get(0);
        assertEquals(order.get("resource_id").getAsInt(), order.getAsJsonObject("params").get("resource_id").getAsInt());
        assertEquals("990", order.get("gross").getAsString());
        assertEquals(0, order.get("pay_status").getAsInt());
        app.close();
    }

    /** The guide list comes back with two guides (descriptions of one word each): the compact row shows both. */
    @Test
    public void newcomerWelfareShowsTwoGuidesInTheCompactRow() {
        WebFlow.login("13800007405");
        Activity host = WebFlow.host();
        NewcomerWelfareActivityA.Companion.launch(host, 1);
        NewcomerWelfareActivityA page = WebFlow.next(host, NewcomerWelfareActivityA.class);
        assertTrue(WebFlow.waitFor(() -> WebFlow.shows(page, "星盘合盘解读")));
        // as the list request's reply does: the list refilled with two of the server's guides, then shown
        java.util.List<com.norvanex.zhunzhun.bean.NewUserGuideListBean.DataBean> two = new java.util.ArrayList<>(page.getItemList().subList(1, 3));
        page.getItemList().clear();
        page.getItemList().addAll(two);
        page.selectUI();
        WebFlow.idle(1000);
        RecyclerView few = page.findViewById(R.id.new_comer_recyclerView_few);
        assertEquals(2, few.getChildCount());
        assertTrue(WebFlow.shows(few, "看看你们合不合"));
        assertTrue(WebFlow.shows(few, "今年运势早知道"));
    }
}
