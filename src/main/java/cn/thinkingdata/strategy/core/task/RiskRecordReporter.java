/*
 * Runnable that reports a client risk record event, tagged with risk type 2, under the task
 * manager's app ID.
 */
package cn.thinkingdata.strategy.core.task;

import cn.thinkingdata.strategy.utils.StrategyUtils;

import org.json.JSONObject;

public final class RiskRecordReporter implements Runnable {
    public final StrategyTaskManager task;

    public RiskRecordReporter(StrategyTaskManager task) {
        this.task = task;
    }

    @Override
    public void run() {
        String appId = task.appId;
        try {
            JSONObject properties = new JSONObject();
            properties.put("#ops_risk_type", "2");
            // Any failure to build or send the event is silently ignored.
            StrategyUtils.trackEvent("te_ops_client_risk_record", properties, appId, 0);
        } catch (Exception ignore) {
        }
    }
}
