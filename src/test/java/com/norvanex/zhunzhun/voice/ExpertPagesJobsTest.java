package com.norvanex.zhunzhun.voice;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.norvanex.zhunzhun.AppTest;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.activity.QuestionnaireActivity;
import com.norvanex.zhunzhun.activity.TarotistPactActivity;
import com.norvanex.zhunzhun.function.expert.ExpertEvaluateActivity;
import com.norvanex.zhunzhun.function.search.searchExpert.SearchExpertActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.norvanex.zhunzhun.voice.VoiceSteps.click;
import static com.norvanex.zhunzhun.voice.VoiceSteps.next;
import static com.norvanex.zhunzhun.voice.VoiceSteps.shows;
import static com.norvanex.zhunzhun.voice.VoiceSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J2 an expert's reviews, J10 expert search, J12 the expert pact: pages open without login. */
@RunWith(RobolectricTestRunner.class)
public class ExpertPagesJobsTest extends AppTest {

    private static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void reviewsPageListsTheExpertsReviews() {
        Activity host = host();
        ExpertEvaluateActivity.Companion.launch(host, "9001");
        ExpertEvaluateActivity reviews = next(host, 3000);
        assertNotNull(reviews);
        assertTrue(until(() -> shows(reviews.findViewById(R.id.rv_evaluate), "小满"), 3000));
        assertFalse(shows(reviews.findViewById(R.id.rv_evaluate), "橙子")); // 9002's reviewer
    }

    @Test
    public void searchKeepsTheExpertsWhoseNameHasTheText() {
        Activity host = host();
        SearchExpertActivity.Companion.launch(host);
        SearchExpertActivity search = next(host, 3000);
        assertNotNull(search);
        ((EditText) search.findViewById(R.id.et_search)).setText("月");
        click(search.findViewById(R.id.btn_search));
        assertTrue(until(() -> shows(search.findViewById(R.id.expert_recyclerView), "月见"), 3000));
        assertFalse(shows(search.findViewById(R.id.expert_recyclerView), "星语"));
        assertTrue(shows(search.findViewById(R.id.expert_recyclerView), "8/分钟")); // chat_price 800
    }

    @Test
    public void pactPageLeadsToTheApplicationForm() {
        Activity host = host();
        host.startActivity(new Intent(host, TarotistPactActivity.class));
        TarotistPactActivity pact = next(host, 3000);
        assertNotNull(pact);
        click(pact.findViewById(R.id.tv_apply));
        Intent form = shadowOf(pact).getNextStartedActivity();
        assertEquals(QuestionnaireActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("http://forms.example/apply", form.getStringExtra("url"));
    }
}
