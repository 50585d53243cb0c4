package com.norvanex.zhunzhun.astro;

import android.app.Activity;

import com.norvanex.zhunzhun.AppTest;
import com.norvanex.zhunzhun.function.dreamInterpretation.activity.BaseConsultDetailActivity;
import com.norvanex.zhunzhun.function.dreamInterpretation.activity.DreamInterpretationActivity;
import com.norvanex.zhunzhun.function.dreamInterpretation.activity.PublicOrderDetailActivity;
import com.norvanex.zhunzhun.utils.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** H4/H5: dream reading H5 (JumpClickActivity opens DreamInterpretationActivity.launch; its page calls AndroidSDK.tarotPay). */
@RunWith(RobolectricTestRunner.class)
public class DreamReadingTest extends AppTest {
    @Test
    public void paidDreamOpensItsAnswer() {
        AstroSteps.tallScreen();
        AstroSteps.login("13811110004");
        int orders = AppTest.server().requests("createOrder").size();
        DreamInterpretationActivity dream = AstroSteps.h5Pay(DreamInterpretationActivity.class,
                DreamInterpretationActivity::launch, Global.DREAM_H5_URL, DreamInterpretationActivity::tarotPay, "梦见掉牙", 23);
        // the popup alone creates no order
        assertEquals(orders, AppTest.server().requests("createOrder").size());
        AstroSteps.payInPopup(dream, true, "9001");
        BaseConsultDetailActivity answer = AstroSteps.next(dream, BaseConsultDetailActivity.class);
        AstroSteps.waitFor(() -> AstroSteps.shows(answer, "星语"));
        assertTrue(AstroSteps.shows(answer, "梦见掉牙") && AstroSteps.shows(answer, "星语"));
    }

    @Test
    public void publicDreamAnswerShowsWithoutLogin() {
        AstroSteps.tallScreen();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PublicOrderDetailActivity.Companion.start(host, "700023");
        PublicOrderDetailActivity page = AstroSteps.next(host, PublicOrderDetailActivity.class);
        AstroSteps.waitFor(() -> AstroSteps.shows(page, "星语"));
        assertTrue(AstroSteps.shows(page, "梦见自己在飞是什么意思？") && AstroSteps.shows(page, "星语"));
    }
}
