package com.norvanex.zhunzhun.ask;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.norvanex.zhunzhun.AppTest;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.activity.MainActivity;
import com.norvanex.zhunzhun.function.answerDetail.AnswerDetailsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** D4 flowers: on an assessment order's answer page the user sends one flower to an answer. */
@RunWith(RobolectricTestRunner.class)
public class AskFlowerTest extends AppTest {
    @Test
    public void sendingAFlowerToTheAnswerMarksItSent() {
        AskFlow.login("13800000091");
        Activity main = AskFlow.open(new Intent(AskFlow.app(), MainActivity.class));
        String id = AskTarotTest.askTarot(main, "他会回来吗").get("order_id").getAsString();
        AppTest.server().markPaid(id);
        AppTest.server().answerOrder(id, "9001", "", 30);
        // Marking it an assessment is what gives the answer a flower button.
        AppTest.server().markAssessment(id);
        AskFlow.drain(main);
        // Starts the answer page the way the app does; the type value 1 is the one the follow-up
        // tests also use.
        AnswerDetailsManager.Companion.jumpSpecifyTypeActivity(main, 1, id, "");
        Activity detail = AskFlow.open(AskFlow.awaitStarted(main, 2000));
        assertTrue(AskFlow.until(() -> AskFlow.shows(detail, "他会回来吗"), 5000));

        // The button lives in a list row, so it is found by scrolling through the rows.
        View flower = AskFollowUpTest.inList(detail, R.id.recyclerView, R.id.tv_send_flower);
        assertNotNull("flower button of the answer", flower);
        AskFlow.tap(flower);
        AskFlow.settle(500);
        // The confirm dialog is the latest one shown after the tap.
        Dialog confirm = ShadowDialog.getLatestDialog();
        AskFlow.tap(confirm.findViewById(R.id.tv_flower_sure));
        assertTrue(AskFlow.until(() -> !AppTest.server().requests("updateOrderFlower").isEmpty(), 5000));
        JsonObject sent = AppTest.server().requests("updateOrderFlower").get(0).json();
        // The voice id the server gave the order's first answer; the request must name that same
        // answer.
        int voice = AppTest.server().order(id).getAsJsonArray("answerVoiceInfo").get(0).getAsJsonObject().get("voice_id").getAsInt();
        assertEquals(voice, sent.get("voice_id").getAsInt());
        assertEquals(id, sent.get("order_id").getAsString());
        // The label is checked by scrolling the list, since the row may not be laid out yet.
        assertTrue(AskFlow.until(() -> AskFlow.listShows(detail, R.id.recyclerView, "已送花"), 5000));
    }
}
