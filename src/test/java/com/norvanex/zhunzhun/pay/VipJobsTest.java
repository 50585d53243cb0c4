/*
 * Buys membership from the member center through the direct pay sheet. Paying by a wallet short of
 * the price must lead to recharge, and the VIP state may change only after a paid WeChat answer.
 * Each test loads the price list, then waits for getUserVIPState and the item fragments before
 * tapping. Sheet views are found by resource name on DirectPayPopupWindow.instance, and WeChat is
 * set back to unpaid answers after each test.
 */
package com.norvanex.zhunzhun.pay;

import android.app.Activity;
import android.view.View;

import com.norvanex.zhunzhun.AppTest;
import com.norvanex.zhunzhun.activity.SplashActivity;
import com.norvanex.zhunzhun.customview.DirectPayPopupWindow;
import com.norvanex.zhunzhun.function.vip.activity.MemberCenterActivity;
import com.norvanex.zhunzhun.function.vip.activity.NewRechargeStarCoinActivity;
import com.norvanex.zhunzhun.utils.Global;
import com.norvanex.zhunzhun.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.norvanex.zhunzhun.pay.PayRun.tap;
import static com.norvanex.zhunzhun.pay.PayRun.await;
import static com.norvanex.zhunzhun.pay.PayRun.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** N1 member center: an SVIP order on the pay sheet (N5) by WeChat, unpaid then paid; the balance option when the wallet is empty (N6). */
@RunWith(RobolectricTestRunner.class)
public class VipJobsTest extends AppTest {
    @After
    public void unpaidAgain() {
        WXAPIFactory.answerPaidForTest(false);
    }

    @Test
    public void vipIsBoughtOnlyWhenThePaymentGoesThrough() {
        Activity sms = PayRun.login("13911110002");
        int start = PayRun.mark();
        SplashActivity.getAppPayItemListData(); // the splash screen loads the price list
        await(() -> !SplashActivity.payItemListBean.isEmpty(), "the price list");
        MemberCenterActivity.Companion.launch(sms); // the me tab's rl_vip_area
        MemberCenterActivity page = started(sms, MemberCenterActivity.class);
        await(() -> !PayRun.since(start, "getUserVIPState").isEmpty(), "the VIP state");
        // item_id 30 on the VIP fragment shows that its items have loaded.
        await(() -> page.vipItemFragment.getItem_id() == 30, "the VIP items");
        assertEquals("立即开通", page.binding.btnBottom.getText().toString());

        // the wallet holds nothing: paying by balance sends the user to recharge
        DirectPayPopupWindow before = DirectPayPopupWindow.instance;
        tap(page.binding.btnBottom);
        await(() -> DirectPayPopupWindow.instance != before && DirectPayPopupWindow.instance.isShowing(), "the pay sheet");
        // The page sits on tab 1, so the order made when the sheet opens is for item 31, the SVIP
        // item, not the VIP fragment's 30.
        assertEquals(1, page.getCurrentTabPosition()); // the page opens on the SVIP tab
        assertEquals("31", PayRun.since(start, "createOrder").get(0).json().get("item_id").getAsString());
        tap(sheet("rl_wallet_pay"));
        await(() -> PayRun.lastToast().equals("余额不足，请先充值"), "the low-balance prompt");
        // The recharge page opened by the low-balance prompt is picked up here. Further taps still
        // go to the same pay sheet.
        started(page, NewRechargeStarCoinActivity.class);

        // WeChat answers cancelled: nothing bought
        WXAPIFactory.lastResponseIntent = null;
        tap(sheet("rl_we_chat_pay"));
        await(() -> WXAPIFactory.lastResponseIntent != null, "the pay request to WeChat");
        started(page, WXPayEntryActivity.class);
        await(() -> PayRun.lastToast().equals("支付取消！"), "the cancel toast");
        // The cancelled answer must leave user_vip_state at 0. The paid answer below raises it to
        // 2.
        assertEquals(0, Global.user_vip_state);

        // WeChat answers paid and the pay provider has told the server: the page shows the membership
        WXAPIFactory.answerPaidForTest(true);
        WXAPIFactory.lastResponseIntent = null;
        tap(sheet("rl_we_chat_pay"));
        await(() -> WXAPIFactory.lastResponseIntent != null, "the second pay request");
        // The first of the user's orders, the one made when the sheet opened, is the one marked
        // paid.
        String orderId = server().orders(Global.USER_ID).get(0).get("order_id").getAsString();
        assertTrue(server().markPaid(orderId));
        started(page, WXPayEntryActivity.class);
        await(() -> PayRun.lastToast().equals("支付成功！"), "the success toast");
        // Polled, since the state comes from the server after the payment is handled.
        await(() -> Global.user_vip_state == 2, "SVIP state from the server");
        assertEquals("超级会员VIP", PayRun.text(page, "tv_user_vip_hint"));
    }

