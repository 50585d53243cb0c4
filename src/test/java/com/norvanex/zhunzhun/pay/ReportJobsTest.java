/*
 * Exercises the report screens against the server: the empty my-reports lists and the match-report
 * popup, the report-center catalogue, and the quick tarot test from its first page through the pay
 * sheet to the result and the test-order list. Each test logs in with its own phone number and
 * takes PayRun.mark() before acting. It reads only the requests logged since that mark, so
 * requests from login or earlier steps don't count. The paid test turns WeChat's paid answer on
 * and turns it off in a finally block, so later tests get unpaid answers again.
 */
package com.norvanex.zhunzhun.pay;

import android.app.Activity;
import android.view.View;

import com.classic.common.MultipleStatusView;
import com.norvanex.zhunzhun.AppTest;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.activity.FastTestActivity;
import com.norvanex.zhunzhun.activity.FastTestResultActivity;
import com.norvanex.zhunzhun.fragment.FastTestActivity.FTShuffleFragment;
import com.norvanex.zhunzhun.utils.Global;
import com.norvanex.zhunzhun.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.norvanex.zhunzhun.activity.MyReportActivity;
import com.norvanex.zhunzhun.activity.MyTestReportActivity;
import com.norvanex.zhunzhun.activity.ReportActivity;
import com.norvanex.zhunzhun.function.H5matchReport.H5MatchReportDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.norvanex.zhunzhun.pay.PayRun.tap;
import static com.norvanex.zhunzhun.pay.PayRun.await;
import static com.norvanex.zhunzhun.pay.PayRun.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** O1 report center, O2 my reports, O6 the match-report popup, O4 the quick tarot test (first page, pay sheet N5, result), O5 my test orders. */
@RunWith(RobolectricTestRunner.class)
public class ReportJobsTest extends AppTest {
    @Test
    public void myReportsOfANewUserAreEmpty() {
        // The empty-list check below holds only while this number has no reports on the server.
        Activity sms = PayRun.login("13911110005");
        int start = PayRun.mark();
        MyReportActivity.Companion.launch(sms, 0); // the me tab's my_report
        MyReportActivity page = started(sms, MyReportActivity.class);
        // The page sends one getUserReports request per list. Waiting for at least two before the
        // loop reads them keeps the loop from seeing only the first.
        await(() -> PayRun.since(start, "getUserReports").size() >= 2, "both report lists");
        List<String> asked = new ArrayList<>();
        for (appserver.AppServer.Request r : PayRun.since(start, "getUserReports")) asked.add(r.json().get("report_types").toString());
        // The two requests may arrive in either order, so each report_types array is matched with
        // contains rather than by position. The collected list is the failure message.
        assertTrue(asked.toString(), asked.contains("[2,3,6,8,5,9]") && asked.contains("[1]"));
        MultipleStatusView list = (MultipleStatusView) PayRun.view(page, "multiple_status_view");
        // Polled, since the empty status is set only once the requests have answered.
        await(() -> list.getViewStatus() == MultipleStatusView.STATUS_EMPTY, "the empty report list");

        // O6: the match-report popup (MainActivity's SHOW_H5_ORDER_TIPS_DIALOG event with the report's JSON)
        H5MatchReportDialog.showH5MatchDialog(page, "{\"title\":\"双人合盘报告\",\"created_time\":\"1700000000\",\"report_type\":8}");
        // The popup is a dialog, so the newest dialog recorded by the shadow is the one just
        // shown. Its text is read from the window's decor view.
        android.app.Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(PayRun.shows(popup.getWindow().getDecorView(), "报告内容：双人合盘报告"));
        // Lets one second of scheduled work run before the tap.
        PayRun.idleFor(1000);
        // The button id is looked up by name in the app's package and clicked directly on the
        // dialog.
        popup.findViewById(page.getResources().getIdentifier("tv_checkMyReport", "id", page.getPackageName())).performClick();
        PayRun.idle();
        // Checking the report opens a new MyReportActivity with currentItem 1, where the launch
        // above passed 0. The default of 0 in getIntExtra makes a missing extra fail the check
        // too.
        assertEquals(1, started(page, MyReportActivity.class).getIntent().getIntExtra("currentItem", 0));
    }

