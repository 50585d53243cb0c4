/*
 * Builds one strategy task from its JSON description. parseSettings runs first and fills the
 * identifiers, time zone offset, channel settings and active period; parseTrigger then builds the
 * trigger. Only after both does the constructor create the audience, experiment, frequency limits
 * and group result. The trigger and the experiment read tzOffset, so it must be set before they
 * are built. An exception anywhere in the constructor is swallowed, leaving every later field
 * null.
 */
package cn.thinkingdata.strategy.core.task;

import cn.thinkingdata.strategy.core.audience.Audience;
import cn.thinkingdata.strategy.core.exp.Experiment;
import cn.thinkingdata.strategy.core.frequency.ChannelFrequency;
import cn.thinkingdata.strategy.core.frequency.TaskFrequency;
import cn.thinkingdata.strategy.core.period.FixedPeriod;
import cn.thinkingdata.strategy.core.period.PeriodSpec;
import cn.thinkingdata.strategy.core.result.GroupResult;
import cn.thinkingdata.strategy.core.trigger.EventMatcher;
import cn.thinkingdata.strategy.core.trigger.EventTriggerWrapper;
import cn.thinkingdata.strategy.core.trigger.TaskCompletionTrigger;
import cn.thinkingdata.strategy.core.trigger.entity.TriggerRecord;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StrategyTask {
    public final String appId;

    public final String instanceId;

    public Audience audience;

    public Experiment experiment;

    public FixedPeriod period;

    public String taskId;

    public long currentVersion;

    public EventMatcher trigger;

    /**
     * 当前任务在本地的状态记录
     */
    public TriggerRecord triggerEntity;

    public TaskFrequency startFrequency;

    public ChannelFrequency endFrequency;

    public GroupResult result;

    public String projectId;

    /**
     * 渠道ID
     */
    public String channelId;

    /**
     * 推送模式，默认为 1
     */
    public int pushMode;

    /**
     * 渠道消息类型
     */
    public String channelMsgType;

    /**
     * project 的时区设置
     */
    public double tzOffset;

    public long eventTimeout;

    public StrategyTask(final String appid, final String instanceId, JSONObject task) {
        this.appId = appid;
        this.instanceId = instanceId;
        try {
            parseSettings(task);
            parseTrigger(task);

            boolean isTargetUser = task.optBoolean("isTargetUser");

            String clientQp = task.optString("clientQp");

            JSONObject clientQpJson;
            try {
                // A missing clientQp gives an empty string, which fails to parse, so the audience
                // then gets an empty query object.
                clientQpJson = new JSONObject(clientQp);
            } catch (JSONException e) {
                clientQpJson = new JSONObject();
            }

            String pushId = task.optString("pushId");

            audience = new Audience(this, isTargetUser, clientQpJson, pushId);

            experiment = new Experiment(task, tzOffset);

            startFrequency = new TaskFrequency(this, task);

            endFrequency = new ChannelFrequency(this, task);

            result = new GroupResult(this, task);
        } catch (Exception ignore) {
        }
    }

    public final void parseSettings(JSONObject task) {
        taskId = task.optString("taskId");
        projectId = task.optString("projectId");

        // Created only after taskId is read, since the record is built from appId, taskId and
        // instanceId.
        triggerEntity = new TriggerRecord(appId, taskId, instanceId);

        // optDouble returns NaN when tzOffset is absent, and that value flows into the task
        // period, the trigger periods and the experiment.
        tzOffset = task.optDouble("tzOffset");

        currentVersion = task.optLong("currentVersion");

        channelMsgType = task.optString("channelMsgType");
        channelId = task.optString("channelId");
        pushMode = task.optInt("pushMode", 1);

        String startDate = task.optString("startDate");
        String endDate = task.optString("endDate");
        eventTimeout = task.optLong("eventTimeout", 5000);

        // The task's overall active window, from startDate to endDate, read in the project's time
        // zone offset.
        PeriodSpec spec = new PeriodSpec();
        spec.startTime = startDate;
        spec.endTime = endDate;
        spec.zoneOffset = tzOffset;
        spec.pattern = "yyyy-MM-dd HH:mm:ss";

        period = new FixedPeriod(spec);
    }

    public final void parseTrigger(JSONObject task) {
        // 解析触发规则
        String triggerRule = task.optString("triggerRule");
        JSONArray rules = null;
        try {
            rules = new JSONArray(triggerRule);
        } catch (Exception ignore) {
        }
        // 解析触发数据
        if (rules != null) {
            int triggerType = task.optInt("triggerType");
            // Type 3 wraps a single event rule and type 5 builds a task-completion trigger. Any
            // other type, or a triggerRule that is not a JSON array, leaves trigger null.
            switch (triggerType) {
                case 3:
                    trigger = new EventTriggerWrapper(this, rules);
                    break;
                case 5:
                    trigger = new TaskCompletionTrigger(this, rules, task.optInt("pushType"), task.optString("endDate"));
                    break;
            }
        }
    }
}
