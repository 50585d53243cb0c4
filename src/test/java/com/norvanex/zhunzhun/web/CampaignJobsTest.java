/*
 * Robolectric tests that each log in by SMS with a phone number of their own, take the host screen
 * from WebFlow, start a campaign page, the festival popup or the sign-in dialog, and get the
 * started screen back from WebFlow.next. Each test checks two things: what the page shows, and
 * which requests the AppTest server recorded, with their JSON bodies. The festival tests call
 * loadConfig before they ask for the popup or launch a campaign page. The once-per-day checks call
 * the app twice within one test, so they rely on state the app keeps between the two calls.
 */
package com.norvanex.zhunzhun.web;

import android.app.Activity;
import android.webkit.WebView;

import com.norvanex.zhunzhun.AppTest;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.activity.DailyAttendanceActivity;
import com.norvanex.zhunzhun.activity.MajorFestivalActivity;
import com.norvanex.zhunzhun.customview.MajorFestivalActivityDialog;
import com.norvanex.zhunzhun.fragment.NewHomeFragmentA;
import com.norvanex.zhunzhun.function.referral.ReferralActivity;
import com.norvanex.zhunzhun.function.activityConfig.ActivityConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** P4, P5, P10: the campaign config and its popup, the campaign page, the daily attendance page. */
@RunWith(RobolectricTestRunner.class)
public class CampaignJobsTest extends AppTest {
    /**
     * Blocks until the campaign config callback has run: the callback sets the flag, and the
     * assertion fails the test if WebFlow.waitFor gives up first.
     */
    private static void loadConfig() {
        AtomicBoolean done = new AtomicBoolean();
        ActivityConfigManager.Companion.getInstance().getZCCActivityConfig(() -> done.set(true));
        assertTrue(WebFlow.waitFor(done::get));
    }

    @Test
    public void campaignPopupOpensTheEventPageOncePerDay() {
        WebFlow.login("13800007501");
        Activity host = WebFlow.host();
        loadConfig();
        // Asks for the festival popup over the host screen; the idle gives the dialog time to come
        // up before it is checked.
        ActivityConfigManager.Companion.getInstance().getMajorFestivalInfo(host, 0);
        WebFlow.idle(300);
        assertTrue(WebFlow.dialog() instanceof MajorFestivalActivityDialog);
        // Tapping the guide image is the way into the event page, and WebFlow.next returns the
        // MajorFestivalActivity it starts.
        WebFlow.dialog().findViewById(R.id.iv_guide).performClick();
        MajorFestivalActivity page = WebFlow.next(host, MajorFestivalActivity.class);
        String loaded = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        // The loaded URL is also the assertion message, so a mismatch reports what the web view
        // actually loaded.
        assertTrue(loaded, loaded.startsWith(server().url() + "/h5/activity/newcomer?position="));
        assertTrue(WebFlow.shows(page, "新人福利"));
        // the same popup is not shown again today
        loadConfig();
        ActivityConfigManager.Companion.getInstance().getMajorFestivalInfo(host, 0);
        WebFlow.idle(300);
        // Passes if there is no dialog, a dialog of another kind, or a festival dialog that is not
        // showing; any of these means the second request raised no popup.
        assertTrue(WebFlow.dialog() == null || !(WebFlow.dialog() instanceof MajorFestivalActivityDialog) || !WebFlow.dialog().isShowing());
    }

    @Test
    public void bannerPageLoadsItsCampaignOrSaysItEnded() {
        WebFlow.login("13800007502");
        Activity host = WebFlow.host();
        loadConfig();
        // The last argument names the campaign: the page loads "newcomer", while "festival_2020"
        // gets the ended toast and the page finishes itself.
        MajorFestivalActivity.Companion.launch(host, "", "", "", 2, "newcomer");
        MajorFestivalActivity page = WebFlow.next(host, MajorFestivalActivity.class);
        String loaded = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(server().url() + "/h5/activity/newcomer"));
        MajorFestivalActivity.Companion.launch(host, "", "", "", 2, "festival_2020");
        MajorFestivalActivity gone = WebFlow.next(host, MajorFestivalActivity.class);
        assertEquals("活动已下线~", String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertTrue(gone.isFinishing());
    }

