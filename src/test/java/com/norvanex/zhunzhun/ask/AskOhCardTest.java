package com.norvanex.zhunzhun.ask;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.norvanex.zhunzhun.AppTest;
import com.norvanex.zhunzhun.activity.MainActivity;
import com.norvanex.zhunzhun.activity.OhCardAskActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** D2 asking with Oh cards: the H5 page calls tarotPay; the sheet creates an unpaid Oh-card order. */
@RunWith(RobolectricTestRunner.class)
public class AskOhCardTest extends AppTest {
    @Test
    public void ohCardQuestionCreatesAnUnpaidOrder() {
        AskFlow.login("13800000071");
        Activity main = AskFlow.open(new Intent(AskFlow.app(), MainActivity.class));
        // Drained so that awaitStarted sees only the Oh-card page's start.
        AskFlow.drain(main);
        // as the link router opens it ("OhCardAskActivity")
        OhCardAskActivity.Companion.launch(main, "push", null);
        OhCardAskActivity oh = AskFlow.open(AskFlow.awaitStarted(main, 2000));
        // Calls the method the page's script would call, with the same JSON payload.
        oh.tarotPay("{\"question_des\":\"我该换城市吗\",\"item_id\":12,\"card_info\":[{\"card_str\":\"3\"},{\"card_str\":\"4\"},{\"card_str\":\"5\"}]}");
        AskFlow.settle(1500);
        AskFlow.payOnSheet();
        // A null user returns every order, and the newest one is last.
        List<JsonObject> orders = AppTest.server().orders(null);
        JsonObject o = orders.get(orders.size() - 1);
        assertEquals("我该换城市吗", o.get("question_des").getAsString());
        // The three cards are joined with '#' in the order they were given.
        assertEquals("3#4#5", o.get("card_str").getAsString());
        assertEquals(38, o.get("item_type").getAsInt());
        // Tapping pay on the sheet creates the order, but nothing marks it paid.
        assertEquals(0, o.get("pay_status").getAsInt());
    }
}
