package com.norvanex.zhunzhun.ask;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.norvanex.zhunzhun.AppTest;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.activity.MainActivity;
import com.norvanex.zhunzhun.dialog.ZhuiWenPayDialog;
import com.norvanex.zhunzhun.function.abtest.reask.view.TarotCardView;
import com.norvanex.zhunzhun.function.answerDetail.AnswerDetailsManager;
import com.norvanex.zhunzhun.utils.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** D5 a follow-up question from the answer page: suggested card, pay dialog, follow-up order. */
@RunWith(RobolectricTestRunner.class)
public class AskFollowUpTest extends AppTest {
    /** The first visible view with this id that takes taps in the list's rows (scrolling through them). */
    static View inList(Activity a, int listId, int id) {
        // The list must already have an adapter.
        RecyclerView rv = a.findViewById(listId);
        for (int p = 0; p < rv.getAdapter().getItemCount(); p++) {
            rv.scrollToPosition(p);
            // A 50 ms settle lets the scroll lay the rows out.
            AskFlow.settle(50);
            // Every attached row is checked, not only the one at p, so a match shown earlier in
            // the scroll is found too.
            for (int c = 0; c < rv.getChildCount(); c++) {
                View v = rv.getChildAt(c).findViewById(id);
                // Requiring that the view is shown and has a click listener skips hidden or inert
                // copies of the id in other rows.
                if (v != null && v.isShown() && v.hasOnClickListeners()) return v;
            }
        }
        // Null when no row holds such a view.
        return null;
    }

    /** An answered tarot question's page (the answer's row offers a follow-up). */
    static Activity answeredQuestion(String phone, String question) {
        // An empty voice URL gives an answer with no playable sound.
        return answeredQuestion(phone, question, "");
    }

    static Activity answeredQuestion(String phone, String question, String voiceUrl) {
        AskFlow.login(phone);
        Activity main = AskFlow.open(new Intent(AskFlow.app(), MainActivity.class));
        String id = AskTarotTest.askTarot(main, question).get("order_id").getAsString();
        AppTest.server().markPaid(id);
        // The order is answered by expert 9001 with the given voice URL; the value 30 is passed as
        // the other tests pass it.
        AppTest.server().answerOrder(id, "9001", voiceUrl, 30);
        // Drained first, so the wait below catches only the answer page's start.
        AskFlow.drain(main);
        AnswerDetailsManager.Companion.jumpSpecifyTypeActivity(main, 1, id, "");
        Activity detail = AskFlow.open(AskFlow.awaitStarted(main, 2000));
        // Waits up to 5 s for the page to show the question text, so the page has loaded before
        // callers look at its rows.
        assertTrue(AskFlow.until(() -> AskFlow.shows(detail, question), 5000));
        return detail;
    }

    /** The shown dialog of this class. */
    static <T extends Dialog> T shownDialog(Class<T> cls) {
        T found = null;
        // Every match overwrites the last, so the most recently shown dialog of the class that is
        // still showing wins; null if none.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (cls.isInstance(d) && d.isShowing()) found = cls.cast(d);
        return found;
    }

    @Test
    public void followUpDrawsACardAndOrdersItFromTheSameExpert() {
        Activity detail = answeredQuestion("13800000071", "他在想什么");
        // The first order of the user is the question answered above; the follow-up must point
        // back to it.
        String question = AppTest.server().orders(Global.USER_ID).get(0).get("order_id").getAsString();
        View ask = inList(detail, R.id.recyclerView, R.id.ll_zhuiwen_icon);
        assertNotNull("follow-up button of the answer", ask);
        AskFlow.tap(ask);
        AskFlow.settle(1000);
        PopupWindow pop = shadowOf(AskFlow.app()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        // frames only as the clock moves: the pay button then pulses for ever (an endless animation)
        ShadowChoreographer.setPaused(true);
        ViewGroup cards = pop.getContentView().findViewById(R.id.layout_card_container);
        // The card sheet offers 36 face-down cards.
        assertEquals(36, cards.getChildCount());
        // Tapping the eleventh card draws it.
        AskFlow.tap(((TarotCardView) cards.getChildAt(10)).getOuterCardView());
        TextView card = pop.getContentView().findViewById(R.id.tv_card_desc);
        // Drawing is finished once the card's text is filled in and the card grid is hidden.
        assertTrue(AskFlow.until(() -> card.length() > 0 && cards.getVisibility() == View.GONE, 5000));

        AskFlow.tap(pop.getContentView().findViewById(R.id.btn_goto_pay));
        AskFlow.settle(1000);
        ZhuiWenPayDialog pay = shownDialog(ZhuiWenPayDialog.class);
        assertEquals("9.9", ((TextView) pay.findViewById(R.id.tv_pay_price)).getText().toString());
        AskFlow.tap(pay.findViewById(R.id.goto_pay));
        // The follow-up order is the user's second order.
        assertTrue(AskFlow.until(() -> AppTest.server().orders(Global.USER_ID).size() == 2, 5000));
        JsonObject follow = AppTest.server().orders(Global.USER_ID).get(1);
        // father_order_id ties the follow-up to the question it follows.
        assertEquals(question, follow.get("father_order_id").getAsString());
        // The follow-up goes to expert 9001, who answered the question.
        assertEquals("9001", follow.getAsJsonObject("params").get("expert_id_str").getAsString());
        String drawn = follow.get("card_str").getAsString();
        assertEquals(card.getText().toString(), follow.getAsJsonArray("card_info").get(0).getAsJsonObject().get("card_des").getAsString());
        // The drawn card string must not appear inside "0#1#2", the question's own cards.
        assertTrue("not one of the question's cards", !"0#1#2".contains(drawn));
        // The order stays unpaid, since nothing pays it here.
        assertEquals(0, follow.get("pay_status").getAsInt());
    }

    /** D4 listening: the answer's voice plays; pausing it reports how long it was heard. */
    @Test
    public void listeningToTheAnswerReportsTheTimeHeard() {
        String voice = AppTest.server().url() + "/static/answer_9001.mp3";
        // the device can play it: 30 s of sound, ready at once
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(30000, 0));
        Activity detail = answeredQuestion("13800000073", "要不要换城市", voice);
        View play = inList(detail, R.id.recyclerView, R.id.layout_voice);
        AskFlow.tap(play);
        // Starting playback sends a click report before any listening report.
        assertTrue(AskFlow.until(() -> !AppTest.server().requests("reportClickAction").isEmpty(), 5000));
        // About three seconds of play, so the reported listening time cannot be zero.
        AskFlow.settle(3000);
        AskFlow.tap(play); // pause
        // Only the pause sends the listening report.
        assertTrue(AskFlow.until(() -> !AppTest.server().requests("reportListenAnswer").isEmpty(), 5000));
        JsonObject heard = AppTest.server().requests("reportListenAnswer").get(0).json();
        String question = AppTest.server().orders(Global.USER_ID).get(0).get("order_id").getAsString();
        JsonObject answer = AppTest.server().order(question).getAsJsonArray("answerVoiceInfo").get(0).getAsJsonObject();
        assertEquals(answer.get("voice_id").getAsInt(), heard.get("voice_id").getAsInt());
        // The report must name the answer's voice and a listening time of at least 1.
        assertTrue(heard.toString(), heard.get("listen_duration").getAsInt() >= 1);
    }
}
