/*
 * Tests the screens that need a complete own archive. It covers the natal chart and its reading,
 * the couple chart's empty record list, the transit fortune list leading to a row's detail, and
 * the main screen's fortune grid leading to the aspects page. withOwnArchive logs in and saves the
 * archive first, then returns a bare host activity. Each test launches its screen from that host
 * and follows started activities with AstroSteps.next. Waits are followed by asserts because
 * AppTest.until just stops after 8 s, so an assert is what turns a timeout into a failure.
 */
package com.norvanex.zhunzhun.astro;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.norvanex.zhunzhun.AppTest;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.activity.LuckOfTransitDetailActivity;
import com.norvanex.zhunzhun.activity.LuckofTransitActivity;
import com.norvanex.zhunzhun.activity.MainActivity;
import com.norvanex.zhunzhun.activity.astrolabe.AstrolabeCoupleActivity;
import com.norvanex.zhunzhun.activity.astrolabe.AstrolabeSingleActivity;
import com.norvanex.zhunzhun.activity.astrolabe.AstrolabeSingleAnswerActivity;
import com.norvanex.zhunzhun.fragment.FortuneProgressActivity;
import com.norvanex.zhunzhun.fragment.NewConstellationTodayFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** F4 natal chart, F5 couple chart, F8 transit fortune: the screens behind the archive gate. */
@RunWith(RobolectricTestRunner.class)
public class AstroChartsTest extends AppTest {
    /**
     * Each test passes its own phone so its user and archive are separate on the server.
     */
    private Activity withOwnArchive(String phone, String name) {
        AstroSteps.login(phone);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AstroSteps.ownArchive(host, name);
        return host;
    }

    @Test
    public void natalChartIsDrawnForTheOwnArchive() {
        Activity host = withOwnArchive("13811110007", "小阳");
        // A baseline count, so the wait passes only on the chart's own request.
        int before = AppTest.server().requests("getSingleDrawInfo").size();
        AstrolabeSingleActivity.Companion.launch(host);
        AstrolabeSingleActivity chart = AstroSteps.next(host, AstrolabeSingleActivity.class);
        // The title is built from the archive name given at setup.
        assertEquals("小阳的星盘", ((TextView) chart.findViewById(R.id.tv_title_centerTx)).getText().toString());
        AstroSteps.waitFor(() -> AppTest.server().requests("getSingleDrawInfo").size() > before);
        // The chart is drawn for the own archive: the request body holds its birth date.
        assertTrue(AstroSteps.last("getSingleDrawInfo"), AstroSteps.last("getSingleDrawInfo").contains("1995-01-01"));
        // its reading: each planet in its sign (the sun of 1995-01-01 in Capricorn) and the strongest element
        AstroSteps.click(chart, R.id.btn_answer_astrolabe);
        // The reading page fills its cells when its data arrives, so the element name is awaited
        // before the cells are checked.
        AstrolabeSingleAnswerActivity reading = AstroSteps.next(chart, AstrolabeSingleAnswerActivity.class);
        TextView sun = reading.findViewById(R.id.tv_left_top);
        AstroSteps.waitFor(() -> ((TextView) reading.findViewById(R.id.tv_element_name)).length() > 0);
        // The top-left cell names the sun with its sign, here Capricorn for the 1995-01-01 birth
        // date.
        assertEquals("太阳摩羯座", sun.getText().toString());
        assertTrue(((TextView) reading.findViewById(R.id.tv_element_name)).length() > 0);
    }

    @Test
    public void coupleChartListsNoRecordsYet() {
        Activity host = withOwnArchive("13811110008", "小云");
        AstrolabeCoupleActivity.Companion.launch(host);
        AstrolabeCoupleActivity couple = AstroSteps.next(host, AstrolabeCoupleActivity.class);
        // The empty marker turns visible only after the records come back, hence the wait.
        AstroSteps.waitFor(() -> couple.findViewById(R.id.no_record).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, couple.findViewById(R.id.no_record).getVisibility());
        // The empty state must follow a real records request, not just the layout's default.
        assertTrue(!AppTest.server().requests("getCoupleRecord").isEmpty());
    }

    @Test
    public void transitFortuneOpensForACompleteProfile() {
        Activity host = withOwnArchive("13811110009", "小风");
        int before = AppTest.server().requests("getLuckOfTransit").size();
        LuckofTransitActivity.Companion.launch(host);
        LuckofTransitActivity page = AstroSteps.next(host, LuckofTransitActivity.class);
        AstroSteps.waitFor(() -> AppTest.server().requests("getLuckOfTransit").size() > before);
        assertTrue(AppTest.server().requests("getLuckOfTransit").size() > before);
        // the day's transit rows: a tap opens the tapped one's detail
        NewConstellationTodayFragment today = page.getTodayFragment();
        androidx.recyclerview.widget.RecyclerView rows = today.requireView().findViewById(R.id.luckRecyclerView);
        // The rows are laid out only after the transit data arrives.
        AstroSteps.waitFor(() -> rows.getChildCount() > 0);
        // performClick goes straight to the row without the idle that AstroSteps.click adds, so
        // the page is given time first.
        AstroSteps.pause(600);
        rows.getChildAt(0).performClick();
        LuckOfTransitDetailActivity detail = AstroSteps.next(page, LuckOfTransitDetailActivity.class);
        // Comparing with the fragment's first list item shows that the detail opened for the
        // tapped row.
        assertEquals(today.getLuckList().get(0).getTitle(), ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
    }

    /** The fortune tab's aspect grid: a tap opens the aspects page on the tapped one, with its score. */
    @Test
    public void fortuneAspectOpensTheAspectsPage() {
        Activity host = withOwnArchive("13811110027", "小禾");
        // MainActivity is built after the archive exists, so the fortune tab loads for a complete
        // profile.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new android.content.Intent(host, MainActivity.class)).setup().get();
        // The grid view can be null until its fragment is inflated; the test expects five aspect
        // cells.
        AstroSteps.waitFor(() -> main.findViewById(R.id.rv_astrolabe_progress) != null
                && ((androidx.recyclerview.widget.RecyclerView) main.findViewById(R.id.rv_astrolabe_progress)).getChildCount() == 5);
        AstroSteps.pause(600);
        // The second cell, which the aspects page is expected to open on as 事业.
        View career = ((androidx.recyclerview.widget.RecyclerView) main.findViewById(R.id.rv_astrolabe_progress)).getChildAt(1);
        // The score is read before the tap so it can be matched with the page's "分" text.
        String score = ((TextView) career.findViewById(R.id.tv_astrolabe_score)).getText().toString();
        career.performClick();
        FortuneProgressActivity aspects = AstroSteps.next(main, FortuneProgressActivity.class);
        // The title uses today's date in yyyy-MM-dd form, so the expected text is built from the
        // clock as well.
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.getDefault()).format(new java.util.Date());
        assertEquals(today + " 运势", ((TextView) aspects.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("事业", ((TextView) aspects.findViewById(R.id.tv_aspect_name)).getText().toString());
        assertEquals(score + "分", ((TextView) aspects.findViewById(R.id.tv_aspect_score)).getText().toString());
        assertTrue(((TextView) aspects.findViewById(R.id.tv_aspect_desc)).length() > 0); // the level of the day's score
        // Other aspects, such as 财富, are listed on the same page.
        assertTrue(AstroSteps.shows(aspects, "财富"));
    }
}