    /** N1/N6: the user taps the SVIP item (68 yuan) and pays by balance with 30 yuan in the wallet: the app asks to recharge. */
    @Test
    public void tappedSvipItemIsWeighedInFenAgainstTheWallet() {
        Activity sms = PayRun.login("13911110012");
        // 30 yuan in the wallet, by a paid WeChat recharge
        WXAPIFactory.answerPaidForTest(true);
        WXAPIFactory.lastResponseIntent = null;
        NewRechargeStarCoinActivity.Companion.launch(sms, false);
        NewRechargeStarCoinActivity recharge = started(sms, NewRechargeStarCoinActivity.class);
        await(() -> PayRun.text(recharge, "et_recharge").equals("30"), "the default tier (30) to be chosen");
        PayRun.click(recharge, "btn_wechat_pay");
        await(() -> WXAPIFactory.lastResponseIntent != null, "the pay request to WeChat");
        assertTrue(server().markPaid(server().orders(Global.USER_ID).get(0).get("order_id").getAsString()));
        started(recharge, WXPayEntryActivity.class);
        // 3000 is 30 yuan in fen, the unit in which the server's balance is checked.
        await(() -> server().wallet(Global.USER_ID).get("balance").getAsInt() == 3000, "30 yuan in the wallet");
        // Turned off before the member center opens, so only the recharge was paid.
        WXAPIFactory.answerPaidForTest(false);

        int start = PayRun.mark();
        SplashActivity.getAppPayItemListData();
        await(() -> !SplashActivity.payItemListBean.isEmpty(), "the price list");
        MemberCenterActivity.Companion.launch(sms);
        MemberCenterActivity page = started(sms, MemberCenterActivity.class);
        await(() -> !PayRun.since(start, "getUserVIPState").isEmpty(), "the VIP state");
        // 31 on the SVIP fragment shows its items have loaded.
        await(() -> page.svipItemFragment.getItem_id() == 31, "the SVIP items");
        // Taps the first SVIP row's content, selecting the 68-yuan item before the sheet opens.
        tap(page.svipItemFragment.binding.recycleSvip.findViewHolderForAdapterPosition(0).itemView.findViewById(com.norvanex.zhunzhun.R.id.rl_item_content));
        DirectPayPopupWindow before = DirectPayPopupWindow.instance;
        tap(page.binding.btnBottom);
        await(() -> DirectPayPopupWindow.instance != before && DirectPayPopupWindow.instance.isShowing(), "the pay sheet");
        tap(sheet("rl_wallet_pay"));
        // In fen, 3000 held against 6800 owed falls short, so the prompt shows. Comparing the
        // balance in fen with the price in yuan would give 3000 > 68, and no prompt.
        await(() -> PayRun.lastToast().equals("余额不足，请先充值"), "the low-balance prompt for 68 yuan");
    }

    /**
     * Looks a view up by resource name in the content of whichever DirectPayPopupWindow instance
     * is current when called.
     */
    private static View sheet(String idName) {
        View content = DirectPayPopupWindow.instance.getContentView();
        return content.findViewById(content.getResources().getIdentifier(idName, "id", content.getContext().getPackageName()));
    }
}
