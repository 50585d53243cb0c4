package com.norvanex.zhunzhun.ask;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.norvanex.zhunzhun.AppTest;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.activity.MainActivity;
import com.norvanex.zhunzhun.dialog.OrderAcceleratePayDialog;
import com.norvanex.zhunzhun.function.answerDetail.AnswerDetailsManager;
import com.norvanex.zhunzhun.pay.TarotAppendBountyDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** D6 on the answer page: speeding up a waiting question, and adding a bounty for more answers once answered. */
@RunWith(RobolectricTestRunner.class)
public class AskSpeedUpTest extends AppTest {
    static Activity detail(Activity main, String id) {
        AskFlow.drain(main);
        AnswerDetailsManager.Companion.jumpSpecifyTypeActivity(main, 1, id, "");
        return AskFlow.open(AskFlow.awaitStarted(main, 2000));
    }

    @Test
    public void speedUpThenAddBounty() {
        AskFlow.login("13800000091");
        Activity main = AskFlow.open(new Intent(AskFlow.app(), MainActivity.class));
        String id = AskTarotTest.askTarot(main, "他还会回来吗").get("order_id").getAsString();
        AppTest.server().markPaid(id);
        Activity page = detail(main, id);

        // waiting for answers: the speed-up card, its pay dialog, the pay sheet; the speed-up order stays unpaid
        AskFlow.tap(AskFollowUpTest.inList(page, R.id.recyclerView, R.id.btn_order_accelerate));
        assertTrue(AskFlow.until(() -> AskFollowUpTest.shownDialog(OrderAcceleratePayDialog.class) != null, 3000));
        AskFlow.tap(AskFollowUpTest.shownDialog(OrderAcceleratePayDialog.class).findViewById(R.id.btn_order_accelerate_pay));
        AskFlow.settle(1500);
        AskFlow.payOnSheet();
        List<JsonObject> orders = AppTest.server().orders(null);
        JsonObject speedUp = orders.get(orders.size() - 1);
        assertEquals("70", speedUp.get("item_id").getAsString());
        assertTrue(speedUp.get("params").toString(), speedUp.get("params").toString().contains(id));
        assertEquals(0, speedUp.get("pay_status").getAsInt());

        // paid (by the test), the card shows the speed-up in progress
        AppTest.server().markPaid(speedUp.get("order_id").getAsString());
        page.finish();
        Activity again = detail(main, id);
        assertTrue(AskFlow.until(() -> AskFlow.listShows(again, R.id.recyclerView, "已优先推送给在线塔罗师"), 3000));

        // answered: the user has paid, so is no longer new, and may add a bounty for more answers
        AppTest.server().answerOrder(id, "9001", "", 30);
        again.finish();
        Activity answered = detail(main, id);
        AskFlow.tap(AskFollowUpTest.inList(answered, R.id.recyclerView, R.id.tv_ask));
        assertTrue(AskFlow.until(() -> AskFollowUpTest.shownDialog(TarotAppendBountyDialog.class) != null, 3000));
        TarotAppendBountyDialog bounty = AskFollowUpTest.shownDialog(TarotAppendBountyDialog.class);
        AskFlow.tap(bounty.findViewById(R.id.btn_tarot_ask));
        assertTrue(AskFlow.until(() -> AppTest.server().orders(null).size() > orders.size(), 3000));
        JsonObject add = AppTest.server().orders(null).get(orders.size());
        assertEquals(add.toString(), "21", add.get("item_type").getAsString());
        assertTrue(add.toString(), add.toString().matches(".*add_order_id\\W+" + id + "\\W.*"));
    }
}
