/*
 * Pairs a listener with a result so the two can be posted to a Handler, such as the registry's
 * main-thread one, as one Runnable.
 */
package cn.thinkingdata.strategy.core.result;

/**
 * Delivers one result to one listener.
 */
public final class ResultNotifier implements Runnable {

    public final TDStrategyResultListener listener;
    public final TDStrategyResult result;

    public ResultNotifier(TDStrategyResultListener listener, TDStrategyResult result) {
        this.listener = listener;
        this.result = result;
    }

    @Override
    public void run() {
        // The result is passed on unchanged, and nothing here catches what the listener throws.
        listener.onTriggerResult(result);
    }
}
