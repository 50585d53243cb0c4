/*
 * Covers the emotion-talk flow: asking through the H5 bridge, the pay popup with and without
 * payment, the paid answer page, and the public answer page opened without login. Tests built on
 * ask log in and reach the popup through AstroSteps. The last test instead drives a full scripted
 * app run and reads its printed output. One test sets LoginActivity.channel before opening the
 * public page, so a login return and the first load overlap, then counts the list rows to rule out
 * a duplicated answer.
 */
package com.norvanex.zhunzhun.astro;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.norvanex.zhunzhun.AppRun;
import com.norvanex.zhunzhun.AppTest;
import com.norvanex.zhunzhun.LoginJobTest;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.activity.LoginActivity;
import com.norvanex.zhunzhun.function.qingsu.activity.EmotionTalkActivity;
import com.norvanex.zhunzhun.function.qingsu.activity.TalkConsultDetailActivity;
import com.norvanex.zhunzhun.function.qingsu.activity.TalkOrderDetailActivity;
import com.norvanex.zhunzhun.utils.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** H1-H3: emotion talk H5 (tab 1's layout_qingsu opens EmotionTalkActivity.launch; its page calls AndroidSDK.tarotPay). */
@RunWith(RobolectricTestRunner.class)
public class EmotionTalkTest extends AppTest {
    /**
     * Logs in with the given phone and opens the talk page through its launch method and H5 url.
     * It calls tarotPay with the question and item 19, so the pay popup is up when it returns.
     */
    private static EmotionTalkActivity ask(String phone, String question) {
        AstroSteps.login(phone);
        return AstroSteps.h5Pay(EmotionTalkActivity.class, EmotionTalkActivity::launch, Global.EMOTION_TALK_H5_URL,
                EmotionTalkActivity::tarotPay, question, 19);
    }

    @Test
    public void pageAsksToPayAndTheOrderStaysUnpaid() {
        EmotionTalkActivity talk = ask("13811110003", "他还爱我吗");
        // Leaves the popup without paying (false, no id). The returned JSON is the order as the
        // server holds it.
        JsonObject order = AstroSteps.payInPopup(talk, false, null);
        // The last createOrder request must carry the question text, showing that the page's
        // question reached the order.
        assertTrue(AstroSteps.last("createOrder").contains("他还爱我吗"));
        assertTrue(order.toString(), order.toString().contains("他还爱我吗") && order.get("pay_status").getAsInt() != 1);
    }

    @Test
    public void paidTalkOpensItsAnswer() {
        AstroSteps.tallScreen();
        EmotionTalkActivity talk = ask("13811110013", "怎么走出失恋");
        // Keeps the paid order's id so the test can later check that the answer page fetched
        // details for this same order.
        String id = AstroSteps.payInPopup(talk, true, "9001").get("order_id").getAsString();
        TalkConsultDetailActivity answer = AstroSteps.next(talk, TalkConsultDetailActivity.class);
        AstroSteps.waitFor(() -> AstroSteps.shows(answer, "星语"));
        assertTrue(AstroSteps.shows(answer, "怎么走出失恋") && AstroSteps.shows(answer, "星语"));
        // The most recent getDetails request must name this order id.
        assertTrue(AstroSteps.last("getDetails").contains(id));
    }

    @Test
    public void publicTalkAnswerShowsWithoutLogin() {
        AstroSteps.tallScreen();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TalkOrderDetailActivity.start(host, "700019");
        TalkOrderDetailActivity page = AstroSteps.next(host, TalkOrderDetailActivity.class);
        AstroSteps.waitFor(() -> AstroSteps.shows(page, "星语"));
        assertTrue(AstroSteps.shows(page, "分手后总是想起他怎么办？") && AstroSteps.shows(page, "星语"));
    }

    /** Back from a login begun on the page, which was rebuilt meanwhile: its first load and the post-login reload overlap; the answer shows once. */
    @Test
    public void reloadAfterLoginWhileLoadingShowsTheAnswerOnce() {
        AstroSteps.tallScreen();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Following the scenario above, a login channel naming this page stands for a login begun
        // on it, so its post-login reload runs alongside the first load.
        LoginActivity.channel = TalkOrderDetailActivity.TAG;
        TalkOrderDetailActivity.start(host, "700019");
        TalkOrderDetailActivity page = AstroSteps.next(host, TalkOrderDetailActivity.class);
        AstroSteps.waitFor(() -> AstroSteps.shows(page, "星语"));
        // Waits on after the answer shows, so a late second load has time to add rows before they
        // are counted.
        AstroSteps.pause(1500);
        RecyclerView list = page.findViewById(R.id.recyclerView);
        // Exactly three rows. A second copy of the answer would raise the count.
        assertEquals("rows: question, answer title, one answer", 3, list.getAdapter().getItemCount());
    }

    /** From the start: the page's script calls the bridge (on its own thread, as a WebView does) with no question; the app's toast shows. */
    @Test
    public void pageWithoutAQuestionShowsTheAppsToast() {
        // This class extends AppTest, not AppRunTest, so this test builds its own AppRun and
        // buffer. Autoflush keeps the buffer current for reading.
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        AppRun app = new AppRun(new PrintStream(printed, true));
        app.run(LoginJobTest.steps(LoginJobTest.AGREE, LoginJobTest.smsLogin("13900300021")));
        // The empty question_des is what should lead to the app's toast.
        app.steps("click:layout_home", "wait:1000", "click:layout_qingsu", "wait:2000",
                "js:AndroidSDK.tarotPay:{\"question_des\":\"\",\"item_id\":19}", "wait:500");
        // Closes the run before reading the buffer.
        app.close();
        String out = printed.toString().substring(printed.toString().lastIndexOf("> js:"));
        assertTrue(out, out.contains("toast: 卡牌信息为空，请退出后重试！"));
    }
}
