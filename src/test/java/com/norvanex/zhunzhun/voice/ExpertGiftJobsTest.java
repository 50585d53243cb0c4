package com.norvanex.zhunzhun.voice;

import android.app.Activity;
import android.view.View;

import com.norvanex.zhunzhun.AppTest;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.activity.RewardRankingActivity;
import com.norvanex.zhunzhun.activity.voice.ExpertDetailActivity;
import com.norvanex.zhunzhun.customview.RewardItemPopupWin;
import com.norvanex.zhunzhun.function.voiceRoom.activity.VoiceRoomRecharge1Activity;
import com.norvanex.zhunzhun.utils.Global;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.norvanex.zhunzhun.voice.VoiceSteps.click;
import static com.norvanex.zhunzhun.voice.VoiceSteps.dialog;
import static com.norvanex.zhunzhun.voice.VoiceSteps.loginToMain;
import static com.norvanex.zhunzhun.voice.VoiceSteps.next;
import static com.norvanex.zhunzhun.voice.VoiceSteps.shows;
import static com.norvanex.zhunzhun.voice.VoiceSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** J3 gifts and the givers' ranking from the expert's profile, K4 the coin top-up the gift popup opens. */
@RunWith(RobolectricTestRunner.class)
public class ExpertGiftJobsTest extends AppTest {

    @After
    public void unpaidAgain() {
        // Without this reset, later tests would see the payment flag still set to paid.
        WXAPIFactory.answerPaidForTest(false);
    }

    /**
     * Taps the reward row and waits up to 3 s for the popup singleton to exist and be showing. It
     * returns the content view so callers find the gift list and buttons inside it.
     */
    private static View openGifts(ExpertDetailActivity detail) {
        click(detail.findViewById(R.id.ll_reward));
        assertTrue(until(() -> RewardItemPopupWin.Companion.getRewardItemPopupWin() != null
                && RewardItemPopupWin.Companion.getRewardItemPopupWin().isShowing(), 3000));
        return RewardItemPopupWin.Companion.getRewardItemPopupWin().getContentView();
    }

    @Test
    public void giftNeedsCoinsFromATopUpThenTheGiverIsRanked() {
        Activity main = loginToMain("13900001431");
        ExpertDetailActivity.Companion.launch(main, "9001", "", 1, 0);
        ExpertDetailActivity detail = next(main, 3000);
        // Waits for the gift list request, so the popup opens with its items already loaded.
        assertTrue(until(() -> !server().requests("/getRewardItem").isEmpty(), 3000));
        View gifts = openGifts(detail);
        assertTrue(shows(gifts.findViewById(R.id.reward_recycler_view), "玫瑰"));

        // first gift: the service agreement, then no coins (unpaid): the top-up page opens with the balance
        click(gifts.findViewById(R.id.tv_go_to_reward));
        assertTrue(until(() -> dialog() != null && dialog().findViewById(R.id.tv_agree) != null, 3000));
        click(dialog().findViewById(R.id.tv_agree));
        VoiceRoomRecharge1Activity topUp = next(detail, 3000);
        assertNotNull(topUp);
        assertEquals("余额不足，请先充值", ShadowToast.getTextOfLatestToast());
        // With no coins, no gift request reaches the server.
        assertTrue(server().requests("/reward").isEmpty());
        assertEquals("0", ((android.widget.TextView) topUp.findViewById(R.id.tv_balance)).getText().toString());

        // K4: 6 yuan by WeChat, paid once the test marks the order paid; the popup shows the new balance
        WXAPIFactory.answerPaidForTest(true);
        click(topUp.findViewById(R.id.rl_we_chat_pay));
        // WeChat pay must first have created an order on the server; the first order of this user
        // is then marked paid.
        assertTrue(until(() -> !server().orders(Global.USER_ID).isEmpty(), 5000));
        assertTrue(server().markPaid(server().orders(Global.USER_ID).get(0).get("order_id").getAsString()));
        Activity wx = next(topUp, 3000);
        assertNotNull(wx);
        // The top-up page finishes only after the paid order is seen.
        assertTrue(until(topUp::isFinishing, 5000));
        // The balance is read from the same popup view opened earlier, so the popup stays open
        // through the top-up and refreshes its balance.
        assertTrue(until(() -> shows(gifts.findViewById(R.id.tv_balance), "6.0"), 3000));

        // the rose (1 coin) is given; the expert's ranking lists this user with 1 coin
        click(gifts.findViewById(R.id.tv_go_to_reward));
        // Exactly one gift request is expected for this single tap.
        assertTrue(until(() -> server().requests("/reward").size() == 1, 3000));
        assertTrue(until(() -> !RewardItemPopupWin.Companion.getRewardItemPopupWin().isShowing(), 3000));
        // The wallet counts hundredths of a coin: 6 coins (600) less the 1-coin rose (100) leaves
        // 500.
        assertEquals(500, server().wallet(Global.USER_ID).get("balance").getAsInt());
        // Reopened because giving the gift closed the popup.
        View again = openGifts(detail);
        click(again.findViewById(R.id.tv_reward_list));
        RewardRankingActivity ranking = next(detail, 3000);
        assertTrue(until(() -> shows(ranking.findViewById(R.id.ranking_recyclerView), "用户1431"), 3000));
    }
}
