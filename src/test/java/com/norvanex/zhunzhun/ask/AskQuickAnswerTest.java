/*
 * Runs the quick-answer path from the main screen's ask button to the pay page, and checks that an
 * unpaid order holds the question. An empty question is refused with a toast first. Then the pages
 * the app starts are followed one by one until the manual-answer pay page opens, and tapping pay
 * on it, agreeing to the terms if asked, must leave an unpaid order with the text.
 */
package com.norvanex.zhunzhun.ask;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.norvanex.zhunzhun.AppTest;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.activity.MainActivity;
import com.norvanex.zhunzhun.function.abtest.fastAnswer.FastAnswerActivity;
import com.norvanex.zhunzhun.function.pay.ManualAnswerPayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** D3 quick answer: the main screen's ask button, a question, drawn cards, the pay page; the order stays unpaid. */
@RunWith(RobolectricTestRunner.class)
public class AskQuickAnswerTest extends AppTest {
    @Test
    public void quickTarotQuestionReachesThePayPage() {
        AskFlow.login("13800000051");
        Activity main = AskFlow.open(new Intent(AskFlow.app(), MainActivity.class));
        AskFlow.drain(main);
        // AskFlow.click fails with the view's id name if the button is missing.
        AskFlow.click(main, R.id.layout_wenwen);
        Intent i = AskFlow.awaitStarted(main, 3000);
        assertEquals(FastAnswerActivity.class.getName(), i.getComponent().getClassName());
        Activity fast = AskFlow.open(i);
        AskFlow.click(fast, R.id.btn_ask_ques);
        // With the question still empty, asking only shows this toast and starts no page.
        assertEquals("请输入您的问题", ShadowToast.getTextOfLatestToast());
        ((EditText) fast.findViewById(R.id.et_question)).setText("他在想我吗");
        AskFlow.click(fast, R.id.btn_ask_ques);
        // Each start is given up to 8 s, since the app passes through other pages before the pay
        // page.
        Intent p = AskFlow.awaitStarted(fast, 8000);
        // Each page in between is opened and the next start awaited; a null intent, meaning no
        // start within 8 s, ends the loop and makes open fail.
        while (p != null && !p.getComponent().getClassName().equals(ManualAnswerPayActivity.class.getName())) {
            Activity step = AskFlow.open(p);
            p = AskFlow.awaitStarted(step, 8000);
        }
        Activity pay = AskFlow.open(p);
        AskFlow.click(pay, R.id.tv_pay);
        AskFlow.settle(1500);
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The terms dialog appears only the first time, so tv_agree is tapped only when the latest
        // dialog shows it.
        if (d != null && d.isShowing() && d.findViewById(R.id.tv_agree) != null) AskFlow.tap(d.findViewById(R.id.tv_agree));
        AskFlow.settle(1500);
        List<JsonObject> orders = AppTest.server().orders(null);
        // On failure the message lists every request path, to show how far the flow got.
        assertTrue(AskFlow.paths(), !orders.isEmpty());
        JsonObject o = orders.get(orders.size() - 1);
        assertEquals("他在想我吗", o.get("question_des").getAsString());
        assertEquals(0, o.get("pay_status").getAsInt());
    }
}
