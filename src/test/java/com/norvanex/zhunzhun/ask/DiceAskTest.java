/*
 * Covers asking by astrological dice. The question must be filled in before a roll. After the
 * spin, the consult button appears and leads to the pay sheet, leaving an unpaid order of
 * item_type 2. Once that order is paid and answered, type 2 routes to the dice answer page, which
 * shows the question and the rolled planet. The other tests follow a WeChat pay result through
 * WXPayEntryActivity to that page, and open the meanings page after a roll.
 */
package com.norvanex.zhunzhun.ask;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norvanex.zhunzhun.AppTest;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.activity.AstrologLookoverParseActivity;
import com.norvanex.zhunzhun.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.norvanex.zhunzhun.activity.AstrologicalQuestionsActivity;
import com.norvanex.zhunzhun.activity.DiceConsultDetailActivity;
import com.norvanex.zhunzhun.function.answerDetail.AnswerDetailsManager;
import com.norvanex.zhunzhun.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** E1 asking by astrological dice: question, roll, consult, pay sheet; the order stays unpaid. */
@RunWith(RobolectricTestRunner.class)
public class DiceAskTest extends AppTest {
    @Test
    public void rollTheDiceAndAskCreatesAnUnpaidDiceOrder() {
        AskFlow.login("13800000041");
        Activity main = AskFlow.open(new Intent(AskFlow.app(), MainActivity.class));
        AskFlow.drain(main);
        AskFlow.click(main, R.id.rl_askTouzi);
        Intent i = AskFlow.awaitStarted(main, 3000);
        assertEquals(AstrologicalQuestionsActivity.class.getName(), i.getComponent().getClassName());
        Activity dice = AskFlow.open(i);
        // Rolling with an empty question shows only the length-rule toast.
        AskFlow.click(dice, R.id.btn_dice);
        assertEquals("请输入1~40字以内的提问问题", ShadowToast.getTextOfLatestToast());
        ((EditText) dice.findViewById(R.id.et_question)).setText("今年能升职吗");
        AskFlow.click(dice, R.id.btn_dice);
        // the dice spin for 5 s, then the result and the consult button show
        assertTrue(AskFlow.until(() -> dice.findViewById(R.id.btn_advisory).isShown(), 8000));
        // The rolled planet from the left die is kept to compare with the answer page later.
        String planet = ((android.widget.TextView) dice.findViewById(R.id.tv_left)).getText().toString();
        AskFlow.click(dice, R.id.btn_advisory);
        AskFlow.settle(1500);
        AskFlow.payOnSheet();
        List<JsonObject> orders = AppTest.server().orders(null);
        // On failure, the message lists the visited paths and the createOrder requests.
        assertTrue(AskFlow.paths() + AppTest.server().requests("createOrder"), !orders.isEmpty());
        JsonObject o = orders.get(orders.size() - 1);
        assertEquals("今年能升职吗", o.get("question_des").getAsString());
        assertEquals(0, o.get("pay_status").getAsInt());
        // item_type 2 marks a dice order, the same type passed below to open its answer page.
        assertEquals(2, o.get("item_type").getAsInt());

        // E3: once paid and answered, the dice answer page shows the question
        String id = o.get("order_id").getAsString();
        assertTrue(AppTest.server().markPaid(id));
        assertTrue(AppTest.server().answerOrder(id, "9002", "", 20));
        AskFlow.drain(main);
        AnswerDetailsManager.Companion.jumpSpecifyTypeActivity(main, 2, id, "");
        Intent d = AskFlow.awaitStarted(main, 2000);
        assertEquals(DiceConsultDetailActivity.class.getName(), d.getComponent().getClassName());
        Activity detail = AskFlow.open(d);
        assertTrue(AskFlow.until(() -> AskFlow.shows(detail, "今年能升职吗"), 5000));
        // The planet text read after the roll must also appear on the answer page.
        assertTrue("the rolled planet " + planet, AskFlow.shows(detail, planet));
    }

