package com.norvanex.zhunzhun.voice;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;

import com.norvanex.zhunzhun.AppTest;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.activity.SplashActivity;
import com.norvanex.zhunzhun.activity.voice.ExpertDetailActivity;
import com.norvanex.zhunzhun.activity.voice.PermissionCheckActivity;
import com.norvanex.zhunzhun.function.speedDating.DatingSelectTypeActivity;
import com.jaygoo.widget.RangeSeekBar;
import com.norvanex.zhunzhun.utils.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.norvanex.zhunzhun.voice.VoiceSteps.click;
import static com.norvanex.zhunzhun.voice.VoiceSteps.dialog;
import static com.norvanex.zhunzhun.voice.VoiceSteps.loginToMain;
import static com.norvanex.zhunzhun.voice.VoiceSteps.next;
import static com.norvanex.zhunzhun.voice.VoiceSteps.shows;
import static com.norvanex.zhunzhun.voice.VoiceSteps.text;
import static com.norvanex.zhunzhun.voice.VoiceSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J1 expert profile and follow, J4 the call's permission and wallet checks, J5 reserving a busy expert, P8 speed dating. */
@RunWith(RobolectricTestRunner.class)
public class ExpertJobsTest extends AppTest {

    private static ExpertDetailActivity openExpert(Activity from, String expertId) {
        ExpertDetailActivity.Companion.launch(from, expertId, "", 1, 0);
        ExpertDetailActivity detail = next(from, 3000);
        assertNotNull(detail);
        return detail;
    }

    @Test
    public void profileShowsTheExpertAndFollowStaysOnTheServer() {
        Activity main = loginToMain("13900001401");
        SplashActivity.getAppPayItemListData(); // the price list, as the splash loads it
        assertTrue(until(() -> !SplashActivity.payItemListBean.isEmpty(), 3000));
        ExpertDetailActivity detail = openExpert(main, "9001");
        assertEquals("星语", text(detail, R.id.tv_talent_name));
        assertEquals("十年塔罗经验，擅长情感与事业问题", text(detail, R.id.tv_talent_desc));
        assertTrue("reviews", shows(detail.findViewById(R.id.comment_recycler_view), "小满"));
        // the chat package card: its messages and price (the title bar's own name does not take its place)
        assertTrue(until(() -> shows(detail.findViewById(R.id.layout_chat_package), "30条文字咨询套餐") && shows(detail.findViewById(R.id.layout_chat_package), "¥19"), 3000));
        assertEquals("+ 关注", text(detail, R.id.tv_follow));

        click(detail.findViewById(R.id.tv_follow));
        assertTrue(until(() -> text(detail, R.id.tv_follow).equals("已关注"), 3000));
        assertTrue(server().follows(Global.USER_ID).contains("9001"));

        // opened again, the profile reads the follow back from the server
        ExpertDetailActivity again = openExpert(main, "9001");
        assertTrue(until(() -> text(again, R.id.tv_follow).equals("已关注"), 3000));
    }

    @Test
    public void callAsksForTheMicrophoneThenChecksTheWallet() {
        Activity main = loginToMain("13900001402");
        ExpertDetailActivity detail = openExpert(main, "9001");
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);

        // no microphone permission: the permission page opens with the expert
        click(detail.findViewById(R.id.ll_goToVoiceChat));
        assertTrue(until(() -> shadowOf(detail).peekNextStartedActivity() != null, 3000));
        Intent ask = shadowOf(detail).getNextStartedActivity();
        assertEquals(PermissionCheckActivity.class.getName(), ask.getComponent().getClassName());

