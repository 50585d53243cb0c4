/*
 * Drives the review screen for one answer. A tarot question is asked, then marked paid and
 * answered through AppTest.server(), and the review screen is opened for the answer's voice_id. A
 * zero rating and then a missing tag each show a toast and leave the screen open. With a tag
 * picked, the submit finishes the screen and the server's newest comment holds the order id and
 * score 5. A second review of the same voice ends with the comment-again toast.
 */
package com.norvanex.zhunzhun.ask;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.norvanex.zhunzhun.AppTest;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.activity.MainActivity;
import com.norvanex.zhunzhun.activity.NewCommentActivity;
import com.willy.ratingbar.BaseRatingBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** D8 reviewing an answer: stars and a tag are needed; the server keeps one review per answer. */
@RunWith(RobolectricTestRunner.class)
public class AskReviewTest extends AppTest {
    /**
     * Opens the review screen for one answer. The drain comes before the launch and the wait comes
     * after it, so the intent returned is the one this launch starts.
     */
    private static Activity openReview(Activity main, int voiceId) {
        AskFlow.drain(main);
        // as the answer page's rating row starts it
        NewCommentActivity.Companion.launch(main, 1, voiceId, "9001", "", "星语", "", "", "30s", 0f, "ConsultDetailActivity");
        return AskFlow.open(AskFlow.awaitStarted(main, 2000));
    }

    @Test
    public void reviewNeedsStarsAndATagAndIsKeptOnce() {
        AskFlow.login("13800000061");
        Activity main = AskFlow.open(new Intent(AskFlow.app(), MainActivity.class));
        String id = AskTarotTest.askTarot(main, "最近运势如何").get("order_id").getAsString();
        AppTest.server().markPaid(id);
        AppTest.server().answerOrder(id, "9001", "", 30);
        // The review is keyed by the answer's voice_id rather than the order id, so the id is read
        // from the first entry of the order's answerVoiceInfo array.
        JsonObject answer = AppTest.server().order(id).getAsJsonArray("answerVoiceInfo").get(0).getAsJsonObject();
        int voiceId = answer.get("voice_id").getAsInt();

        Activity review = openReview(main, voiceId);
        BaseRatingBar stars = review.findViewById(R.id.ratingBar);
        // The rating is checked before the tag, so a zero rating gets the rate-first toast even
        // though no tag is picked either.
        stars.setRating(0);
        AskFlow.click(review, R.id.btn_commit);
        assertEquals(review.getString(R.string.rate_before_submit), ShadowToast.getTextOfLatestToast());

        stars.setRating(5);
        AskFlow.click(review, R.id.btn_commit);
        assertEquals("请选择标签后提交~<", ShadowToast.getTextOfLatestToast());

        // Tapping the first child of the labels view picks one tag, so the next commit passes both
        // local checks.
        AskFlow.tap(((ViewGroup) review.findViewById(R.id.labelsView)).getChildAt(0));
        AskFlow.click(review, R.id.btn_commit);
        // Success finishes the screen after the server replies, so isFinishing is polled for up to
        // 3 s before the toast is read.
        assertTrue(AskFlow.until(review::isFinishing, 3000));
        assertEquals(review.getString(R.string.comment_success), ShadowToast.getTextOfLatestToast());
        // The newest stored comment is the last element of the server's list.
        JsonObject kept = AppTest.server().comments().get(AppTest.server().comments().size() - 1);
        assertEquals(id, kept.get("order_id").getAsString());
        assertEquals(5, kept.get("score").getAsInt());

        // A fresh screen for the same voice with another score passes the local checks, so the
        // one-review rule can only come from the server, as the comment-again toast.
        Activity again = openReview(main, voiceId);
        ((BaseRatingBar) again.findViewById(R.id.ratingBar)).setRating(4);
        AskFlow.tap(((ViewGroup) again.findViewById(R.id.labelsView)).getChildAt(0));
        AskFlow.click(again, R.id.btn_commit);
        assertTrue(AskFlow.until(again::isFinishing, 3000));
        assertEquals(again.getString(R.string.str_comment_again), ShadowToast.getTextOfLatestToast());
    }
}
