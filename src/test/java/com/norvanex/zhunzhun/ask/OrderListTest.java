/*
 * Checks the order list for an unpaid tarot question. From the Me tab's row,
 * MyAdvisoryOrderActivity opens, fetches getUserOrderList, and lists the question as awaiting
 * payment. Switching to the unpaid tab and tapping that row's pay button sends getPayNum. The
 * order on the server stays unpaid throughout.
 */
package com.norvanex.zhunzhun.ask;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

import com.norvanex.zhunzhun.AppTest;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.activity.MainActivity;
import com.norvanex.zhunzhun.activity.MyAdvisoryOrderActivity;
import com.norvanex.zhunzhun.adapter.UnpaidFragmentAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** M1 my orders: the Me tab's "my questions" row opens the order list, where an unpaid question waits. */
@RunWith(RobolectricTestRunner.class)
public class OrderListTest extends AppTest {
    /** The pay button of a row in the "unpaid" tab's list. */
    private static View payButtonOfUnpaidList(View v) {
        // A view with the ll_pay id counts only if its nearest RecyclerView ancestor uses
        // UnpaidFragmentAdapter. A pay button in another list makes this call return null at once,
        // without searching its children.
        if (v.getId() == R.id.ll_pay) {
            for (ViewParent p = v.getParent(); p != null; p = p.getParent()) {
                if (p instanceof RecyclerView) return ((RecyclerView) p).getAdapter() instanceof UnpaidFragmentAdapter ? v : null;
            }
        }
        // Otherwise the children are searched depth-first in order, and the first hit is returned.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = payButtonOfUnpaidList(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void unpaidQuestionIsListedAsWaitingForPayment() {
        AskFlow.login("13800000021");
        Activity main = AskFlow.open(new Intent(AskFlow.app(), MainActivity.class));
        AskTarotTest.askTarot(main, "我们还有可能吗");
        AskFlow.drain(main);
        AskFlow.click(main, R.id.my_ask_order);
        Intent i = AskFlow.awaitStarted(main, 3000);
        assertEquals(MyAdvisoryOrderActivity.class.getName(), i.getComponent().getClassName());
        Activity orders = AskFlow.open(i);
        assertTrue(AskFlow.until(() -> AskFlow.shows(orders, "我们还有可能吗"), 5000));
        assertTrue(AskFlow.shows(orders, "待支付"));
        assertFalse(AppTest.server().requests("getUserOrderList").isEmpty());

        // paying it from the "unpaid" tab asks the amount to pay; the order stays unpaid
        AskFlow.click(orders, R.id.un_paid);
        assertTrue(AskFlow.until(() -> AskFlow.shows(orders, "我们还有可能吗"), 5000));
        AskFlow.tap(payButtonOfUnpaidList(orders.getWindow().getDecorView()));
        assertTrue(AskFlow.until(() -> !AppTest.server().requests("getPayNum").isEmpty(), 5000));
        // The newest order is read as the last entry in the server's list, and its pay_status must
        // still be 0.
        assertEquals(0, AppTest.server().orders(null).get(AppTest.server().orders(null).size() - 1).get("pay_status").getAsInt());
    }
}
