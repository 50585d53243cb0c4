package com.norvanex.zhunzhun.web;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.norvanex.zhunzhun.AppTest;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.function.H5matchReport.OfficialWelfareActivity;
import com.norvanex.zhunzhun.function.newUser.NewUserDiscountActivityB;
import com.norvanex.zhunzhun.function.newUser.NewcomerWelfareActivityA;
import com.norvanex.zhunzhun.function.newUser.TarotSortActivity;
import com.norvanex.zhunzhun.utils.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** P1–P3: the new-user pages, opened as the tabs open them, after an SMS login. */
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
        WebFlow.resetClickGuard();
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
}
