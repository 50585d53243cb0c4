package com.norvanex.zhunzhun.pay;

import android.app.Activity;

import com.classic.common.MultipleStatusView;
import com.norvanex.zhunzhun.AppTest;
import com.norvanex.zhunzhun.function.vip.activity.AskCouponsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import static com.norvanex.zhunzhun.pay.PayRun.await;
import static com.norvanex.zhunzhun.pay.PayRun.started;
import static org.junit.Assert.assertEquals;

/** N4 coupons: the three lists (unused, used, expired) of a user who holds none. */
@RunWith(RobolectricTestRunner.class)
public class PayCouponsTest extends AppTest {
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
        await(() -> asked(start, 0), "the unused coupons");
        MultipleStatusView unused = (MultipleStatusView) page.couponsUnuseFragment.getView().findViewById(
                page.getResources().getIdentifier("status_view", "id", page.getPackageName()));
        await(() -> unused.getViewStatus() == MultipleStatusView.STATUS_EMPTY, "the empty unused list");
        assertEquals("[\"QUESTION\",\"CASH\",\"REPORT\",\"CHAT_DISCOUNT\"]",
                PayRun.since(start, "getUserKindsResource").get(0).json().get("coupon_kind_list").toString());

        PayRun.click(page, "ll_haduse");
        assertEquals(1, page.binding.viewPager.getCurrentItem());
        await(() -> asked(start, 1), "the used coupons");
        PayRun.click(page, "ll_hadInvalid");
        assertEquals(2, page.binding.viewPager.getCurrentItem());
        await(() -> asked(start, 2), "the expired coupons");
    }
}
