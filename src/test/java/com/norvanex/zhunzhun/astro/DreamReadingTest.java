/*
 * Drives the dream-reading flow in Robolectric in three ways. One goes through a scripted app run,
 * from login to the fortune tab's icon and a bridge pay call. One uses the AstroSteps helpers,
 * which launch the page, pay and open the answer. One opens the public answer page from a bare
 * host activity with no login. The first test reads the run's printed log only from the last js
 * step onward, so it checks just what that call printed.
 */
package com.norvanex.zhunzhun.astro;

import android.app.Activity;

import com.norvanex.zhunzhun.AppRunTest;
import com.norvanex.zhunzhun.AppTest;
import com.norvanex.zhunzhun.LoginJobTest;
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
public class DreamReadingTest extends AppRunTest {
    /** H4 from the start: the fortune tab's 周公解梦 icon (the server's link) opens the dream page, and its page's pay call the pay sheet. */
    @Test
    public void fortuneTabIconOpensTheDreamPage() {
        // Logs in by SMS after agreeing. The next steps close a view by its iv_close id, then tap
        // the icon by its label.
        app.run(LoginJobTest.steps(LoginJobTest.AGREE, LoginJobTest.smsLogin("13900311002")));
        // Here app.steps returns an activity. The assertion needs the dream page on top after the
        // tap and the wait, and it prints the whole log if it fails.
        assertTrue(printed.toString(), app.steps("wait:1500", "click:iv_close", "wait:500", "tap:周公解梦", "wait:3000") instanceof DreamInterpretationActivity);
        app.steps("js:AndroidSDK.tarotPay:{\"question_des\":\"梦见掉牙\",\"item_id\":23}", "wait:2500");
        // Cuts the log at the last "> js:" entry, so output printed during login cannot satisfy
        // the check. If no js step was logged, lastIndexOf gives -1 and substring throws.
        String out = printed.toString().substring(printed.toString().lastIndexOf("> js:"));
        assertTrue(out, out.contains("== popup PayPopupWin") && out.contains("@id/goto_pay \"立即支付\""));
    }

    @Test
    public void paidDreamOpensItsAnswer() {
        AstroSteps.tallScreen();
        AstroSteps.login("13811110004");
        // Counts the createOrder requests before the pay popup, so the later equality proves that
        // opening the popup sent none.
        int orders = AppTest.server().requests("createOrder").size();
        DreamInterpretationActivity dream = AstroSteps.h5Pay(DreamInterpretationActivity.class,
                DreamInterpretationActivity::launch, Global.DREAM_H5_URL, DreamInterpretationActivity::tarotPay, "梦见掉牙", 23);
        // the popup alone creates no order
        assertEquals(orders, AppTest.server().requests("createOrder").size());
        // With true and the id 9001, the helper pays in the popup, after which the consult detail
        // page is expected to follow.
        AstroSteps.payInPopup(dream, true, "9001");
        BaseConsultDetailActivity answer = AstroSteps.next(dream, BaseConsultDetailActivity.class);
        // The detail loads asynchronously, so this waits until the answer's 星语 text appears before
        // checking both it and the question.
        AstroSteps.waitFor(() -> AstroSteps.shows(answer, "星语"));
        assertTrue(AstroSteps.shows(answer, "梦见掉牙") && AstroSteps.shows(answer, "星语"));
    }

    @Test
    public void publicDreamAnswerShowsWithoutLogin() {
        AstroSteps.tallScreen();
        // A bare Activity serves only as the launcher, and the public page is built from the
        // intent it started. No login happens in this test.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PublicOrderDetailActivity.Companion.start(host, "700023");
        PublicOrderDetailActivity page = AstroSteps.next(host, PublicOrderDetailActivity.class);
        AstroSteps.waitFor(() -> AstroSteps.shows(page, "星语"));
        assertTrue(AstroSteps.shows(page, "梦见自己在飞是什么意思？") && AstroSteps.shows(page, "星语"));
    }
}