        // granted: the expert is free, but the wallet (unpaid, 0 coins) is below the 6 coins a minute
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        server().clearRequests();
        click(detail.findViewById(R.id.ll_goToVoiceChat));
        assertTrue(until(() -> dialog() != null && shows(dialog().getWindow().getDecorView(), "余额"), 5000));
        Dialog recharge = dialog();
        assertTrue(shows(recharge.getWindow().getDecorView(), "余额: 0星币"));
        assertTrue(shows(recharge.getWindow().getDecorView(), "6星币/分钟"));
        assertEquals(1, server().requests("/getExpChatStatus").size());
        assertEquals(1, server().requests("/getChatResource").size());
        // no call was started: no RTC token asked, no call screen
        assertTrue(server().requests("/getCommToken").isEmpty());
        assertFalse(until(() -> shadowOf(detail).peekNextStartedActivity() != null, 500));
    }

    @Test
    public void offlineExpertIsReservedOnceAndTheUserWaitsForTheNotice() {
        Activity main = loginToMain("13900001403");
        ExpertDetailActivity detail = openExpert(main, "9002");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);

        // the expert is offline: the app offers a place in the queue with the wait the server gives
        click(detail.findViewById(R.id.ll_goToVoiceChat));
        assertTrue(until(() -> dialog() != null && dialog().findViewById(R.id.btn_reserve_confirm) != null, 5000));
        assertEquals("10", ((android.widget.TextView) dialog().findViewById(R.id.tv_reserve_wait_big)).getText().toString());
        click(dialog().findViewById(R.id.btn_reserve_confirm));
        assertTrue(until(() -> server().requests("/reserveVoiceChat").size() == 1, 3000));
        assertTrue(until(() -> "已预约成功，请稍后收到官方通知再发起连麦".equals(ShadowToast.getTextOfLatestToast()), 3000));
        assertTrue(server().requests("/reserveVoiceChat").get(0).body.contains("\"expert_id\":\"9002\""));

        // a second tap finds the reservation: no second one, the same notice
        ShadowToast.reset();
        click(detail.findViewById(R.id.ll_goToVoiceChat));
        assertTrue(until(() -> "已预约成功，请稍后收到官方通知再发起连麦".equals(ShadowToast.getTextOfLatestToast()), 3000));
        assertEquals(1, server().requests("/reserveVoiceChat").size());
    }

    /** J5: for a user with live rooms (the page's voice section shows), an offline expert's page shows its booking row; booking shows the wait and the time it was made. */
    @Test
    public void offlineExpertsPageShowsItsBookingRowAndTheReservationsTime() {
        Activity main = loginToMain("13800000123");
        ExpertDetailActivity detail = openExpert(main, "9002");
        android.view.View row = detail.findViewById(R.id.ll_booking_voice_chat);
        assertTrue(until(() -> row.isShown() && shows(row, "预约后老师空闲时将优先联系你"), 3000));
        assertEquals("预约连麦", text(detail, R.id.text_view1));

        // 预约连线: the row shows the wait and the time the reservation was made, by the app's clock
        java.text.SimpleDateFormat hhmm = new java.text.SimpleDateFormat("HH:mm");
        String before = hhmm.format(new java.util.Date());
        click(detail.findViewById(R.id.btn_reserve_voice_chat));
        assertTrue(until(() -> "已预约连麦".equals(text(detail, R.id.text_view1)), 3000));
        String after = hhmm.format(new java.util.Date());
        assertTrue(text(detail, R.id.btn_reserve_voice_chat).startsWith("已预约，预计等待"));
        String hint = text(detail, R.id.tv_reserve_hint);
        assertTrue(hint, hint.equals("预约时间：" + before) || hint.equals("预约时间：" + after));
    }

    @Test
    public void speedDatingFindsAFreeExpertInThePriceRangeOrSaysNone() {
        Activity main = loginToMain("13900001404");
        DatingSelectTypeActivity.Companion.launch(main);
        DatingSelectTypeActivity dating = next(main, 3000);
        assertNotNull(dating);

        // 0 to 1 coin a minute holds none of the experts
        ((RangeSeekBar) dating.findViewById(R.id.rangeSeekBar)).setProgress(0f, 1f);
        click(dating.findViewById(R.id.btn_dating));
        assertTrue(until(() -> dialog() != null && dialog().findViewById(R.id.btn_cancel_fail) != null, 8000));
        assertTrue(shows(dialog().getWindow().getDecorView(), "暂未匹配到老师"));
        assertTrue(server().requests("/flashMatch").get(0).body.contains("\"price_range\":\"0-100\""));
        click(dialog().findViewById(R.id.btn_cancel_fail));

        // the default range (4 to 12 coins a minute), a woman, about love (one choice each): a free expert open to calls is matched and shown
        ((RangeSeekBar) dating.findViewById(R.id.rangeSeekBar)).setProgress(4f, 12f);
        click(((ViewGroup) dating.findViewById(R.id.sexLabelsView)).getChildAt(2));
        click(((ViewGroup) dating.findViewById(R.id.askLabelsView)).getChildAt(1));
        assertEquals("恋爱", DatingSelectTypeActivity.Companion.getAskSelect());
        click(dating.findViewById(R.id.btn_dating));
        assertTrue(until(() -> dating.getFlashMatchBean() != null && dating.getFlashMatchBean().getData() != null, 5000));
        assertEquals("9001", dating.getFlashMatchBean().getData().getExpert_id());
        String search = server().requests("/flashMatch").get(1).body;
        assertTrue(search, search.contains("\"sex\":0") && search.contains("\"price_range\":\"400-1200\""));
    }
}