    @Test
    public void dailyAttendanceDrawsTodaysCardOnce() {
        WebFlow.login("13800007503");
        Activity host = WebFlow.host();
        DailyAttendanceActivity.Companion.launch(host);
        DailyAttendanceActivity page = WebFlow.next(host, DailyAttendanceActivity.class);
        Date today = new Date();
        // Today's card date in the page's form, e.g. 5 March gives "3月5日"; Locale.US keeps the
        // digits ASCII.
        String md = new SimpleDateFormat("M月d日", Locale.US).format(today);
        assertTrue(WebFlow.waitFor(() -> WebFlow.shows(page, md)));
        WebFlow.click(page, R.id.iv_attendanceFrontCard);
        // One tap on the card must send exactly one checkIn request, dated today as yyyy-MM-dd.
        assertTrue(WebFlow.waitFor(() -> server().requests("checkIn").size() == 1));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(today), server().requests("checkIn").get(0).json().get("date").getAsString());
        // opened again, the page shows the card drawn today
        DailyAttendanceActivity.Companion.launch(host);
        DailyAttendanceActivity again = WebFlow.next(host, DailyAttendanceActivity.class);
        assertTrue(WebFlow.waitFor(() -> WebFlow.shows(again, "牌面：星星")));
        assertTrue(WebFlow.shows(again, "方位：正位"));
    }

    /**
     * Daily attendance, past cards: each slot iv_card1..7 shows the server's joker_list in its order (oldest
     * first), and tapping a slot opens that day's result with that day's own card.
     */
    @Test
    public void dailyAttendanceSlotOpensEachDaysOwnCard() {
        WebFlow.login("13800007506");
        Activity host = WebFlow.host();
        DailyAttendanceActivity.Companion.launch(host);
        DailyAttendanceActivity page = WebFlow.next(host, DailyAttendanceActivity.class);
        java.time.LocalDate today = java.time.LocalDate.now(java.time.ZoneId.of("GMT+08:00")); // the server's day
        assertTrue(WebFlow.waitFor(() -> WebFlow.shows(page, today.getMonthValue() + "月" + today.getDayOfMonth() + "日")));
        // not signed in today: the seven past cards of the server, slot 1 the oldest (seven days ago)
        String[] cards = {"0", "1", "2", "6", "17", "19", "21"};
        int[] slots = {R.id.iv_card1, R.id.iv_card2, R.id.iv_card3, R.id.iv_card4, R.id.iv_card5, R.id.iv_card6, R.id.iv_card7};
        // Slot index i maps to today minus (7 - i) days: i = 0 is seven days ago with card "0",
        // and i = 6 is yesterday with card "21". Each intent is read from the page's queue of
        // started screens, so the result screen is never created.
        for (int i = 0; i < slots.length; i++) {
            WebFlow.click(page, slots[i]);
            android.content.Intent opened = shadowOf(page).getNextStartedActivity();
            assertEquals(com.norvanex.zhunzhun.activity.DailyAttendanceResultActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals("slot " + (i + 1), today.minusDays(7 - i) + " card " + cards[i],
                    opened.getStringExtra("date") + " card " + opened.getStringExtra("card"));
        }
    }

    @Test
    public void sevenDaySignInMarksTodaySigned() {
        WebFlow.login("13800007504");
        Activity host = WebFlow.host();
        NewHomeFragmentA.Companion.showSignDialog(null, host, true, true);
        // Waits for the dialog's sign-in button text, then checks that a day is still pending
        // before the tap.
        assertTrue(WebFlow.waitFor(() -> WebFlow.dialog() != null && WebFlow.shows(WebFlow.dialog().getWindow().getDecorView(), "立即签到")));
        assertTrue(WebFlow.shows(WebFlow.dialog().getWindow().getDecorView(), "待签到"));
        // A second passes before the raw performClick, as VoiceSteps.click idles a second to get
        // past the app's fast-click guards.
        WebFlow.idle(1000);
        WebFlow.dialog().findViewById(R.id.rl_sign).performClick();
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        assertTrue(WebFlow.waitFor(() -> WebFlow.dialog() != null && WebFlow.shows(WebFlow.dialog().getWindow().getDecorView(), "成为VIP领取专属奖励")));
        assertEquals("已签到", ((android.widget.TextView) WebFlow.dialog().findViewById(R.id.tv_signin1)).getText().toString());
        // The test reads the second getAccumulativeSigninResult request, index 1, as the one the
        // tap sent; type 1 and today's date must be in its body.
        assertEquals(today, server().requests("getAccumulativeSigninResult").get(1).json().get("date").getAsString());
        assertEquals(1, server().requests("getAccumulativeSigninResult").get(1).json().get("type").getAsInt());
    }

    @Test
    public void referralPicksNewExpertsAndGoesToChats() {
        WebFlow.login("13800007505");
        Activity host = WebFlow.host();
        ReferralActivity.Companion.launch(host, "F100", "9002");
        ReferralActivity page = WebFlow.next(host, ReferralActivity.class);
        assertTrue(WebFlow.waitFor(() -> WebFlow.shows(page, "已有3位老师可选")));
        // the list is longer than the screen: the user scrolls down to the experts
        androidx.recyclerview.widget.RecyclerView list = page.findViewById(R.id.rv_referral_experts);
        // Measures and lays out the list at 1080 by 20000 pixels, so it binds rows down to the
        // experts; without a layout it has no children to search or tap.
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(20000, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        assertTrue(WebFlow.shows(list, "星语"));
        // Child 1 is the row tapped, and the submit must then send expert_ids ["9001"], so that
        // row holds expert 9001.
        list.getChildAt(1).findViewById(R.id.ll_referral_expert).performClick();
        WebFlow.click(page, R.id.ll_referral_submit);
        assertTrue(WebFlow.waitFor(() -> server().requests("confirmExpertReferral").size() == 1));
        assertEquals("[\"9001\"]", server().requests("confirmExpertReferral").get(0).json().get("expert_ids").toString());
        // waitStarted gives the class name of the next screen the page starts; after the submit it
        // must be the main screen.
        assertEquals("com.norvanex.zhunzhun.activity.MainActivity", WebFlow.waitStarted(page));
    }
}
