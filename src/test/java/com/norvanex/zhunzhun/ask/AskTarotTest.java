/*
 * Covers asking a tarot question and reading its answer. askTarot is the shared path other tests
 * reuse: it opens the ask page from the main screen, calls the page's tarotPay bridge with a JSON
 * question and three cards, goes through the pay sheet, and returns the server's newest order,
 * which stays unpaid until a test calls markPaid. The tests here check the new order's fields, the
 * refusal of an empty question, and the answer page for a paid, answered order. They also check
 * the lucky-charm row for an unanswered order and back navigation on ask pages that are their
 * task's root.
 */
package com.norvanex.zhunzhun.ask;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.norvanex.zhunzhun.AppTest;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.activity.AskQuestionsActivity;
import com.norvanex.zhunzhun.activity.ConsultDetailActivity;
import com.norvanex.zhunzhun.activity.MainActivity;
import com.norvanex.zhunzhun.function.answerDetail.AnswerDetailsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** D1 asking with tarot cards (the H5 page's tarotPay bridge), D4 reading the answer. */
@RunWith(RobolectricTestRunner.class)
public class AskTarotTest extends AppTest {
    /**
     * The %s takes the question text, and the three card_str values 0, 1 and 2 come back joined as
     * 0#1#2 on the order. The question is inserted without escaping, so a quote in it would break
     * the JSON.
     */
    private static final String CARDS = "{\"question_des\":\"%s\",\"item_id\":1,\"card_info\":[{\"card_str\":\"0\"},{\"card_str\":\"1\"},{\"card_str\":\"2\"}]}";

    /** From the Q&A tab's tarot icon to the page, as its H5 page calls tarotPay, then paying on the sheet. */
    static JsonObject askTarot(Activity main, String question) {
        AskFlow.drain(main);
        AskFlow.click(main, R.id.rl_askTarot);
        // Up to 5 s is allowed for the tab's click to start the ask page.
        AskQuestionsActivity ask = AskFlow.open(AskFlow.awaitStarted(main, 5000));
        ask.tarotPay(String.format(CARDS, question));
        // The wait gives the bridge call time to bring up the pay sheet before payOnSheet acts on
        // it.
        AskFlow.settle(1500);
        AskFlow.payOnSheet();
        // orders(null) is read as the full order list, and the new order is taken to be its last
        // entry.
        List<JsonObject> orders = AppTest.server().orders(null);
        return orders.get(orders.size() - 1);
    }

    @Test
    public void askTarotCreatesAnUnpaidOrder() {
        AskFlow.login("13800000011");
        Activity main = AskFlow.open(new Intent(AskFlow.app(), MainActivity.class));
        JsonObject order = askTarot(main, "我的感情会如何");
        assertEquals("我的感情会如何", order.get("question_des").getAsString());
        // The three card values are stored joined by #.
        assertEquals("0#1#2", order.get("card_str").getAsString());
        assertEquals(0, order.get("pay_status").getAsInt());
        // Exactly one reviewText request is expected, and it is sent before the order is created.
        assertEquals("reviewText before the order", 1, AppTest.server().requests("reviewText").size());
    }

    @Test
    public void pageRefusesAQuestionWithoutCardsOrText() {
        AskFlow.login("13800000012");
        AskQuestionsActivity ask = AskFlow.open(new Intent(AskFlow.app(), AskQuestionsActivity.class));
        // Earlier requests from login and page start are cleared, so the emptiness checks below
        // see only what tarotPay sends.
        AppTest.server().clearRequests();
        // With an empty question, the page must show its refusal toast and send neither reviewText
        // nor createOrder.
        ask.tarotPay(String.format(CARDS, ""));
        AskFlow.settle(500);
        assertEquals("卡牌信息为空，请退出后重试！", ShadowToast.getTextOfLatestToast());
        assertTrue(AppTest.server().requests("reviewText").isEmpty());
        assertTrue(AppTest.server().requests("createOrder").isEmpty());
    }

    @Test
    public void paidAndAnsweredOrderShowsItsAnswer() {
        AskFlow.login("13800000013");
        Activity main = AskFlow.open(new Intent(AskFlow.app(), MainActivity.class));
        String id = askTarot(main, "下个月工作顺利吗").get("order_id").getAsString();
        // Both server steps are asserted true, so a failed step stops the test here rather than on
        // the page.
        assertTrue(AppTest.server().markPaid(id));
        assertTrue(AppTest.server().answerOrder(id, "9001", "", 30));
        AskFlow.drain(main);
        AnswerDetailsManager.Companion.jumpSpecifyTypeActivity(main, 1, id, "");
        Intent i = AskFlow.awaitStarted(main, 2000);
        // Type 1 routes to ConsultDetailActivity, and the intent is checked before the page is
        // opened.
        assertEquals(ConsultDetailActivity.class.getName(), i.getComponent().getClassName());
        Activity detail = AskFlow.open(i);
        assertTrue(AskFlow.until(() -> AskFlow.shows(detail, "下个月工作顺利吗"), 5000));
        // The 30s row comes from the length 30 passed to answerOrder.
        assertTrue("the expert's answer row", AskFlow.listShows(detail, R.id.recyclerView, "30s"));
    }

    /** D4: a new user's question not yet answered (nor paid, as the pay stand-in answers): its page lists the lucky-charm entry and opens. */
    @Test
    public void newUsersUnansweredQuestionShowsItsPage() {
        AskFlow.login("13900350102");
        Activity main = AskFlow.open(new Intent(AskFlow.app(), MainActivity.class));
        // This order is neither marked paid nor answered.
        String id = askTarot(main, "这份工作适合我吗").get("order_id").getAsString();
        AskFlow.drain(main);
        AnswerDetailsManager.Companion.jumpSpecifyTypeActivity(main, 1, id, "");
        Activity detail = AskFlow.open(AskFlow.awaitStarted(main, 2000));
        assertTrue(AskFlow.until(() -> AskFlow.shows(detail, "这份工作适合我吗"), 5000));
        // the lucky-charm row, scrolled into view, is bound
        androidx.recyclerview.widget.RecyclerView list = detail.findViewById(R.id.recyclerView);
        // The adapter's data list is polled until it holds the shared
        // ConsultDetailActivity.lucklyButtonBean row; its index gives the position to scroll to.
        List<?> rows = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        assertTrue(AskFlow.until(() -> rows.contains(ConsultDetailActivity.lucklyButtonBean), 3000));
        int at = rows.indexOf(ConsultDetailActivity.lucklyButtonBean);
        // Only rows in view have a view holder, so the row is scrolled in and given 200 ms to
        // bind. Without this, findViewHolderForAdapterPosition could return null.
        list.scrollToPosition(at);
        AskFlow.settle(200);
        assertTrue(list.findViewHolderForAdapterPosition(at).itemView.findViewById(R.id.iv_goto_luckly) != null);
    }

    /** The tarot and Oh-card pages, each its task's root (opened from a link in a new task): the H5 page's back leaves to the main screen. */
    @Test
    public void backOnAnAskPageThatIsItsTaskRootOpensTheMainScreen() {
        AskFlow.login("13800000014");
        // The same check runs for both BaseWebViewActivity subclasses, each opened on its own so
        // that it is the root of its task.
        for (Class<? extends com.norvanex.zhunzhun.base.BaseWebViewActivity> page : java.util.Arrays.asList(AskQuestionsActivity.class, com.norvanex.zhunzhun.activity.OhCardAskActivity.class)) {
            com.norvanex.zhunzhun.base.BaseWebViewActivity ask = AskFlow.open(new Intent(AskFlow.app(), page));
            AskFlow.drain(ask);
            // goBack must both finish the page and start MainActivity.
            ask.goBack();
            assertTrue(ask.isFinishing());
            assertEquals(MainActivity.class.getName(), AskFlow.started(ask).getComponent().getClassName());
        }
    }
}