    @Test
    public void reportCenterListsTheTests() {
        Activity sms = PayRun.login("13911110009");
        int start = PayRun.mark();
        ReportActivity.Companion.launch(sms, 0); // the star tab's report entry
        ReportActivity page = started(sms, ReportActivity.class);
        // The catalogue request is awaited first so the count below is read after the data has
        // come.
        await(() -> !PayRun.since(start, "getTypesReportList").isEmpty(), "the report catalogue");
        androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) PayRun.view(page, "list");
        // Both the adapter's presence and its count of 3 are polled, since the list is filled only
        // after the response.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3, "the three tests of the catalogue");
        // The first row's ReportBean is read through BaseQuickAdapter's data list, not from a
        // view.
        assertEquals("Ta还爱着我吗？", ((com.norvanex.zhunzhun.bean.report.ReportBean) ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(0)).getTitle());
    }

    @Test
    public void fastTestShowsItsReportAndLeadsToMyTestOrders() {
        Activity sms = PayRun.login("13911110006");
        int start = PayRun.mark();
        FastTestActivity.launch(sms, 2, 201); // a report center entry of report type 2, id 201
        FastTestActivity page = started(sms, FastTestActivity.class);
        await(() -> PayRun.shows(page, "Ta还爱着我吗？"), "the test's title");
        // The page reads question id 101 from the report loaded for id 201. The card request and
        // the order must carry the same id.
        assertEquals("101", page.flash_question_id);

        PayRun.click(page, "btn_go_ask_fast_test");
        await(() -> !PayRun.since(start, "getFlashCards").isEmpty(), "the cards");
        // The card request sends the same question id the page read above.
        assertEquals("101", PayRun.since(start, "getFlashCards").get(0).json().get("flash_question_id").getAsString());

        // the first page's "my reports" entry (layout_report): no test order yet
        MyTestReportActivity.Companion.launch(page);
        MyTestReportActivity orders = started(page, MyTestReportActivity.class);
        await(() -> !PayRun.since(start, "getFlashOrderList").isEmpty(), "the test orders");
        MultipleStatusView list = (MultipleStatusView) PayRun.view(orders, "multipleStatusView");
        // With no orders, the status view switches to empty once getFlashOrderList has answered.
        await(() -> list.getViewStatus() == MultipleStatusView.STATUS_EMPTY, "no test orders");
    }

    @Test
    public void fastTestReportOpensOnlyOnceItIsPaid() {
        Activity sms = PayRun.login("13911110007");
        int start = PayRun.mark();
        FastTestActivity.launch(sms, 2, 201);
        FastTestActivity page = started(sms, FastTestActivity.class);
        await(() -> PayRun.shows(page, "Ta还爱着我吗？"), "the test's title");
        PayRun.click(page, "btn_go_ask_fast_test");
        // The order below is created only once the cards response is stored on the page.
        await(() -> page.getCardsBeanResp != null, "the cards");
        // the H5 shuffle page calls the app's bridge once the cards are drawn
        for (androidx.fragment.app.Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof FTShuffleFragment) ((FTShuffleFragment) f).createOrder();
        }
        PayRun.idle();
        assertTrue(PayRun.shows(page, "牌1：你的现状")); // each card drawn names its position of the test's question
        // The current sheet is kept so the await passes only for a newly created sheet, not for
        // one left from before.
        PayPopupWin before = PayPopupWin.Companion.getInstance();
        PayRun.click(page, "layout_go_ask_fast_test");
        await(() -> PayPopupWin.Companion.getInstance() != null && PayPopupWin.Companion.getInstance() != before, "the pay sheet");
        View sheet = PayPopupWin.Companion.getInstance().getView();

        // WeChat (chosen by default) answers cancelled; the first order asks to agree to the service terms
        PayRun.payOnWeChatAgreeingToTerms(page, sheet);
        await(() -> PayRun.lastToast().equals("支付取消"), "the cancel toast");
        // The user's first order is the cancelled one. Its params hold question id 101 and its
        // pay_status stays 0.
        String orderId = server().orders(Global.USER_ID).get(0).get("order_id").getAsString();
        assertTrue(server().order(orderId).get("params").toString().contains("101")); // its flash_question_id
        assertEquals(0, server().order(orderId).get("pay_status").getAsInt());

        // paid: the result page opens with the order
        WXAPIFactory.answerPaidForTest(true);
        try {
            WXAPIFactory.lastResponseIntent = null;
            // Tapping goto_pay again on the same sheet makes a second order, which is read below
            // as index 1.
            tap(sheet.findViewById(R.id.goto_pay));
            await(() -> WXAPIFactory.lastResponseIntent != null, "the second pay request");
            String paid = server().orders(Global.USER_ID).get(1).get("order_id").getAsString();
            // The server must accept the order as paid, returning true, before the entry activity
            // checks it.
            assertTrue(server().markPaid(paid));
            started(page, WXPayEntryActivity.class);
            await(() -> PayRun.lastToast().equals("支付成功"), "the success toast");
            FastTestResultActivity result = started(page, FastTestResultActivity.class);
            assertEquals(paid, result.getIntent().getStringExtra("ORDER_ID_KEY"));
            // the reading of the order's own cards, each in its position; the paid test is listed in "my tests"
            com.google.gson.JsonObject first = server().order(paid).getAsJsonArray("card_info").get(0).getAsJsonObject();
            // The expected reading is built from the first card the server stored with this order.
            // The text therefore follows the order's own cards rather than fixed wording.
            String reading = "你此刻的状态如「" + first.get("card_des").getAsString() + "」所示：" + first.get("card_text").getAsString() + "。";
            await(() -> PayRun.shows(result, reading), "the reading");
            MyTestReportActivity.Companion.launch(result);
            MyTestReportActivity orders = started(result, MyTestReportActivity.class);
            await(() -> PayRun.shows(orders, "Ta还爱着我吗？"), "the paid test in my tests");
            // having paid, the user is no longer new (the me tab's new-user gift page asks)
            com.norvanex.zhunzhun.function.newUser.NewUserDiscountActivityB.Companion.launch(orders);
            com.norvanex.zhunzhun.function.newUser.NewUserDiscountActivityB gift = started(orders, com.norvanex.zhunzhun.function.newUser.NewUserDiscountActivityB.class);
            await(() -> gift.getNewUserInfoBean() != null, "the new-user state");
            assertEquals(0, gift.getNewUserInfoBean().getState());
            assertEquals(0, Global.isNewUser);
        } finally {
            WXAPIFactory.answerPaidForTest(false);
        }
    }

    @Test
    public void matchReportPopupOnALaterPageShowsTheLaterReport() {
        Activity sms = PayRun.login("13911110013");
        MyReportActivity.Companion.launch(sms, 0);
        MyReportActivity first = started(sms, MyReportActivity.class);
        H5MatchReportDialog.showH5MatchDialog(first, "{\"title\":\"双人合盘报告\",\"created_time\":\"1700000000\",\"report_type\":8}");
        android.app.Dialog popup = ShadowDialog.getLatestDialog();
        tap(popup.findViewById(first.getResources().getIdentifier("iv_close", "id", first.getPackageName())));
        // Finishing the first page leaves the relaunched page as the only open report page.
        first.finish();

        // O6 again, for a later report, on the page that is open now
        MyReportActivity.Companion.launch(sms, 0);
        MyReportActivity second = started(sms, MyReportActivity.class);
        H5MatchReportDialog.showH5MatchDialog(second, "{\"title\":\"缘分合盘报告\",\"created_time\":\"1700000000\",\"report_type\":8}");
        android.app.Dialog later = ShadowDialog.getLatestDialog();
        assertTrue("the popup shows the later report", PayRun.shows(later.getWindow().getDecorView(), "报告内容：缘分合盘报告"));
    }
}