    /**
     * E1 paid through WeChat: the paid dice question opens its answer page (GotoPayCallback); the
     * paid result page (AstrologicalPayResultActivity) is only opened from the bounty dialog that no code opens.
     */
    @Test
    public void paidDiceQuestionOpensItsAnswerPage() {
        AskFlow.login("13800000043");
        // The dice page is opened on its own here, not from the main screen.
        Activity dice = AskFlow.open(new Intent(AskFlow.app(), AstrologicalQuestionsActivity.class));
        ((EditText) dice.findViewById(R.id.et_question)).setText("这次面试能过吗");
        AskFlow.click(dice, R.id.btn_dice);
        assertTrue(AskFlow.until(() -> dice.findViewById(R.id.btn_advisory).isShown(), 8000));
        AskFlow.click(dice, R.id.btn_advisory);
        AskFlow.settle(1500);
        // Intents already started from the dice page are drained, so the next one awaited is the
        // pay entry screen.
        AskFlow.drain(dice);
        // The flag is on only while payOnSheet runs. The finally resets it even if paying throws,
        // so later tests start without it.
        WXAPIFactory.answerPaidForTest(true);
        try {
            AskFlow.payOnSheet();
        } finally {
            WXAPIFactory.answerPaidForTest(false);
        }
        List<JsonObject> orders = AppTest.server().orders(null);
        // The order is marked paid on the server before the entry screen is opened.
        assertTrue(AppTest.server().markPaid(orders.get(orders.size() - 1).get("order_id").getAsString()));
        Intent wx = AskFlow.awaitStarted(dice, 3000);
        assertEquals(WXPayEntryActivity.class.getName(), wx.getComponent().getClassName());
        Activity entry = AskFlow.open(wx);
        Intent r = AskFlow.awaitStarted(entry, 3000);
        // The answer page may be started by the entry screen or by the dice page, so when the
        // entry screen started nothing, the dice page is checked for 1 s.
        if (r == null) r = AskFlow.awaitStarted(dice, 1000);
        assertEquals(DiceConsultDetailActivity.class.getName(), r.getComponent().getClassName());
        Activity answer = AskFlow.open(r);
        assertTrue(AskFlow.until(() -> AskFlow.shows(answer, "这次面试能过吗"), 5000));
        // The dice page must be finishing once its paid question's page is open.
        assertTrue(dice.isFinishing());
    }

    /** E2: after the roll, "see the meanings" opens the three dice's meanings with the question. */
    @Test
    public void rolledDiceShowTheirMeanings() {
        AskFlow.login("13800000042");
        Activity dice = AskFlow.open(new Intent(AskFlow.app(), AstrologicalQuestionsActivity.class));
        ((EditText) dice.findViewById(R.id.et_question)).setText("适合搬家吗");
        AskFlow.click(dice, R.id.btn_dice);
        assertTrue(AskFlow.until(() -> dice.findViewById(R.id.btn_advisory).isShown(), 8000));
        AskFlow.drain(dice);
        // The show-resolution row is clicked only after the roll, once the consult button is
        // visible.
        AskFlow.click(dice, R.id.ll_show_resolution);
        Intent i = AskFlow.awaitStarted(dice, 2000);
        assertEquals(AstrologLookoverParseActivity.class.getName(), i.getComponent().getClassName());
        Activity meanings = AskFlow.open(i);
        assertTrue(AskFlow.shows(meanings, "适合搬家吗"));
        // the rolled house (right die) with its keywords
        String house = ((TextView) meanings.findViewById(R.id.tv_right)).getText().toString();
        // The right die names a house, which must match the pattern 第.+宫.
        assertTrue(house, house.matches("第.+宫"));
        // The keyword line must hold two hashtags separated by two spaces.
        assertTrue(((TextView) meanings.findViewById(R.id.text_title_desc_bottom)).getText().toString().matches("#\\S+  #\\S+"));
    }
}
