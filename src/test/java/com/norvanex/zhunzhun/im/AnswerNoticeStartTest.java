/*
 * Runs the app as a user would: log in, ask a tarot question through the bridge and go through the
 * pay sheet. The test then marks the order paid on the test server and has it answered, before
 * checking the message tab's notice and the answer that opens from it. Each check reads the
 * printed log from its own step marker onward, so earlier output cannot match.
 */
package com.norvanex.zhunzhun.im;

import com.google.gson.JsonObject;
import com.norvanex.zhunzhun.AppRunTest;
import com.norvanex.zhunzhun.LoginJobTest;
import com.norvanex.zhunzhun.activity.ConsultDetailActivity;
import com.norvanex.zhunzhun.utils.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertTrue;

/** L7 from the start: the answer notices list the user's answered question, and a tap opens its answer. */
@RunWith(RobolectricTestRunner.class)
public class AnswerNoticeStartTest extends AppRunTest {
    @Test
    public void answeredQuestionsNoticeOpensItsAnswer() {
        app.run(LoginJobTest.steps(LoginJobTest.AGREE, LoginJobTest.smsLogin("13900311001")));
        app.steps("click:layout_home", "wait:1000", "click:rl_askTarot", "wait:2000",
                "js:AndroidSDK.tarotPay:{\"question_des\":\"今年能升职吗\",\"item_id\":1,\"card_info\":[{\"card_str\":\"0\"},{\"card_str\":\"1\"},{\"card_str\":\"2\"}]}",
                "wait:2500", "click:goto_pay", "wait:1500", "click:tv_agree", "wait:1500");
        // the test's own call makes the order paid; then the expert answers it
        List<JsonObject> orders = server().orders(Global.USER_ID);
        // The server lists the user's orders with the newest last, so this takes the id of the
        // order just created.
        String id = orders.get(orders.size() - 1).get("order_id").getAsString();
        server().markPaid(id);
        // "answer:9001" has the order answered. The two backs return to the tabs before opening
        // messages and the first row of the experts list.
        app.steps("answer:9001", "back", "wait:1000", "back", "wait:1000", "click:layout_message", "wait:1000",
                "row:recyclerViewTarotist:1", "wait:1500");
        String out = printed.toString().substring(printed.toString().lastIndexOf("> row:recyclerViewTarotist:1"));
        assertTrue(out, out.contains("@id/tv_intro \"达人星语已回答您的问题，快去看看吧\""));
        // The first row of the next list must open the consult detail page, and that page must
        // then show the question asked above.
        assertTrue(printed.toString(), app.steps("row:recyclerView:1:ll_parent_view", "wait:2000") instanceof ConsultDetailActivity);
        out = printed.toString().substring(printed.toString().lastIndexOf("> row:recyclerView:1:ll_parent_view"));
        assertTrue(out, out.contains("@id/tv_desc \"今年能升职吗\""));
    }
}
