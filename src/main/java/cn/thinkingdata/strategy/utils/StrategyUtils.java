package cn.thinkingdata.strategy.utils;

import android.util.Pair;

import cn.thinkingdata.core.router.TRouter;
import cn.thinkingdata.core.router.provider.IAnalyticsProvider;
import cn.thinkingdata.core.utils.TimeUtil;
import cn.thinkingdata.strategy.core.trigger.entity.TriggerRecord;
import cn.thinkingdata.strategy.rules.api.RuleContext;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * Clock, analytics access and shared names of the strategy SDK.
 */
public final class StrategyUtils {

    /**
     * Matches every task (StrategyTaskManager.triggerTask): the test push of pushMode 3 tasks.
     */
    public static final String[] targetEvents = {"ta_channel_test_event"};

    /**
     * Fired by CompleteTaskChecker when a completion task's delay has passed.
     */
    public static final String[] specialEventNames = {"ta_complete_event"};

    /**
     * The SDKs' own events, which never trigger tasks.
     */
    public static final String[] internalEvents = {"te_ops_client_debug_test", "te_ops_client_risk_record", "te_ops_client_trigger_record"};

    /**
     * Task ids already reported as pulled in this process.
     */
    public static final ArrayList<String> reportedTaskIds = new ArrayList<>();

    private StrategyUtils() {
    }

    public static IAnalyticsProvider getAnalyticsProvider() {
        try {
            Object provider = TRouter.getInstance().build("/thinkingdata/analytic/provider").navigation();
            return provider instanceof IAnalyticsProvider ? (IAnalyticsProvider) provider : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Now in ms: the analytics SDK's (possibly server-calibrated) time, or the device time.
     */
    public static long getCurrentTime() {
        IAnalyticsProvider provider = getAnalyticsProvider();
        if (provider != null) {
            Pair<Long, Boolean> time = provider.getCurrentTimeStamp();
            if (time != null && time.first != null) {
                return time.first;
            }
        }
        return System.currentTimeMillis();
    }

    public static long now() {
        return getCurrentTime();
    }

    public static long nowMillis() {
        return getCurrentTime();
    }

    public static long currentTimeMillis() {
        return getCurrentTime();
    }

    public static long getServerTime() {
        return getCurrentTime();
    }

    /**
     * Sends an event of appId through the analytics SDK; trackDebugType 2 sends it as debug-only.
     */
    public static void trackEvent(String eventName, JSONObject properties, String appId, int trackDebugType) {
        try {
            TRouter.getInstance().build("/thinkingdata/analytic")
                    .withAction("track")
                    .withString("eventName", eventName)
                    .withString("appId", appId)
                    .withInt("from", 3)
                    .withObject("properties", properties)
                    .withInt("trackDebugType", trackDebugType)
                    .navigation();
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * Records the outcome of one trigger attempt: triggerCount holds the result code (6 pushed, 5
     * pushed without listener, 2/3 frequency limits, 8-12 experiment, 13/101/102 audience). It is
     * logged and sent as a te_ops_client_trigger_record event.
     */
    public static void saveRecord(TriggerRecord record) {
        if (record == null) {
            return;
        }
        LogUtils.log("Task (" + record.taskId + ") trigger record: code = " + record.triggerCount);
        try {
            JSONObject properties = new JSONObject();
            properties.put("ops_task_id", record.taskId);
            properties.put("ops_trigger_code", record.triggerCount);
            properties.put("ops_push_mode", record.status);
            properties.put("ops_client_uid", record.clientUid);
            if (record.eventName != null) properties.put("ops_push_id", record.eventName);
            if (record.triggerTag != null) properties.put("ops_exp_group_id", record.triggerTag);
            if (record.startDate != null) properties.put("ops_trigger_start_time", format(record.startDate));
            if (record.endDate != null) properties.put("ops_trigger_end_time", format(record.endDate));
            trackEvent(internalEvents[2], properties, record.appId, 0);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    private static String format(Date date) {
        return TimeUtil.formatDate(date, "yyyy-MM-dd HH:mm:ss.SSS", TimeZone.getDefault());
    }

    /**
     * A context for an SDK-made event of appId: the analytics properties (#zone_offset,
     * #distinct_id, ...) and #time now.
     */
    public static RuleContext newRuleContext(String appId) {
        RuleContext context = new RuleContext();
        IAnalyticsProvider provider = getAnalyticsProvider();
        if (provider != null) {
            Map<String, Object> properties = provider.getAnalyticsProperties(appId);
            if (properties != null) {
                for (Map.Entry<String, Object> entry : properties.entrySet()) {
                    context.put(entry.getKey(), entry.getValue());
                }
            }
        }
        Object zone = context.get("#zone_offset");
        TimeZone timeZone = zone instanceof Number ? TimeUtil.getTimeZone(((Number) zone).doubleValue()) : TimeZone.getDefault();
        context.put("#time", TimeUtil.formatDate(new Date(getCurrentTime()), "yyyy-MM-dd HH:mm:ss.SSS", timeZone));
        return context;
    }

    public static RuleContext createRuleContext(String appId) {
        return newRuleContext(appId);
    }
}
