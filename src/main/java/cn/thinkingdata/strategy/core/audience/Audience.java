/*
 * Holds one task's audience definition. It keeps a composite rule built from the JSON "relation"
 * and "filts" fields, and a parameter key that resolves to a value, either literally or from a
 * client parameter. A non-empty resolved value is cached and reused by callers that pass no
 * context, such as the channel frequency limit.
 */
package cn.thinkingdata.strategy.core.audience;

import android.text.TextUtils;

import cn.thinkingdata.remoteconfig.TDRemoteConfig;
import cn.thinkingdata.strategy.core.task.StrategyTask;
import cn.thinkingdata.strategy.rules.api.RuleContext;
import cn.thinkingdata.strategy.rules.support.composite.CompositeRule;
import cn.thinkingdata.strategy.utils.RuleUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Audience {

    public CompositeRule rule;

    /**
     * Passed to RuleUtils.buildRule together with the filters and the task's tzOffset.
     */
    public final ArrayList<String> filterList = new ArrayList<>();
    public final boolean enabled;
    public final String paramKey;
    public String resolvedValue;
    public final StrategyTask task;

    public Audience(StrategyTask task, boolean enabled, JSONObject audienceRule, String paramKey) {
        this.enabled = enabled;
        this.paramKey = paramKey;
        this.task = task;
        // If building fails, the error is only printed and rule stays null.
        try {
            int relation = audienceRule.optInt("relation");
            JSONArray jsonArray = audienceRule.optJSONArray("filts");
            rule = RuleUtils.buildRule(relation, jsonArray, task.tzOffset, filterList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only a non-empty result is cached, so an empty one is recomputed on each call. A null ctx
     * computes nothing and returns the cached value or "", even for a literal key. A key
     * containing "client:" uses the segment between the first and second colon: for
     * "client:level", "level" is read from ctx, and if that is missing or empty, from
     * TDRemoteConfig's client parameters. Any other key is returned as it is.
     */
    public final String resolveValue(RuleContext ctx) {
        if (TextUtils.isEmpty(this.resolvedValue)) {
            String value = "";
            if (!TextUtils.isEmpty(paramKey) && ctx != null) {
                if (paramKey.contains("client:")) {
                    String[] split = paramKey.split(":");
                    if (split.length >= 2) {
                        String key = split[1];
                        Object object = ctx.getValue(key);
                        if (object == null || object.toString().length() == 0) {
                            object = TDRemoteConfig.getClientParamValueForKey(key);
                        }

                        if (object != null && object.toString().length() != 0) {
                            value = object.toString();
                        }
                    }
                } else {
                    value = paramKey;
                }
            }
            this.resolvedValue = value;
        }
        return this.resolvedValue;
    }
}
