package com.norvanex.zhunzhun.ask;

import android.app.Activity;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norvanex.zhunzhun.AppRunTest;
import com.norvanex.zhunzhun.LoginJobTest;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.activity.NewCommentActivity;
import com.norvanex.zhunzhun.dialog.ZhuiWenPayDialog;
import com.norvanex.zhunzhun.utils.Global;
import com.willy.ratingbar.BaseRatingBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * From the start, a paid question the expert answered: D8 the stars touched on the answer's row, then on its review page,
 * are the review's score; the review is the answer's order's and its expert's, so the answer shows its stars and the
 * expert's reviews list it; D5 its follow-up reaches the pay dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class AskReviewStartTest extends AppRunTest {
    /** From the start to the page of an answered tarot question (paid by the test's own call, answered by expert 9001). */
    private Activity answeredQuestion(String phone) {
        app.run(LoginJobTest.steps(LoginJobTest.AGREE, LoginJobTest.smsLogin(phone)));
        app.steps("click:layout_home", "wait:1000", "click:rl_askTarot", "wait:2000",
                "js:AndroidSDK.tarotPay:{\"question_des\":\"他还爱我吗\",\"item_id\":1,\"card_info\":[{\"card_str\":\"0\"},{\"card_str\":\"1\"},{\"card_str\":\"2\"}]}",
                "wait:2500", "click:goto_pay", "wait:1500", "click:tv_agree", "wait:1500");
        // the test's own call makes the order paid; then the expert answers it
        List<JsonObject> orders = server().orders(Global.USER_ID);
        server().markPaid(orders.get(orders.size() - 1).get("order_id").getAsString());
        return app.steps("answer:9001", "back", "wait:1000", "back", "wait:1000", "click:layout_person", "wait:1000",
                "click:my_ask_order", "wait:2000", "row:recycler_view:1", "wait:2000");
    }

    @Test
    public void touchedStarsAreTheReviewsScore() {
        answeredQuestion("13900001441");
        app.steps("row:recyclerView:3", "wait:500");
        assertTrue(printed.toString(), app.steps("touch:ratingBar:0.95:0.5", "wait:1500") instanceof NewCommentActivity);
        app.steps("touch:ratingBar:0.3:0.5", "wait:600", "tap:答非所问", "wait:1100", "click:btn_commit", "wait:1500");
        String out = printed.toString();
        assertTrue(out.substring(out.lastIndexOf("> touch:")), server().comments().size() == 1);
        JsonObject kept = server().comments().get(0);
        assertEquals(2, kept.get("score").getAsInt());
        List<JsonObject> orders = server().orders(Global.USER_ID);
        // kept with the answer's order and expert: back on the answer its stars show, and in her reviews
        assertEquals(orders.get(orders.size() - 1).get("order_id").getAsString(), kept.get("order_id").getAsString());
        assertEquals("9001", kept.get("expert_id").getAsString());
        app.steps("wait:1500", "row:recyclerView:3");
        out = printed.toString().substring(printed.toString().lastIndexOf("> row:recyclerView:3"));
        assertTrue(out, out.contains("@id/tv_level \"不满意\""));
        Activity expert = app.steps("row:recyclerView:3:iv_avatar", "wait:2500");
        out = printed.toString().substring(printed.toString().lastIndexOf("> row:recyclerView:3:iv_avatar"));
        assertTrue(out, out.contains("@id/tv_author \"用户1441\"") && out.contains("TextView \"答非所问\""));
        assertEquals(2f, ((BaseRatingBar) expert.findViewById(R.id.rating_bar_comment)).getRating(), 0f);
    }

    /** While the pay button pulses for ever, each step returns; the pay dialog shows the touched card and its price. */
    @Test
    public void followUpsPayDialogShowsTheTouchedCard() {
        answeredQuestion("13900300011");
        app.steps("row:recyclerView:3:ll_zhuiwen_icon", "wait:1500", "touch:layout_card_container:0.5:0.9", "wait:3000",
                "click:btn_goto_pay", "wait:1500");
        String out = printed.toString();
        ZhuiWenPayDialog pay = AskFollowUpTest.shownDialog(ZhuiWenPayDialog.class);
        assertTrue(out.substring(out.lastIndexOf("> row:")), pay != null && out.contains("== dialog ZhuiWenPayDialog"));
        TextView card = shadowOf(AskFlow.app()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_card_desc);
        assertTrue(card.length() > 0);
        assertEquals(card.getText().toString(), ((TextView) pay.findViewById(R.id.tv_kapai)).getText().toString());
        assertEquals("9.9", ((TextView) pay.findViewById(R.id.tv_pay_price)).getText().toString());
    }
}
