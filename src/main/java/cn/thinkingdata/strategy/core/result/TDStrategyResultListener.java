package cn.thinkingdata.strategy.core.result;

/**
 * Receives each triggered task's result on the main thread (TDStrategy.setTriggerListener).
 */
public interface TDStrategyResultListener {
    void onTriggerResult(TDStrategyResult result);
}
