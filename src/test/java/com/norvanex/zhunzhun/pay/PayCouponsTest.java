package com.norvanex.zhunzhun.pay;

import android.app.Activity;

import com.classic.common.MultipleStatusView;
import com.norvanex.zhunzhun.AppTest;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.activity.webView.PsychologicalTestWebViewActivity;
import com.norvanex.zhunzhun.activity.SplashActivity;
import com.norvanex.zhunzhun.function.h5NewUser.CouponInstructionsActivity;
import com.norvanex.zhunzhun.function.h5NewUser.H5NewUserDialogManager;
import com.norvanex.zhunzhun.function.vip.activity.AskCouponsActivity;
import com.norvanex.zhunzhun.utils.Global;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import android.view.View;
import android.widget.PopupWindow;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import static com.norvanex.zhunzhun.pay.PayRun.tap;
import static com.norvanex.zhunzhun.pay.PayRun.await;
import static com.norvanex.zhunzhun.pay.PayRun.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** N4 coupons: the three lists (unused, used, expired) of a user who holds none; a received coupon in the list and on the pay sheet (N5). */
@RunWith(RobolectricTestRunner.class)
public class PayCouponsTest extends AppTest {
    /**
     * True once any getUserKindsResource request sent after start carries resource_status equal to
     * state; await polls it. For example, state 1 matches only after the used tab has been opened.
     */
    private static boolean asked(int start, int state) {
        for (appserver.AppServer.Request r : PayRun.since(start, "getUserKindsResource")) {
            if (r.json().get("resource_status").getAsInt() == state) return true;
        }
        return false;
    }

    @Test
    public void couponListsAskForEachStateAndShowNone() {
        Activity sms = PayRun.login("13911110004");
        int start = PayRun.mark();
        AskCouponsActivity.Companion.launch(sms); // the me tab's coupon entry
        AskCouponsActivity page = started(sms, AskCouponsActivity.class);
        // Opening the page shows tab 0, the unused list, which asks with status 0.
        await(() -> asked(start, 0), "the unused coupons");
        MultipleStatusView unused = (MultipleStatusView) page.couponsUnuseFragment.getView().findViewById(
                page.getResources().getIdentifier("status_view", "id", page.getPackageName()));
        await(() -> unused.getViewStatus() == MultipleStatusView.STATUS_EMPTY, "the empty unused list");
        // The first matching request since the mark is the unused list's; coupon_kind_list is
        // compared as JSON text, so the order of the kinds matters.
        assertEquals("[\"QUESTION\",\"CASH\",\"REPORT\",\"CHAT_DISCOUNT\"]",
                PayRun.since(start, "getUserKindsResource").get(0).json().get("coupon_kind_list").toString());

        // Tab 1 is the used list (status 1) and tab 2 is the expired list (status 2); click waits
        // past the debounce before each tap.
        PayRun.click(page, "ll_haduse");
        assertEquals(1, page.binding.viewPager.getCurrentItem());
        await(() -> asked(start, 1), "the used coupons");
        PayRun.click(page, "ll_hadInvalid");
        assertEquals(2, page.binding.viewPager.getCurrentItem());
        await(() -> asked(start, 2), "the expired coupons");
    }

    @Test
    public void receivedCouponIsListedAndTakenOffThePrice() {
        Activity sms = PayRun.login("13911110011");
        SplashActivity.getAppPayItemListData();
        await(() -> !SplashActivity.payItemListBean.isEmpty(), "the price list");
        PsychologicalTestWebViewActivity.Companion.launch(sms, 1, 101, null); // JumpClickActivity's entry of a psych test
        PsychologicalTestWebViewActivity test = started(sms, PsychologicalTestWebViewActivity.class);
        await(() -> PayRun.text(test, "centerTx").equals("恋爱心理测试"), "the test page");
        // a discount-coupon popup over the page: confirming claims the scene's coupon
        boolean[] got = new boolean[1];
        // onSuccess only sets the flag; on onFail it stays false and the await below fails after
        // 15 s with "the coupon claimed".
        H5NewUserDialogManager.Companion.getCouponData(test, "question_page_2", new H5NewUserDialogManager.Companion.GetCouponCallback() {
            @Override
            public void onSuccess(Object... args) {
                got[0] = true;
            }

            @Override
            public void onFail() {
            }
        });
        await(() -> got[0], "the coupon claimed");

        AskCouponsActivity.Companion.launch(test);
        AskCouponsActivity page = started(test, AskCouponsActivity.class);
        View unused = page.couponsUnuseFragment.getView();
        await(() -> PayRun.shows(unused, "测试报告5元券"), "the coupon in the unused list");
        PayRun.idleFor(1000);
        // a tap on the row unfolds its short usage text; once drawn, a finger on that text takes it without a crash
        View usage = unused.findViewById(R.id.tv_user_info);
        ((View) usage.getParent().getParent()).performClick();
        // Drawing onto a 1×1 bitmap gives the unfolded text a drawn state; the assertion then
        // needs the view to consume an ACTION_DOWN at (5, 5).
        usage.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888)));
        long t = android.os.SystemClock.uptimeMillis();
        assertTrue(usage.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 5f, 5f, 0)));
        unused.findViewById(R.id.tv_use).performClick();
        CouponInstructionsActivity rules = started(page, CouponInstructionsActivity.class);
        assertTrue(rules.getSupportFragmentManager().getFragments().get(0)
                instanceof com.norvanex.zhunzhun.function.h5NewUser.InstructionsForReportCouponsFragment); // the coupon's intro_key page_3

        // back on the test (990 fen), the pay sheet takes the coupon off (4.9); it is picked again in the coupon list
        test.goPay();
        // The sheet is a single instance, so the check on its activity rules out a sheet left over
        // from another page.
        await(() -> PayPopupWin.Companion.getInstance() != null && PayPopupWin.Companion.getInstance().getActivity() == test, "the pay sheet");
        View sheet = PayPopupWin.Companion.getInstance().getView();
        await(() -> PayRun.shows(sheet, "测试报告5元券") && PayRun.shows(sheet, "4.9"), "the coupon on the sheet");
        tap(sheet.findViewById(R.id.ll_coupon));
        // The coupon picker is the latest popup window the application's shadow recorded.
        PopupWindow list = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View picker = list.getContentView();
        await(() -> PayRun.shows(picker, "测试报告5元券"), "the coupon picker");
        tap(picker.findViewById(R.id.rl_item_content));
        // Picking the coupon closes the picker, and the sheet still reads 4.9.
        assertTrue(!list.isShowing() && PayRun.shows(sheet, "4.9"));

        // Cleared so the await below sees only this payment's request to WeChat.
        WXAPIFactory.lastResponseIntent = null;
        tap(sheet.findViewById(R.id.goto_pay));
        await(() -> test.getSupportFragmentManager().findFragmentByTag("OnlineServiceDialog") != null, "the service terms");
        tap(test.getSupportFragmentManager().findFragmentByTag("OnlineServiceDialog").getView().findViewById(R.id.tv_agree));
        await(() -> WXAPIFactory.lastResponseIntent != null, "the pay request to WeChat");
        // gross is in fen: 990 less the 500 coupon gives 490, the 4.9 the sheet showed.
        com.google.gson.JsonObject order = server().orders(Global.USER_ID).get(0);
        assertEquals("490", order.get("gross").getAsString());
        assertEquals(1, order.get("resource_id").getAsInt());
    }
}
