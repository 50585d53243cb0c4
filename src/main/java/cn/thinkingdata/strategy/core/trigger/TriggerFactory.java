/*
 * Builds the trigger for a numeric type: 1 gives BlackListTrigger, 2 gives SequenceTrigger and 3
 * gives RuleTrigger, which is the only one that receives triggerId.
 */
package cn.thinkingdata.strategy.core.trigger;

import cn.thinkingdata.strategy.core.task.StrategyTask;

import org.json.JSONObject;

public abstract class TriggerFactory {
  public static BaseTrigger create(
          StrategyTask strategyTask,
          JSONObject jsonObject,
          int triggerType,
          int triggerId,
          int strategyInstanceId) {
    switch (triggerType) {
      case 1:
        return new BlackListTrigger(strategyTask, jsonObject, strategyInstanceId);
      case 2:
        return new SequenceTrigger(strategyTask, jsonObject, strategyInstanceId);
      case 3:
        return new RuleTrigger(strategyTask, jsonObject, triggerId, strategyInstanceId);
      default:
        // Any other type yields null, so callers must check the result before use.
        return null;
    }
  }
}
