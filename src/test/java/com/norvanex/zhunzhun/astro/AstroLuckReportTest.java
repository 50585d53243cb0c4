/*
 * Tests that a luck report's sign detail stays locked behind a price button until it is paid.
 * Paying through the popup stores an order for the chosen sign, and the sign's love reading then
 * shows. The test loads the activity configs and opens the report list by its activity code. It
 * taps the first sign and pays with AstroSteps.payInPopup, which returns the server's stored order
 * for the asserts.
 */
package com.norvanex.zhunzhun.astro;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.AppTest;
import com.norvanex.zhunzhun.activity.astroLuck.AstroLuckActivity;
import com.norvanex.zhunzhun.function.activityConfig.ActivityConfigManager;
import com.norvanex.zhunzhun.activity.astroLuck.AstroLuckDetailActivity;
import com.norvanex.zhunzhun.pay.PayPopupWin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** F9: the luck report (tab 0 / the reports list open AstroLuckActivity.launch with the report's activity_code). */
@RunWith(RobolectricTestRunner.class)
public class AstroLuckReportTest extends AppTest {
    @Test
    public void signIsLockedUntilItsReportIsPaid() {
        AstroSteps.login("13811110012");
        // the activity configs (titles by pkey), which the main screen loads on every start
        ActivityConfigManager.Companion.getInstance().getZCCActivityConfig(null);
        // The report list titles its entries from these configs, so they must be in before the
        // launch.
        AstroSteps.waitFor(() -> ActivityConfigManager.Companion.getInstance().getZCCActivityConfigBeanResp.getData() != null);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The activity code chooses the report; its trailing 301 appears in the result request.
        AstroLuckActivity.Companion.launch(host, "APP_luckreport_301");
        AstroLuckActivity list = AstroSteps.next(host, AstroLuckActivity.class);
        RecyclerView signs = list.findViewById(R.id.weekly_recycler_view);
        // The wait covers both laid-out rows and the filled static result list, since the tap
        // needs both.
        AstroSteps.waitFor(() -> signs.getChildCount() > 0 && !AstroLuckActivity.Companion.getResList().isEmpty());
        assertTrue(AstroSteps.last("getTestResult").contains("301"));
        // The app drops clicks that follow another within a second, and performClick skips the
        // idle that AstroSteps.click adds.
        AstroSteps.pause(1100);
        signs.getChildAt(0).performClick();
        AstroLuckDetailActivity sign = AstroSteps.next(list, AstroLuckDetailActivity.class);
        TextView love = sign.findViewById(R.id.tv_love_des);
        // Locked state: the button shows the price and the love reading is hidden.
        assertEquals("￥19.9解锁运势", ((Button) sign.findViewById(R.id.btn_goto_pay)).getText().toString());
        assertEquals(View.GONE, love.getVisibility());

        // A new popup replaces this instance, so a reference change marks it as opened.
        PayPopupWin before = PayPopupWin.Companion.getInstance();
        AstroSteps.click(sign, R.id.btn_goto_pay);
        AstroSteps.waitFor(() -> PayPopupWin.Companion.getInstance() != before);
        // Paid, with no expert answer, because a report needs none; the order comes back as the
        // server stored it.
        JsonObject order = AstroSteps.payInPopup(sign, true, null);
        // The first row's selection is sent in the order params as selected_item "1".
        assertEquals("41", order.get("item_id").getAsString());
        assertTrue(order.toString(), order.get("params").toString().contains("\"selected_item\":\"1\""));
        // paid: the report is read again and the sign's reading shows
        AstroSteps.waitFor(() -> love.getVisibility() == View.VISIBLE);
        // After payment the report is read again and the love text turns visible.
        assertEquals(View.VISIBLE, love.getVisibility());
        assertEquals("水瓶座本月感情升温，宜坦诚沟通。", love.getText().toString());
    }
}
