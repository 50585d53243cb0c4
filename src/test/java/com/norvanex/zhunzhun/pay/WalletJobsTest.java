package com.norvanex.zhunzhun.pay;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.norvanex.zhunzhun.AppTest;
import com.norvanex.zhunzhun.activity.StarCoinDetailsActivity;
import com.norvanex.zhunzhun.function.vip.activity.NewRechargeStarCoinActivity;
import com.norvanex.zhunzhun.utils.Global;
import com.norvanex.zhunzhun.wxapi.WXPayEntryActivity;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.norvanex.zhunzhun.pay.PayRun.await;
import static com.norvanex.zhunzhun.pay.PayRun.click;
import static com.norvanex.zhunzhun.pay.PayRun.started;
import static com.norvanex.zhunzhun.pay.PayRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** N2 wallet recharge by WeChat Pay and by Alipay (unpaid, then paid) and N3 the coin ledger. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest extends AppTest {
    @After
    public void unpaidAgain() {
        WXAPIFactory.answerPaidForTest(false);
        PayTask.answerPaidForTest(false);
    }

    @Test
    public void rechargeByWeChatAddsCoinsOnlyWhenPaid() {
        Activity sms = PayRun.login("13911110001");
        int start = PayRun.mark();
        // the me tab's my_star_coin: NewRechargeStarCoinActivity.launch(activity, false)
        WXAPIFactory.lastResponseIntent = null;
        NewRechargeStarCoinActivity.Companion.launch(sms, false);
        NewRechargeStarCoinActivity page = started(sms, NewRechargeStarCoinActivity.class);
        await(() -> text(page, "et_recharge").equals("30"), "the default tier (30) to be chosen");

        // WeChat answers as a user backing out: the order stays unpaid, the wallet as it was
        click(page, "btn_wechat_pay");
        await(() -> !PayRun.since(start, "createOrder").isEmpty(), "the recharge order");
        JsonObject sent = PayRun.since(start, "createOrder").get(0).json();
        assertEquals(3000, sent.get("pay_num").getAsInt());
        assertEquals("WECHATAPP", sent.get("payment_method").getAsString());
        await(() -> WXAPIFactory.lastResponseIntent != null, "the pay request to WeChat");
        started(page, WXPayEntryActivity.class);
        await(() -> !PayRun.since(start, "queryOrder").isEmpty(), "the order check");
        List<JsonObject> orders = server().orders(Global.USER_ID);
        assertEquals(0, orders.get(0).get("pay_status").getAsInt());
        assertEquals(0, server().wallet(Global.USER_ID).get("balance").getAsInt());
        await(() -> text(page, "tv_balance").equals("0"), "balance 0");

        // paid: WeChat answers ERR_OK and the pay provider has told the server
        WXAPIFactory.answerPaidForTest(true);
        WXAPIFactory.lastResponseIntent = null;
        click(page, "btn_wechat_pay");
        await(() -> server().orders(Global.USER_ID).size() == 2, "the second recharge order");
        await(() -> WXAPIFactory.lastResponseIntent != null, "the second pay request");
        assertTrue(server().markPaid(server().orders(Global.USER_ID).get(1).get("order_id").getAsString()));
        started(page, WXPayEntryActivity.class);
        await(() -> text(page, "tv_balance").equals("30"), "balance 30 after the paid recharge");
        assertEquals("30", text(page, "tv_canuseBalance"));
        assertEquals(3000, server().wallet(Global.USER_ID).get("balance").getAsInt());

        // N3: the title bar's right text opens the ledger with the recharge
        click(page, "custom_title_rightTx");
        StarCoinDetailsActivity ledger = started(page, StarCoinDetailsActivity.class);
        await(() -> !PayRun.since(start, "getWalletDetails").isEmpty(), "the ledger request");
        await(() -> PayRun.shows(ledger, "总余额：30"), "the ledger entry");
        assertTrue(PayRun.shows(ledger, "+30"));
    }

    @Test
    public void rechargeByAlipayAddsCoinsOnlyWhenPaid() throws InterruptedException {
        Activity sms = PayRun.login("13911110012");
        NewRechargeStarCoinActivity.Companion.launch(sms, false);
        NewRechargeStarCoinActivity page = started(sms, NewRechargeStarCoinActivity.class);
        await(() -> text(page, "et_recharge").equals("30"), "the default tier (30) to be chosen");

        // Alipay answers as a user backing out of the cashier: no order check, nothing added
        int asked = PayTask.orders.size();
        click(page, "btn_aliPay");
        await(() -> PayTask.orders.size() > asked, "the pay request to Alipay");
        PayRun.idleFor(1000);
        assertEquals(0, server().orders(Global.USER_ID).get(0).get("pay_status").getAsInt());
        assertEquals("0", text(page, "tv_balance"));

        // paid: the provider tells the server (markPaid) before the app hears Alipay's 9000 and checks the order
        PayTask.answerPaidForTest(true);
        PayRun.idleFor(1000);
        PayRun.view(page, "btn_aliPay").performClick();
        for (long end = System.currentTimeMillis() + 10_000; server().orders(Global.USER_ID).size() < 2 && System.currentTimeMillis() < end; ) {
            Thread.sleep(20); // the main looper stands still: the app has not read the new order yet
        }
        assertTrue(server().markPaid(server().orders(Global.USER_ID).get(1).get("order_id").getAsString()));
        await(() -> text(page, "tv_balance").equals("30"), "balance 30 after the paid Alipay recharge");
        assertEquals(3000, server().wallet(Global.USER_ID).get("balance").getAsInt());
    }

    /** N2: a typed amount of 0.29 yuan is ordered as 29 fen (0.29 * 100 is just below 29 as a double). */
    @Test
    public void typedAmountIsOrderedInWholeFen() {
        Activity sms = PayRun.login("13911110021");
        int start = PayRun.mark();
        NewRechargeStarCoinActivity.Companion.launch(sms, false);
        NewRechargeStarCoinActivity page = started(sms, NewRechargeStarCoinActivity.class);
        await(() -> text(page, "et_recharge").equals("30"), "the default tier (30) to be chosen");
        ((android.widget.TextView) PayRun.view(page, "et_recharge")).setText("0.29");
        click(page, "btn_wechat_pay");
        await(() -> !PayRun.since(start, "createOrder").isEmpty(), "the recharge order");
        assertEquals(29, PayRun.since(start, "createOrder").get(0).json().get("pay_num").getAsInt());
    }
}
