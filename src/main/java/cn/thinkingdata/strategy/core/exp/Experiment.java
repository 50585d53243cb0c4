package cn.thinkingdata.strategy.core.exp;

import android.text.TextUtils;

import cn.thinkingdata.core.utils.TimeUtil;

import org.json.JSONObject;

/**
 * A task's A/B experiment, from its "expInfo" object. Without one the experiment is disabled and
 * never gates the task.
 * <p>
 * expInfo: enable, groupId (the user's group), elimination (gating off), allowEmptyGroup, type (1:
 * pushes only between startTime and endTime; 2: the same, and past endTime the attempt is recorded
 * as code 10), startTime/endTime ("yyyy-MM-dd HH:mm:ss" in the project's zone), sampleHit (the user
 * was sampled out, code 8) and controlGroup (the group gets no push, code 9).
 * </p>
 */
public final class Experiment {

    public boolean enabled;
    public boolean eliminationEnabled;
    public boolean allowEmptyGroup;
    public String groupId = "";
    public int type;
    public long startTime;
    public long endTime;
    public boolean sampleHit;
    /**
     * True when the group gets the push; false for a control group.
     */
    public boolean skipPush = true;

    public Experiment(JSONObject task, double tzOffset) {
        JSONObject exp = task == null ? null : task.optJSONObject("expInfo");
        if (exp == null) {
            return;
        }
        enabled = exp.optBoolean("enable");
        eliminationEnabled = exp.optBoolean("elimination");
        allowEmptyGroup = exp.optBoolean("allowEmptyGroup");
        groupId = exp.optString("groupId");
        type = exp.optInt("type");
        startTime = parse(exp.optString("startTime"), tzOffset, 0L);
        endTime = parse(exp.optString("endTime"), tzOffset, Long.MAX_VALUE);
        sampleHit = exp.optBoolean("sampleHit");
        skipPush = !exp.optBoolean("controlGroup");
    }

    private static long parse(String time, double tzOffset, long missing) {
        if (TextUtils.isEmpty(time)) {
            return missing;
        }
        long millis = TimeUtil.getFormatDate(time, "yyyy-MM-dd HH:mm:ss", tzOffset).getTime();
        return millis == 0 ? missing : millis;
    }
}
