package com.norvanex.zhunzhun.web;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.norvanex.zhunzhun.AppTest;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.function.H5matchReport.OfficialWelfareActivity;
import com.norvanex.zhunzhun.function.newUser.NewUserDiscountActivityB;
import com.norvanex.zhunzhun.function.newUser.NewcomerWelfareActivityA;
import com.norvanex.zhunzhun.function.newUser.TarotSortActivity;
import com.norvanex.zhunzhun.function.speedDating.DatingSelectTypeActivity;
import com.norvanex.zhunzhun.utils.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** P1–P3, P8: the new-user pages, opened as the tabs open them, after an SMS login. */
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
        WebFlow.idle(1000);
        shown(R.id.btn_go_to_test).performClick();
        // no microphone permission here: the call starts from the permission page, for this expert
        android.content.Intent call = org.robolectric.Shadows.shadowOf(dating).getNextStartedActivity();
        assertEquals("com.norvanex.zhunzhun.activity.voice.PermissionCheckActivity", call.getComponent().getClassName());
        assertTrue(String.valueOf(call.getExtras()), String.valueOf(call.getExtras()).contains("9001"));
    }
}
