/*
 * Runs the per-appId start-up of the strategy SDK on a background executor. It stops at once if
 * the system config marks the strategy stopped for this appId and SDK version. Otherwise it
 * initializes remote config under the "td_strategy" template and sets up shared preferences and
 * debug logging while the global init flag is still false. It then loads the user's stored tasks
 * and starts the timer handler. The task manager for an appId is kept only when loading succeeds;
 * a failure removes it so that a later init can retry. The global init flag is set at the end
 * whether or not loading succeeded.
 */
package cn.thinkingdata.strategy;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import cn.thinkingdata.core.router.provider.IAnalyticsProvider;
import cn.thinkingdata.core.utils.TDCommonUtil;
import cn.thinkingdata.remoteconfig.TDRemoteConfig;
import cn.thinkingdata.remoteconfig.TDRemoteConfigSettings;
import cn.thinkingdata.remoteconfig.sysconfig.SystemConfigManager;
import cn.thinkingdata.remoteconfig.user.ClientUserManager;
import cn.thinkingdata.strategy.core.task.StrategyTask;
import cn.thinkingdata.strategy.core.task.StrategyTaskManager;
import cn.thinkingdata.strategy.core.trigger.timer.TimerManager;
import cn.thinkingdata.strategy.storage.db.StrategyDbHelper;
import cn.thinkingdata.strategy.storage.db.TaskRecord;
import cn.thinkingdata.strategy.utils.LogUtils;
import cn.thinkingdata.strategy.utils.PrefsHolder;
import cn.thinkingdata.strategy.utils.StrategyUtils;

