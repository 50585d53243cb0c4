package com.norvanex.zhunzhun.voice;

import android.Manifest;
import android.app.Activity;
import android.view.View;

import com.norvanex.zhunzhun.AppTest;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.customview.RewardItemPopupWin;
import com.norvanex.zhunzhun.function.voiceRoom.VoiceRoomQueueActivity;
import com.norvanex.zhunzhun.function.voiceRoom.VoiceRoomSelectActivity;
import com.norvanex.zhunzhun.function.voiceRoom.activity.VoiceRoomActivity;
import com.norvanex.zhunzhun.function.voiceRoom.activity.VoiceRoomRechargeActivity;
import com.norvanex.zhunzhun.utils.Global;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.norvanex.zhunzhun.voice.VoiceSteps.click;
import static com.norvanex.zhunzhun.voice.VoiceSteps.loginToMain;
import static com.norvanex.zhunzhun.voice.VoiceSteps.next;
import static com.norvanex.zhunzhun.voice.VoiceSteps.shows;
import static com.norvanex.zhunzhun.voice.VoiceSteps.text;
import static com.norvanex.zhunzhun.voice.VoiceSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** In a live room with coins: K4 the room's top-up paid, K3 the mic queue joined and left, gifts given in the room. */
@RunWith(RobolectricTestRunner.class)
public class VoiceRoomPaidJobsTest extends AppTest {

    @After
    public void unpaidAgain() {
        WXAPIFactory.answerPaidForTest(false);
    }

    private static VoiceRoomActivity room(String phone) {
        Activity main = loginToMain(phone);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        VoiceRoomActivity.Companion.launch(main, "9001", "room_9001", null);
        VoiceRoomActivity room = next(main, 3000);
        assertTrue(until(() -> room.getVoiceRoomInfo() != null, 3000));
        return room;
    }

    /** The service agreement the first payment or gift asks for. */
    private static void agreeIfAsked() {
        if (until(() -> VoiceSteps.dialog() != null && VoiceSteps.dialog().findViewById(R.id.tv_agree) != null, 1500)) {
            click(VoiceSteps.dialog().findViewById(R.id.tv_agree));
        }
    }

    /** The tier at this position (0: 6 yuan, 1: 30 yuan) by WeChat on the room's top-up page, paid once the test marks the order paid. */
    private static void payTopUp(VoiceRoomRechargeActivity topUp, int tier) {
        androidx.recyclerview.widget.RecyclerView tiers = topUp.findViewById(R.id.rv_recharge);
        assertTrue(until(() -> tiers.getChildCount() > tier, 3000));
        click(tiers.getChildAt(tier));
        WXAPIFactory.answerPaidForTest(true);
        click(topUp.findViewById(R.id.rl_we_chat_pay));
        agreeIfAsked();
        assertTrue(until(() -> !server().orders(Global.USER_ID).isEmpty(), 5000));
        assertTrue(server().markPaid(server().orders(Global.USER_ID).get(0).get("order_id").getAsString()));
        assertNotNull(next(topUp, 3000));
        assertTrue(until(topUp::isFinishing, 5000));
    }

