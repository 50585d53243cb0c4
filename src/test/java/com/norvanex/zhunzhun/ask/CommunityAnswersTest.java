/*
 * Checks the public answers screens. One test follows the main screen's more link to the list and
 * opens a tarot answer's page from it. The others open a dice answer and an astrology answer
 * directly by id. Each waits up to 5 s for that answer's question text, as returned by the server,
 * to appear.
 */
package com.norvanex.zhunzhun.ask;

import android.app.Activity;
import android.content.Intent;

import com.norvanex.zhunzhun.AppTest;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.activity.AstroCommunityDetailActivity;
import com.norvanex.zhunzhun.activity.CommunityDetailActivity;
import com.norvanex.zhunzhun.activity.CommunityListActivity;
import com.norvanex.zhunzhun.activity.DiceCommunityDetailActivity;
import com.norvanex.zhunzhun.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** I1 the public answers list (Q&A tab "more"), I2 a public answer's page. */
@RunWith(RobolectricTestRunner.class)
public class CommunityAnswersTest extends AppTest {
    @Test
    public void publicAnswersListOpensATarotAnswer() {
        AskFlow.login("13800000031");
        Activity main = AskFlow.open(new Intent(AskFlow.app(), MainActivity.class));
        AskFlow.drain(main);
        AskFlow.click(main, R.id.ll_more_community);
        // The started intent's class is checked before opening, so a wrong route fails at the
        // assertion.
        Intent i = AskFlow.awaitStarted(main, 3000);
        assertEquals(CommunityListActivity.class.getName(), i.getComponent().getClassName());
        Activity list = AskFlow.open(i);
        assertTrue(AskFlow.until(() -> AskFlow.shows(list, "他还会回来找我吗？"), 5000));
        // findViewById returns the first matching row root, so the first listed answer is opened.
        AskFlow.tap(list.findViewById(R.id.rl_root_community));
        Intent d = AskFlow.awaitStarted(list, 3000);
        assertEquals(CommunityDetailActivity.class.getName(), d.getComponent().getClassName());
        Activity detail = AskFlow.open(d);
        assertTrue(AskFlow.until(() -> AskFlow.shows(detail, "他还会回来找我吗？"), 5000));
        // The page must have loaded its content through at least one getDetails request.
        assertTrue(AppTest.server().requests("getDetails").size() > 0);
    }

    @Test
    public void diceAnswerPageShowsItsQuestion() {
        AskFlow.login("13800000032");
        Activity main = AskFlow.open(new Intent(AskFlow.app(), MainActivity.class));
        AskFlow.drain(main);
        // 700002 must be a dice answer the server knows, or the question never appears.
        DiceCommunityDetailActivity.start(main, "700002");
        Activity detail = AskFlow.open(AskFlow.awaitStarted(main, 3000));
        assertTrue(AskFlow.until(() -> AskFlow.shows(detail, "今年适合换工作吗？"), 5000));
    }

    /** I2 an astrology public answer, opened as the feed opens item types 7 and 8. */
    @Test
    public void astroAnswerPageShowsItsQuestion() {
        AskFlow.login("13800000033");
        Activity main = AskFlow.open(new Intent(AskFlow.app(), MainActivity.class));
        AskFlow.drain(main);
        // 700007 must be an astrology answer on the server.
        AstroCommunityDetailActivity.Companion.start(main, "700007");
        Activity detail = AskFlow.open(AskFlow.awaitStarted(main, 3000));
        assertTrue(AskFlow.until(() -> AskFlow.shows(detail, "我今年的事业运势如何？"), 5000));
    }
}
