package cn.thinkingdata.strategy;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** Task JSON in the shape the strategy template delivers (td_strategy_info items). */
final class StrategyTasks {
    private StrategyTasks() {
    }

    /** A time "yyyy-MM-dd HH:mm:ss" at offset +8, shifted from now by the given ms. */
    static String at(long shiftMs) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        return format.format(new Date(System.currentTimeMillis() + shiftMs));
    }

    static final long DAY = 86400000L;

    /** A rule trigger (type 3) over the task's whole period on the given events. */
    static JSONObject ruleTrigger(JSONArray events) throws Exception {
        return new JSONObject()
                .put("eventTriggerType", 3)
                .put("eventTriggerCaliberType", 0)
                .put("periodTimeSymbol", "TS02")
                .put("periodStart", at(-DAY))
                .put("periodEnd", at(DAY))
                .put("events", events);
    }

    static JSONObject countEvent(String eventName, String key, int num, JSONArray filts) throws Exception {
        JSONObject event = new JSONObject().put("eventName", eventName).put("key", key).put("num", num);
        if (filts != null) event.put("relation", 0).put("filts", filts);
        return event;
    }

    static JSONObject condition(String symbol, String column, String type, Object... ftv) throws Exception {
        JSONArray values = new JSONArray();
        for (Object v : ftv) values.put(v);
        return new JSONObject().put("calcuSymbol", symbol).put("columnName", column).put("columnType", type).put("ftv", values);
    }

    static JSONObject task(String taskId, JSONObject trigger) throws Exception {
        return new JSONObject()
                .put("taskId", taskId)
                .put("projectId", "p1")
                .put("tzOffset", 8.0)
                .put("currentVersion", 1)
                .put("status", 1)
                .put("channelMsgType", "popup")
                .put("channelId", "ch1")
                .put("pushMode", 1)
                .put("startDate", at(-DAY))
                .put("endDate", at(DAY))
                .put("triggerType", 3)
                .put("triggerRule", new JSONArray().put(trigger).toString())
                .put("isTargetUser", true)
                .put("clientQp", "{}")
                .put("pushId", "push-" + taskId)
                .put("groupContentList", new JSONArray().put(new JSONObject().put("content",
                        new JSONObject().put("title", "Hello $(user:level:0)").put("page", "$[e:vip_show:page]"))));
    }

    /** The td_strategy template answer holding the tasks. */
    static JSONObject template(JSONArray tasks) throws Exception {
        return new JSONObject()
                .put("config", new JSONObject().put("td_strategy_info", tasks.toString()))
                .put("type", new JSONObject().put("td_strategy_info", "array"))
                .put("templateInfo", new JSONObject().put("activationStrategy", "immediately"))
                .put("version", 1);
    }
}
