/*
 * Range from an activation time to end. The start is StrategyTaskManager.lastUpdateTime or, while
 * that is 0, a current timestamp minus the realtime elapsed since StrategyTaskManager.initTime.
 */
package cn.thinkingdata.strategy.core.period;

import android.os.SystemClock;
import android.util.Pair;

import cn.thinkingdata.core.router.provider.IAnalyticsProvider;
import cn.thinkingdata.strategy.core.task.StrategyTaskManager;
import cn.thinkingdata.strategy.utils.StrategyUtils;

/**
 * 从 StrategyTaskManager 记录的起始时刻到结束时间
 */
public final class CurrentPeriod extends Period {

    @Override
    public final Pair computeRange() {
        long lastActivateTime = StrategyTaskManager.lastUpdateTime;
        // Example: a timestamp of 100,000 ms with 30,000 ms elapsed since initTime gives a start
        // of 70,000.
        if (lastActivateTime == 0) {
            IAnalyticsProvider provider = StrategyUtils.getAnalyticsProvider();
            Pair<Long, Boolean> result = null;
            if (provider != null) {
                result = provider.getCurrentTimeStamp();
            } else {
                result = new Pair<>(System.currentTimeMillis(), false);
            }
            // Only a provider result whose second is true is cached in lastUpdateTime. Otherwise,
            // including when there is no provider, the device clock is used and the start is
            // recomputed on each call.
            if (result.second) {
                lastActivateTime = result.first - (SystemClock.elapsedRealtime() - StrategyTaskManager.initTime);
                StrategyTaskManager.lastUpdateTime = lastActivateTime;
            } else {
                lastActivateTime = System.currentTimeMillis() - (SystemClock.elapsedRealtime() - StrategyTaskManager.initTime);
            }
        }
        return new Pair(lastActivateTime, this.end);
    }

    public CurrentPeriod(PeriodSpec spec) {
        super(spec, null);
    }
}
