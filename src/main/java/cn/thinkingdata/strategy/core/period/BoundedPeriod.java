/*
 * Base for periods limited by start and end. computeRange takes the first boundary from
 * getAlignedStart plus getPeriodLength, then steps in window-sized slices up to the slice
 * containing now, clipped to start and end.
 */
package cn.thinkingdata.strategy.core.period;

import android.util.Pair;

import cn.thinkingdata.strategy.utils.StrategyUtils;

/**
 * 精确短周期：有开始结束时间
 * 时间窗口有最小单位
 */
public abstract class BoundedPeriod extends Period {

    public abstract long getWindowLength();

    public abstract long getPeriodLength();

    public abstract long getAlignedStart();


    public BoundedPeriod(PeriodSpec spec, PeriodConfig config) {
        super(spec, config);
    }

    @Override
    public final Pair computeRange() {
        long curStart = getAlignedStart();
        long curEnd = curStart + getPeriodLength();
        long actEnd = curEnd + getWindowLength();
        long curTime = StrategyUtils.getCurrentTime();
        // Before the first boundary, the range runs from start to that boundary, or is (0, 0) when
        // start lies after it.
        if (curTime < curEnd) {
            if (start <= curEnd) {
                return new Pair(start, curEnd);
            }
            return new Pair(0L, 0L);
        }
        // Example: with the first boundary at day 1 08:00, daily windows and now at day 3 12:00,
        // curEnd moves to day 2 08:00 and then to day 3 08:00. That leaves (day 3 08:00, day 4
        // 08:00).
        while (actEnd < curTime) {
            curEnd = actEnd;
            actEnd += getWindowLength();
        }
        if (curEnd < start) {
            curEnd = start;
        }
        if (actEnd > end) {
            actEnd = end;
        }
        return new Pair(curEnd, actEnd);
    }
}
