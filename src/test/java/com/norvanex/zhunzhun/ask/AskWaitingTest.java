/*
 * Checks what a paid but unanswered question offers while it waits. After the answer page opens,
 * an AI comfort prompt dialog appears, and its chat button opens a chat dialog. A typed message
 * reaches the server's aiComfort/sendMessage with the order id and is shown in the chat. find and
 * text walk a dialog's view tree to reach widgets that the test does not look up by id.
 */
package com.norvanex.zhunzhun.ask;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norvanex.zhunzhun.AppTest;
import com.norvanex.zhunzhun.activity.MainActivity;
import com.norvanex.zhunzhun.function.aiComfort.AiComfortChatDialog;
import com.norvanex.zhunzhun.function.aiComfort.AiComfortPromptDialog;
import com.norvanex.zhunzhun.function.answerDetail.AnswerDetailsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** D7 while a paid question waits for its answer: the AI comfort prompt, then a text chat with the AI. */
@RunWith(RobolectricTestRunner.class)
public class AskWaitingTest extends AppTest {
    /** The first view of the tree that matches. */
    static View find(View v, Predicate<View> match) {
        // Depth-first and pre-order: a node is tested before its children, and children are tried
        // left to right. The first match in layout order is returned, or null when nothing
        // matches.
        if (match.test(v)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), match);
                if (f != null) return f;
            }
        }
        return null;
    }

    static View text(Dialog d, String text) {
        // contentEquals compares the TextView's CharSequence, so styled text with the same
        // characters still matches.
        return find(d.getWindow().getDecorView(), v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }

    @Test
    public void waitingQuestionOffersAnAiChat() {
        AskFlow.login("13800000081");
        Activity main = AskFlow.open(new Intent(AskFlow.app(), MainActivity.class));
        String id = AskTarotTest.askTarot(main, "他会联系我吗").get("order_id").getAsString();
        AppTest.server().markPaid(id);
        AskFlow.drain(main);
        AnswerDetailsManager.Companion.jumpSpecifyTypeActivity(main, 1, id, "");
        Activity detail = AskFlow.open(AskFlow.awaitStarted(main, 2000));

        // two seconds on the page, the prompt asks whether to chat with the AI
        assertTrue(AskFlow.until(() -> AskFollowUpTest.shownDialog(AiComfortPromptDialog.class) != null, 6000));
        AskFlow.tap(text(AskFollowUpTest.shownDialog(AiComfortPromptDialog.class), "和准小鲸聊聊"));
        AskFlow.settle(500);
        AiComfortChatDialog chat = AskFollowUpTest.shownDialog(AiComfortChatDialog.class);
        assertNotNull("the AI chat", chat);
        EditText input = (EditText) find(chat.getWindow().getDecorView(), v -> v instanceof EditText);
        input.setText("等得好着急");
        // The send control is matched by its content description, not by an id or visible text.
        AskFlow.tap(find(chat.getWindow().getDecorView(), v -> "发送".contentEquals(String.valueOf(v.getContentDescription()))));
        assertTrue(AskFlow.until(() -> !AppTest.server().requests("aiComfort/sendMessage").isEmpty(), 5000));
        // The first recorded request is the one from this send, and its JSON body carries order_id
        // and content.
        JsonObject sent = AppTest.server().requests("aiComfort/sendMessage").get(0).json();
        assertEquals(id, sent.get("order_id").getAsString());
        assertEquals("等得好着急", sent.get("content").getAsString());
        // The chat dialog must then show the sent text as a message.
        assertTrue(AskFlow.until(() -> text(chat, "等得好着急") != null, 3000));
    }
}
