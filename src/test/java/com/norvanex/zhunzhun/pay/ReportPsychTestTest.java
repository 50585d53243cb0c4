/*
 * Runs a psych test from the report center: the third list's rows, the test's web page, its
 * bridges for report info, paying and opening another test, and the buyer-count format. The price
 * list is loaded before the center opens. The sheet must show 9.9, and the first order must use
 * item 40. psychTests waits until the center holds three lists and the third shows a row. WeChat
 * is set back to unpaid answers after each test.
 */
package com.norvanex.zhunzhun.pay;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.norvanex.zhunzhun.AppTest;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.activity.ReportActivity;
import com.norvanex.zhunzhun.activity.SplashActivity;
import com.norvanex.zhunzhun.activity.webView.OtherPsychologicalTestWebViewActivity;
import com.norvanex.zhunzhun.activity.webView.PsychologicalTestWebViewActivity;
import com.norvanex.zhunzhun.bean.report.ReportBean;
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

/** O3: a psych test (H5) from the report center; the page's bridges getReportInfo, goPay (N5, unpaid then paid) and goOtherReport. */
@RunWith(RobolectricTestRunner.class)
public class ReportPsychTestTest extends AppTest {
    /**
     * Runs after each test, pass or fail, so paid answers turned on by one test do not carry over
     * into the next.
     */
    @After
    public void unpaidAgain() {
        WXAPIFactory.answerPaidForTest(false);
    }

    @Test
    public void psychTestIsPaidThroughItsPageAndLeadsToAnother() {
        Activity sms = PayRun.login("13911110010");
        int start = PayRun.mark();
        SplashActivity.getAppPayItemListData(); // the splash screen loads the price list
        await(() -> !SplashActivity.payItemListBean.isEmpty(), "the price list");
        ReportActivity.Companion.launch(sms, 0);
        ReportActivity center = started(sms, ReportActivity.class);
        // the third tab (心理测试) lists the psych tests; its first row is test 101 at 990 fen
        RecyclerView list = psychTests(center);
        // The third list holds two tests. Row 0's tag is its ReportBean, test 101.
        assertEquals(2, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals(101, ((ReportBean) row.getTag()).getReport_id());
        // The escape is the full-width currency sign in front of the price 9.9, which is 990 fen.
        assertTrue(PayRun.shows(row, "\uFFE59.9"));
        // Lets one second of scheduled work run before the row is clicked.
        PayRun.idleFor(1000);
        row.performClick();
        PsychologicalTestWebViewActivity page = started(center, PsychologicalTestWebViewActivity.class);
        // centerTx is the title bar text, filled once the page has its report.
        await(() -> PayRun.text(page, "centerTx").equals("恋爱心理测试"), "the test's title");

        // the page asks for its report, then the user pays on the sheet the page's goPay opens
        String reports = server().catalogue().getAsJsonObject("data").getAsJsonArray("getTypesReportList")
                .get(1).getAsJsonObject().getAsJsonArray("report_list").toString();
        // getReportInfo finds test 101 in the second catalogue group's report_list and returns its
        // info with item_id 40, the item the order must carry.
        assertTrue(page.getReportInfo("101", reports).contains("\"item_id\":\"40\""));
        PayPopupWin before = PayPopupWin.Companion.getInstance();
        page.goPay();
        await(() -> PayPopupWin.Companion.getInstance() != null && PayPopupWin.Companion.getInstance() != before, "the pay sheet");
        View sheet = PayPopupWin.Companion.getInstance().getView();
        await(() -> PayRun.shows(sheet, "9.9"), "the price on the sheet");
        PayRun.payOnWeChatAgreeingToTerms(page, sheet);
        // Matched by prefix only, so any text after the cancel words is accepted.
        await(() -> PayRun.lastToast().startsWith("支付取消"), "the cancel toast");
        String orderId = server().orders(Global.USER_ID).get(0).get("order_id").getAsString();
        assertEquals("40", server().order(orderId).get("item_id").getAsString());
        assertEquals(0, server().order(orderId).get("pay_status").getAsInt());

        WXAPIFactory.answerPaidForTest(true);
        WXAPIFactory.lastResponseIntent = null;
        tap(sheet.findViewById(R.id.goto_pay));
        await(() -> WXAPIFactory.lastResponseIntent != null, "the second pay request");
        // The second order, index 1, is marked paid on the server before WXPayEntryActivity is
        // picked up.
        assertTrue(server().markPaid(server().orders(Global.USER_ID).get(1).get("order_id").getAsString()));
        started(page, WXPayEntryActivity.class);
        await(() -> PayRun.lastToast().equals("支付成功"), "the success toast");

        // the page's link to another test of the list
        page.goOtherReport("102", reports);
        // Test 102 from the same list opens in its own activity, with its own title.
        OtherPsychologicalTestWebViewActivity other = started(page, OtherPsychologicalTestWebViewActivity.class);
        assertEquals("性格心理测试", PayRun.text(other, "centerTx"));
        other.goPay();
        // Three createOrder requests are logged since the mark: the cancelled and the paid ones
        // for 101, then the other test's, at index 2 with item_id 42.
        await(() -> PayRun.since(start, "createOrder").size() == 3, "the other test's order");
        assertEquals("42", PayRun.since(start, "createOrder").get(2).json().get("item_id").getAsString());
    }

    /** The report center's third list, the psych tests, once it shows a row. */
    private static RecyclerView psychTests(ReportActivity center) {
        java.util.List<View> lists = new java.util.ArrayList<>();
        await(() -> {
            lists.clear();
            find(center.getWindow().getDecorView(), R.id.list, lists);
            return lists.size() == 3 && ((RecyclerView) lists.get(2)).getChildCount() > 0;
        }, "the psych tests");
        return (RecyclerView) lists.get(2);
    }

    /**
     * Depth-first walk that adds v and each descendant whose id matches, in layout order. That
     * order is what makes index 2 the third list.
     */
    private static void find(View v, int id, java.util.List<View> out) {
        if (v.getId() == id) out.add(v);
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) find(((android.view.ViewGroup) v).getChildAt(i), id, out);
    }

    @Test
    public void psychTestBuyerCountKeepsItsFraction() {
        Activity sms = PayRun.login("13911110020");
        ReportActivity.Companion.launch(sms, 0);
        ReportActivity center = started(sms, ReportActivity.class);
        RecyclerView list = psychTests(center);
        // test 101 once 15000 users have taken it: shown in units of ten thousand
        ((ReportBean) list.getChildAt(0).getTag()).setPay_count(15000);
        list.getAdapter().notifyItemChanged(0);
        PayRun.idle();
        await(() -> PayRun.shows(list.getChildAt(0), "1.5万测过"), "1.5万测过 on the first row");
    }
}
