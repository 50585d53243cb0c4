package cn.thinkingdata.strategy;

import android.app.Application;

import cn.thinkingdata.Await;
import cn.thinkingdata.RemoteConfigServer;
import cn.thinkingdata.analytics.TDAnalytics;
import cn.thinkingdata.remoteconfig.TDRemoteConfig;
import cn.thinkingdata.strategy.core.result.TDStrategyResult;
import cn.thinkingdata.strategy.core.task.StrategyTaskManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * U6: started as the app starts it (analytics, then strategy with its listener), the strategy
 * template is fetched; an event the app tracks counts towards a rule, and the triggered task's
 * result reaches the listener with its content filled.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "cn.thinkingdata.sandbox.strategy")
public class StrategyJobTest {

    private RemoteConfigServer server;

    @Before
    public void setUp() throws Exception {
        server = new RemoteConfigServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void trackedEventTriggersTaskAndResultReachesListener() throws Exception {
        JSONObject trigger = StrategyTasks.ruleTrigger(new JSONArray().put(StrategyTasks.countEvent("vip_show", "k1", 2,
                new JSONArray().put(StrategyTasks.condition("C00", "page", "varchar", "vip")))));
        server.setConfig("td_strategy", StrategyTasks.template(new JSONArray().put(StrategyTasks.task("t1", trigger))));
        Application app = RuntimeEnvironment.getApplication();

        // as ThinkingAnalyticsDataManager.init and TDStrategyManager.init do
        TDAnalytics.init(app, "st-app", server.url());
        TDStrategySettings settings = new TDStrategySettings("st-app", server.url());
        settings.mode = TDStrategy.TDStrategyMode.NORMAL;
        TDStrategy.init(app, settings);
        List<TDStrategyResult> results = new CopyOnWriteArrayList<>();
        TDStrategy.setTriggerListener(results::add);
        TDRemoteConfig.addClientParams(new JSONObject().put("level", 7));

        StrategyTaskManager manager = StrategyTaskManager.getInstance("st-app");
        assertTrue(Await.until(() -> manager.started && manager.tasks.containsKey("t1"), 10000));

        TDAnalytics.track("vip_show", new JSONObject().put("page", "home")); // filtered out
        TDAnalytics.track("vip_show", new JSONObject().put("page", "vip"));
        Await.until(() -> !results.isEmpty(), 1000);
        assertEquals(0, results.size()); // one counted event of two
        TDAnalytics.track("vip_show", new JSONObject().put("page", "vip"));

        assertTrue(Await.until(() -> results.size() == 1, 10000));
        TDStrategyResult result = results.get(0);
        assertEquals("t1", result.taskId);
        assertEquals("popup", result.channelMsgType);
        assertEquals("push-t1", result.pushId);
        assertEquals("Hello 7", result.content.getString("title"));
        assertEquals("vip", result.content.getString("page"));
        assertEquals("t1", result.opsProperties.getJSONObject("#ops_receipt_properties").getString("ops_task_id"));
    }
}
