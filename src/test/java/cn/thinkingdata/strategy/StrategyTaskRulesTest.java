package cn.thinkingdata.strategy;

import android.app.Application;
import android.content.Context;

import cn.thinkingdata.analytics.ThinkingAnalyticsSDK;
import cn.thinkingdata.strategy.core.result.TDStrategyResult;
import cn.thinkingdata.strategy.core.result.TriggerResultRegistry;
import cn.thinkingdata.strategy.core.task.StrategyTask;
import cn.thinkingdata.strategy.core.task.StrategyTaskManager;
import cn.thinkingdata.strategy.storage.db.StrategyDbHelper;
import cn.thinkingdata.strategy.utils.PrefsHolder;

import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static cn.thinkingdata.strategy.StrategyTasks.DAY;
import static cn.thinkingdata.strategy.StrategyTasks.at;
import static cn.thinkingdata.strategy.StrategyTasks.countEvent;
import static cn.thinkingdata.strategy.StrategyTasks.ruleTrigger;
import static cn.thinkingdata.strategy.StrategyTasks.task;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tasks against tracked events: counts, property sums, sequences, frequency limits and the task's
 * validity period (read in the project's time zone).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "cn.thinkingdata.sandbox.tasks")
public class StrategyTaskRulesTest {

    private final List<TDStrategyResult> results = new CopyOnWriteArrayList<>();
    private StrategyTaskManager manager;
    private static int run;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        TDStrategy.mContext = app;
        StrategyDbHelper.instance = null;
        PrefsHolder.getInstance().preferences = app.getSharedPreferences("td_strategy_sp", Context.MODE_PRIVATE);
        TriggerResultRegistry registry = TriggerResultRegistry.getInstance();
        synchronized (registry) {
            registry.listeners.clear();
            registry.listeners.add(results::add);
        }
        manager = StrategyTaskManager.getInstance("rules-app-" + (++run));
        manager.started = true;
        manager.pendingFlushed = true;
    }

    private void add(JSONObject taskJson) {
        StrategyTask task = new StrategyTask(manager.appId, "user-1", taskJson);
        manager.tasks.put(task.taskId, task);
    }

    private void track(String name, JSONObject properties) throws Exception {
        properties.put("#zone_offset", 8.0);
        manager.handleEvent(new JSONObject().put("#type", "track").put("#event_name", name)
                .put("#time", at(0) + ".000").put("properties", properties), 0L);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void countRuleFiresOnTheNthEventAndStartsOver() throws Exception {
        add(task("count", ruleTrigger(new JSONArray().put(countEvent("open", "k", 3, null)))));
        track("open", new JSONObject());
        track("open", new JSONObject());
        assertEquals(0, results.size());
        track("open", new JSONObject());
        assertEquals(1, results.size());
        track("open", new JSONObject());
        track("open", new JSONObject());
        assertEquals(1, results.size()); // the counted events were used up
        track("open", new JSONObject());
        assertEquals(2, results.size());
    }

    @Test
    public void propertySumComparesTheTotal() throws Exception {
        JSONObject event = countEvent("pay", "k", 100, null).put("analysis", "A103").put("quota", "amount").put("uceCalSymbol", "C030");
        add(task("sum", ruleTrigger(new JSONArray().put(event))));
        track("pay", new JSONObject().put("amount", 60));
        track("pay", new JSONObject().put("amount", "lots")); // not a number: not counted
        assertEquals(0, results.size());
        track("pay", new JSONObject().put("amount", 45.5));
        assertEquals(1, results.size());
    }

    private static JSONObject sequence(JSONObject trigger) throws Exception {
        JSONObject first = new JSONObject().put("eventName", "view").put("key", "s1").put("hasDone", true);
        JSONObject second = new JSONObject().put("eventName", "pay").put("key", "s2").put("hasDone", true);
        return trigger.put("eventTriggerType", 2).put("events", new JSONArray().put(first).put(second));
    }

    @Test
    public void sequenceNeedsItsStepsInOrder() throws Exception {
        add(task("seq", sequence(ruleTrigger(new JSONArray()))));
        track("pay", new JSONObject());
        assertEquals(0, results.size()); // second step first: nothing
        track("view", new JSONObject());
        track("pay", new JSONObject());
        assertEquals(1, results.size());
    }

    @Test
    public void sequenceWithinAWindowStillCompletes() throws Exception {
        JSONObject trigger = sequence(ruleTrigger(new JSONArray())).put("windowGap", 1).put("windowGapTimeUnit", "hour");
        add(task("seqw", trigger));
        track("view", new JSONObject());
        track("pay", new JSONObject());
        assertEquals(1, results.size());
    }

    @Test
    public void frequencyLimitStopsTheSecondPush() throws Exception {
        JSONObject limits = new JSONObject().put("enableFrequencyLimits", true).put("ruleList",
                new JSONArray().put(new JSONObject().put("ruleType", "TASK").put("maxTimes", 1)));
        add(task("freq", ruleTrigger(new JSONArray().put(countEvent("open", "k", 1, null)))).put("frequencyLimits", limits.toString()));
        track("open", new JSONObject());
        track("open", new JSONObject());
        assertEquals(1, results.size());
        boolean limited = false;
        for (ThinkingAnalyticsSDK.TrackedEvent e : ThinkingAnalyticsSDK.tracked) {
            if ("te_ops_client_trigger_record".equals(e.event) && "freq".equals(e.properties.optString("ops_task_id"))
                    && e.properties.optInt("ops_trigger_code") == 2) limited = true;
        }
        assertTrue(limited);
    }

    @Test
    public void validityPeriodIsReadInTheProjectZone() throws Exception {
        // ends in 30 minutes at +8; read at +9 the same text ended 30 minutes ago
        JSONObject open = task("zone8", ruleTrigger(new JSONArray().put(countEvent("open", "k", 1, null))));
        open.put("endDate", at(1800000L));
        add(open);
        JSONObject closed = task("zone9", ruleTrigger(new JSONArray().put(countEvent("open", "k", 1, null))));
        closed.put("endDate", at(1800000L)).put("tzOffset", 9.0);
        add(closed);
        track("open", new JSONObject());
        assertEquals(1, results.size());
        assertEquals("zone8", results.get(0).taskId);
    }
}
