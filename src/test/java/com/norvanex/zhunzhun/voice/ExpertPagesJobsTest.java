/*
 * Opens expert pages from a bare host activity without logging in and checks what they list
 * against the test server's experts 9001 and 9002. Most tests launch a page through its launch
 * helper and pick it up with `next`, then wait for the screen to show the expected names. The last
 * two tests keep two pages of the same kind alive and bring the first one back, either by
 * reloading or refreshing it. The server's requests are cleared first, so the first recorded
 * request body is the first page's own, and its expert id can be checked.
 */
package com.norvanex.zhunzhun.voice;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.norvanex.zhunzhun.AppTest;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.activity.QuestionnaireActivity;
import com.norvanex.zhunzhun.activity.TarotistPactActivity;
import com.norvanex.zhunzhun.activity.voice.ExpertDetailActivity;
import com.norvanex.zhunzhun.function.expert.ExpertEvaluateActivity;
import com.norvanex.zhunzhun.function.search.searchExpert.SearchExpertActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.norvanex.zhunzhun.voice.VoiceSteps.click;
import static com.norvanex.zhunzhun.voice.VoiceSteps.destroyFinished;
import static com.norvanex.zhunzhun.voice.VoiceSteps.next;
import static com.norvanex.zhunzhun.voice.VoiceSteps.shows;
import static com.norvanex.zhunzhun.voice.VoiceSteps.text;
import static com.norvanex.zhunzhun.voice.VoiceSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J2 an expert's reviews, J10 expert search, J12 the expert pact: pages open without login. */
@RunWith(RobolectricTestRunner.class)
public class ExpertPagesJobsTest extends AppTest {

    /**
     * A plain Activity, created, started and resumed by setup, serves only as the page that starts
     * the others.
     */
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
        // 橙子 reviews only 9002, so its absence shows the list is limited to the requested expert.
        assertFalse(shows(reviews.findViewById(R.id.rv_evaluate), "橙子")); // 9002's reviewer
    }

    @Test
    public void searchKeepsTheExpertsWhoseNameHasTheText() {
        Activity host = host();
        SearchExpertActivity.Companion.launch(host);
        SearchExpertActivity search = next(host, 3000);
        assertNotNull(search);
        ((EditText) search.findViewById(R.id.et_search)).setText("月");
        // Only 月见's name contains the typed text, so 星语 must be filtered out.
        click(search.findViewById(R.id.btn_search));
        assertTrue(until(() -> shows(search.findViewById(R.id.expert_recyclerView), "月见"), 3000));
        assertFalse(shows(search.findViewById(R.id.expert_recyclerView), "星语"));
        // A chat_price of 800 is shown as 8 a minute: the stored price is in hundredths of a coin.
        assertTrue(shows(search.findViewById(R.id.expert_recyclerView), "8/分钟")); // chat_price 800
    }

    @Test
    public void pactPageLeadsToTheApplicationForm() {
        Activity host = host();
        host.startActivity(new Intent(host, TarotistPactActivity.class));
        TarotistPactActivity pact = next(host, 3000);
        assertNotNull(pact);
        click(pact.findViewById(R.id.tv_apply));
        // getNextStartedActivity returns the recorded intent without running the form page.
        Intent form = shadowOf(pact).getNextStartedActivity();
        assertEquals(QuestionnaireActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("http://forms.example/apply", form.getStringExtra("url"));
    }

    /**
     * J1 an expert's profile: with 星语's page (9001) open underneath, the user opens 月见's page (9002),
     * goes back from it, and 星语's page, reloaded on its return, still asks for and shows 星语.
     */
    @Test
    public void backFromAnotherExpertsPageShowsTheFirstExpertAgain() {
        Activity host = host();
        ExpertDetailActivity.Companion.launch(host, "9001", "", 1, 0);
        // Built through a controller instead of `next`, so the test can later stop and restart
        // this page itself.
        ActivityController<ExpertDetailActivity> first =
                Robolectric.buildActivity(ExpertDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        assertTrue(until(() -> "星语".equals(text(first.get(), R.id.tv_talent_name)), 3000));
        // Paused and stopped as if the second page had covered it.
        first.pause().stop();

        ExpertDetailActivity.Companion.launch(host, "9002", "", 0, 0);
        ExpertDetailActivity second = next(host, 3000);
        assertNotNull(second);
        assertTrue(until(() -> "月见".equals(text(second, R.id.tv_talent_name)), 3000));
        click(second.findViewById(R.id.iv_talent_back));
        // The back icon finishes the second page.
        assertTrue(second.isFinishing());
        destroyFinished();

        // Cleared so that the first recorded request after the restart belongs to the returning
        // page.
        server().clearRequests();
        // Restarting and resuming makes the first page reload its expert.
        first.restart().resume();
        assertTrue(until(() -> !server().requests("getExpertDetailsV2").isEmpty(), 3000));
        // Gives any late response time to land, so a reply that overwrote the name with the other
        // expert's would be caught.
        VoiceSteps.settle(1000);
        assertEquals("星语", text(first.get(), R.id.tv_talent_name));
        String asked = server().requests("getExpertDetailsV2").get(0).body;
        assertTrue(asked, asked.contains("\"expert_id\":\"9001\""));
    }

    /** J2: after 月见's reviews (9002) were opened, pulling to refresh 星语's reviews (9001) still lists 星语's. */
    @Test
    public void refreshedReviewsPageKeepsItsOwnExpert() {
        Activity host = host();
        ExpertEvaluateActivity.Companion.launch(host, "9001");
        ExpertEvaluateActivity first = next(host, 3000);
        assertNotNull(first);
        assertTrue(until(() -> shows(first.findViewById(R.id.rv_evaluate), "小满"), 3000));
        // Launched while the first reviews page is still alive.
        ExpertEvaluateActivity.Companion.launch(host, "9002");
        ExpertEvaluateActivity second = next(host, 3000);
        assertNotNull(second);
        assertTrue(until(() -> shows(second.findViewById(R.id.rv_evaluate), "橙子"), 3000));

        server().clearRequests();
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) first.findViewById(R.id.refreshLayout)).autoRefresh();
        // autoRefresh makes the first page ask for its reviews again.
        assertTrue(until(() -> !server().requests("getEvaluateList").isEmpty(), 3000));
        VoiceSteps.settle(1000);
        String asked = server().requests("getEvaluateList").get(0).body;
        assertTrue(asked, asked.contains("\"expert_id\":\"9001\""));
        // Both names are checked, so the refreshed list must hold 星语's reviewer and not 月见's.
        assertTrue(shows(first.findViewById(R.id.rv_evaluate), "小满"));
        assertFalse(shows(first.findViewById(R.id.rv_evaluate), "橙子"));
    }
}