import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public final class InitTask implements Runnable {

    public final TDStrategySettings settings;
    public final Context context;


    public InitTask(Context context, TDStrategySettings settings) {
        this.settings = settings;
        this.context = context;
    }

    @Override
    public final void run() {
        // This check comes before any other step, so when the strategy is stopped, neither remote
        // config is set up nor the global init flag is set.
        if (SystemConfigManager.getInstance().isStrategyStop(settings.appId, "1.4.1")) {
            return;
        }

        TDRemoteConfigSettings tdRemoteConfigSettings = new TDRemoteConfigSettings();
        tdRemoteConfigSettings.appId = settings.appId;
        tdRemoteConfigSettings.serverUrl = settings.serverUrl;
        tdRemoteConfigSettings.templateCode = "td_strategy";
        // Only DEBUG maps to the remote-config DEBUG mode; any other value, including a null mode,
        // becomes NORMAL.
        if (settings.mode == TDStrategy.TDStrategyMode.DEBUG) {
            tdRemoteConfigSettings.mode = TDRemoteConfigSettings.TDRemoteConfigMode.DEBUG;
        } else {
            tdRemoteConfigSettings.mode = TDRemoteConfigSettings.TDRemoteConfigMode.NORMAL;
        }

        // Uses the same template code that TDStrategy.fetch requests.
        TDRemoteConfig.init(context, tdRemoteConfigSettings);

        if (!TDStrategy.isHasInit()) {
            PrefsHolder prefsHolder = PrefsHolder.getInstance();
            // Reads TDStrategy.mContext, which TDStrategy.init assigns before it queues this task;
            // mode 0 is the private mode.
            prefsHolder.preferences = TDStrategy.mContext.getSharedPreferences("td_strategy_sp", 0);
            // The system property can turn debug logging on without a call to enableLog; any value
            // other than the exact string "true" leaves the flag unchanged.
            if ("true".equals(TDCommonUtil.getProp("debug.ta.strategy.log", "false"))) {
                LogUtils.debugEnabled = true;
            }
        }

        // A second init with the same appId skips task loading and timer setup unless loading failed.
        if (!StrategyTaskManager.instances.containsKey(settings.appId)) {
            StrategyTaskManager taskManager = StrategyTaskManager.getInstance(settings.appId);
            String appId = taskManager.appId;
            if (!SystemConfigManager.getInstance().isStrategyStop(appId, "1.4.1")) {
                // Elapsed realtime is monotonic, so this start mark does not move when the wall
                // clock is changed.
                StrategyTaskManager.initTime = SystemClock.elapsedRealtime();
                try {
                    // The trigger, event and task tables are trimmed before queryTasks reads them.
                    StrategyDbHelper.getInstance().trimTaskTriggers();
                    StrategyDbHelper.getInstance().trimEvents();
                    StrategyDbHelper.getInstance().trimTasks();
                    ClientUserManager userManager = ClientUserManager.getInstance(TDStrategy.mContext);
                    IAnalyticsProvider provider = StrategyUtils.getAnalyticsProvider();
                    String loginId = provider != null ? provider.getLoginId(appId) : "";
                    IAnalyticsProvider distinctProvider = StrategyUtils.getAnalyticsProvider();
                    // The client user id comes from a future that waits at most 3 seconds; a
                    // timeout or failure throws into the catch below, which drops the task
                    // manager. A missing analytics provider supplies empty login and distinct ids.
                    String userId = userManager.getClientUserId(appId, loginId,
                            distinctProvider != null ? distinctProvider.getDistinctId(appId) : "").get(3L, TimeUnit.SECONDS);
                    SharedPreferences preferences = PrefsHolder.getInstance().preferences;
                    // Started defaults to true when there are no preferences and when nothing is
                    // stored under appId joined to userId; for example, appId "a1" and user "u9"
                    // read the key "a1u9".
                    taskManager.started = preferences == null ? true : preferences.getBoolean(appId + userId, true);
                    // A record with empty raw data is skipped. A malformed rawData throws
                    // JSONException, which aborts the whole load through the catch.
                    HashMap records = StrategyDbHelper.getInstance().queryTasks(appId, userId);
                    for (String taskId : (Set<String>) records.keySet()) {
                        TaskRecord record = (TaskRecord) records.get(taskId);
                        if (record != null && !TextUtils.isEmpty(record.rawData)) {
                            taskManager.tasks.put(taskId, new StrategyTask(appId, userId, new JSONObject(record.rawData)));
                        }
                    }
                    // Pending events are flushed only when at least one task was loaded.
                    if (!taskManager.tasks.isEmpty()) {
                        taskManager.flushPendingEvents();
                    }
                    if (TimerManager.instance == null) {
                        TimerManager.instance = new TimerManager();
                    }
                    TimerManager timerManager = TimerManager.instance;
                    // Message 101 carries a map with the appId and userId to the timer handler.
                    Message message = Message.obtain();
                    message.what = 101;
                    HashMap userInfo = new HashMap<>();
                    userInfo.put("appId", appId);
                    userInfo.put("userId", userId);
                    message.obj = userInfo;
                    timerManager.handler.sendMessage(message);
                    if (TimerManager.instance == null) {
                        TimerManager.instance = new TimerManager();
                    }
                    TimerManager tickManager = TimerManager.instance;
                    // The what-100 tick is queued only when none is pending, so inits for several
                    // appIds share one tick instead of stacking them; the first tick fires after
                    // 1000 ms with arg1 0.
                    if (!tickManager.handler.hasMessages(100)) {
                        Message tickMessage = Message.obtain();
                        tickMessage.what = 100;
                        tickMessage.arg1 = 0;
                        tickManager.handler.sendMessageDelayed(tickMessage, 1000L);
                    }
                } catch (Exception e) {
                    LogUtils.logException(e);
                    // Removing the entry lets the next init for this appId pass the containsKey
                    // check and load again.
                    StrategyTaskManager.instances.remove(appId);
                }
            }
        }

        // This is set even when loading failed or the manager already existed, so the preference
        // and logging setup above runs only until the first completed run.
        TDStrategy.setHasInit(true);

        LogUtils.log("TDStrategy SDK init success with appId = " + settings.appId + " and version = 1.4.1");
    }
}
