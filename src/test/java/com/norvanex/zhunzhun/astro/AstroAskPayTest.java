/*
 * Tests the path from a planet-luck detail into the question page and its pay popup, then the paid
 * answer, plus the question page opened directly in couple mode. toPayPopup does the shared work.
 * It logs in with a fresh phone, saves an own archive and opens the luck page from a bare host. It
 * then follows each started activity with AstroSteps.next, checks that an empty question is
 * refused and returns the question page once the popup is up. The paid test carries on from that
 * page through payInPopup to the answer page.
 */
package com.norvanex.zhunzhun.astro;

import android.app.Activity;
import android.widget.EditText;

import com.norvanex.zhunzhun.AppTest;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.activity.AstroConsultDetailActivity;
import com.norvanex.zhunzhun.activity.StarLuckDetailActivity;
import com.norvanex.zhunzhun.activity.astrolabe.AstrolabeAskActivity;
import com.norvanex.zhunzhun.activity.astrolabe.AstrolabeCoupleInfoManagerActivity;
import com.norvanex.zhunzhun.pay.PayPopupWin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** F7 planet luck (tab 0's planet item opens StarLuckDetailActivity.launch) leading to F3, the astro question and its pay, and F6, its answer. */
@RunWith(RobolectricTestRunner.class)
public class AstroAskPayTest extends AppTest {
    /** F7 > F3: planet luck's button opens the question page; the question typed, its pay popup shows. */
    private static AstrolabeAskActivity toPayPopup(String phone, String name, String question) {
        AstroSteps.login(phone);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AstroSteps.ownArchive(host, name);
        // Counting before the launch means the wait below passes only on a request this luck page
        // sends, not one left over from the archive setup.
        int transits = AppTest.server().requests("getLuckOfTransit").size();
        StarLuckDetailActivity.Companion.launch(host, 0, 0, "2026-12-15");
        StarLuckDetailActivity luck = AstroSteps.next(host, StarLuckDetailActivity.class);
        AstroSteps.waitFor(() -> AppTest.server().requests("getLuckOfTransit").size() > transits);
        // The luck request must be for the own archive: its body holds the birth date the archive
        // form saved.
        assertTrue(AstroSteps.last("getLuckOfTransit").contains("1995-01-01"));
        AstroSteps.click(luck, R.id.starBottomBtn);
        AstrolabeAskActivity ask = AstroSteps.next(luck, AstrolabeAskActivity.class);
        // The question page loads the archive's chart; waiting for the name in that request means
        // the page has its data before the first tap.
        AstroSteps.waitFor(() -> AstroSteps.last("getSingleDrawInfo").contains(name));

        // no question: refused before any review or order
        AstroSteps.click(ask, R.id.btn_astro_ask_expert);
        assertEquals("请输入咨询问题后咨询~", AstroSteps.toast());

        ((EditText) ask.findViewById(R.id.et_question)).setText(question);
        // Keep the current popup instance: a new popup replaces it, so a reference change shows
        // that a popup opened, even if an earlier test left one behind.
        PayPopupWin before = PayPopupWin.Companion.getInstance();
        AstroSteps.click(ask, R.id.btn_astro_ask_expert);
        AstroSteps.waitFor(() -> PayPopupWin.Companion.getInstance() != before);
        // The latest toast is the failure message, so a refused review shows why no popup opened.
        assertTrue(AstroSteps.toast(), PayPopupWin.Companion.getInstance() != before);
        // The question is sent for review before the popup appears.
        assertTrue(AstroSteps.last("reviewText").contains(question));
        return ask;
    }

    @Test
    public void planetLuckLeadsToTheQuestionAndItsPayPopup() {
        toPayPopup("13811110010", "小雨", "今年事业怎么样");
    }

    @Test
    public void paidQuestionOpensItsAnswerWithTheChart() {
        // Set before any page is built, so the answer page's list lays out every row and shows()
        // can find them.
        AstroSteps.tallScreen();
        AstrolabeAskActivity ask = toPayPopup("13811110011", "小雪", "适合换城市吗");
        // Paid, and answered by expert "9001", so the server has an answer for the detail page to
        // show.
        AstroSteps.payInPopup(ask, true, "9001");
        AstroConsultDetailActivity answer = AstroSteps.next(ask, AstroConsultDetailActivity.class);
        AstroSteps.waitFor(() -> AstroSteps.shows(answer, "星语"));
        assertTrue(AstroSteps.shows(answer, "适合换城市吗") && AstroSteps.shows(answer, "星语"));
        // the chart of the order's archive
        assertTrue(AstroSteps.shows(answer, "小雪"));
    }

    /** F3 opened in couple mode (as the couple reading does): the right avatar opens the archive picker. */
    @Test
    public void coupleModeRightAvatarOpensTheArchivePicker() {
        AstroSteps.login("13811110040");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The left person is passed in as inline JSON, so this test skips the ownArchive step.
        AstrolabeAskActivity.Companion.launch(host, "", "{\"name\":\"小雨\",\"birthday\":\"1995-01-01 12:00\",\"sex\":1,\"archive_id\":0}", 1);
        AstrolabeAskActivity ask = AstroSteps.next(host, AstrolabeAskActivity.class);
        AstroSteps.click(ask, R.id.iv_avatar_right);
        // next asserts that the started activity is the picker; nothing more needs checking.
        AstroSteps.next(ask, AstrolabeCoupleInfoManagerActivity.class);
    }
}