    @Test
    public void paidTopUpLetsTheUserQueueForTheMicAndCancel() {
        VoiceRoomActivity room = room("13900001441");
        click(room.findViewById(R.id.view_shangmai));
        VoiceRoomSelectActivity select = next(room, 3000);
        click(select.findViewById(R.id.go_to_recharge));
        VoiceRoomRechargeActivity topUp = next(select, 3000);
        // K4: no coins yet; the mic needs 5 minutes at 星语's 6 a minute
        assertEquals("0", text(topUp, R.id.tv_balance));
        assertEquals("30", text(topUp, R.id.tv_need_pay));
        payTopUp(topUp, 1);

        // K3: 30 yuan is 5 minutes: the queue takes the user, on the private mic chosen here
        click(select.findViewById(R.id.ll_select_private));
        assertTrue(shows(select.findViewById(R.id.layout_vr_price), "私密连麦每分钟自动扣除"));
        click(select.findViewById(R.id.tv_add_queue));
        assertTrue(until(select::isFinishing, 3000));
        assertTrue(shows(select.findViewById(R.id.layout_vr_payment), "30.0"));
        assertTrue(server().requests("/enterMicQueue").get(0).body.contains("\"vc_type\":\"1\""));
        assertTrue(until(() -> "排队人数：1".equals(text(room, R.id.tv_maixu)) && room.getMic_status() == 0, 3000));

        click(room.findViewById(R.id.tv_maixu));
        VoiceRoomQueueActivity queue = next(room, 3000);
        assertTrue(until(() -> shows(queue.findViewById(R.id.rv_queue), "用户1441"), 3000));
        assertEquals("连麦列表（1）", text(queue, R.id.tv_title));
        assertEquals("取消排麦", text(queue, R.id.tv_add_queue));
        click(queue.findViewById(R.id.tv_add_queue));
        assertTrue(queue.isFinishing());
        assertTrue(until(() -> server().requests("/cancelMic").size() == 1, 3000));
        assertTrue(until(() -> "排队人数：0".equals(text(room, R.id.tv_maixu)) && room.getMic_status() == -1, 3000));
    }

    /**
     * Gifts in the room (RewardItemPopupWin, rewardLive), coins from the popup's top-up (K4); with 5.00 left,
     * the star (5.20) is refused in the popup: the low-balance toast and the room's top-up page, no gift sent.
     */
    @Test
    public void giftInTheRoomAfterATopUpShowsInTheChatAndLowersTheBalance() {
        VoiceRoomActivity room = room("13900001442");
        click(room.findViewById(R.id.iv_reward));
        assertTrue(until(() -> RewardItemPopupWin.Companion.getRewardItemPopupWin() != null
                && RewardItemPopupWin.Companion.getRewardItemPopupWin().isShowing(), 3000));
        View gifts = RewardItemPopupWin.Companion.getRewardItemPopupWin().getContentView();
        assertTrue(until(() -> shows(gifts.findViewById(R.id.reward_recycler_view), "玫瑰"), 3000));

        click(gifts.findViewById(R.id.tv_recharge));
        VoiceRoomRechargeActivity topUp = next(room, 3000);
        payTopUp(topUp, 0);
        assertTrue(until(() -> shows(gifts.findViewById(R.id.tv_balance), "6.0"), 3000));

        // the rose (1 coin) to 星语 in this room: the room's chat shows the gift, the popup closes
        server().clearRequests();
        click(gifts.findViewById(R.id.tv_go_to_reward));
        agreeIfAsked();
        assertTrue(until(() -> server().requests("/rewardLive").size() == 1, 3000));
        assertTrue(server().requests("/rewardLive").get(0).body.contains("room_9001"));
        assertTrue(until(() -> shows(room.findViewById(R.id.chatroom_messages_view), "玫瑰"), 3000));
        assertTrue(until(() -> !RewardItemPopupWin.Companion.getRewardItemPopupWin().isShowing(), 3000));
        assertEquals(500, server().wallet(Global.USER_ID).get("balance").getAsInt());
        click(room.findViewById(R.id.iv_reward));
        View again = RewardItemPopupWin.Companion.getRewardItemPopupWin().getContentView();
        assertTrue(until(() -> shows(again.findViewById(R.id.tv_balance), "5.0"), 3000));

        // the star (520 fen) with 500 fen left: refused before any request, the top-up page opens
        androidx.recyclerview.widget.RecyclerView gifts2 = again.findViewById(R.id.reward_recycler_view);
        assertTrue(until(() -> shows(gifts2.getChildAt(1), "星星"), 3000));
        click(gifts2.getChildAt(1));
        server().clearRequests();
        click(again.findViewById(R.id.tv_go_to_reward));
        agreeIfAsked();
        Activity topUpAgain = next(room, 3000);
        assertEquals(0, server().requests("/rewardLive").size());
        assertEquals(VoiceRoomRechargeActivity.class, topUpAgain.getClass());
        assertEquals("余额不足，请先充值", ShadowToast.getTextOfLatestToast());
        assertEquals(500, server().wallet(Global.USER_ID).get("balance").getAsInt());
    }
}
