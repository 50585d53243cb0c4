/*
 * Base for periods anchored to the current time. computeRange ends the range at getAlignedStart
 * plus getPeriodLength, and reaches back getWindowLength from that end.
 */
package cn.thinkingdata.strategy.core.period;

import android.util.Pair;

/**
 * 以当前时间对齐的周期
 */
public abstract class AlignedPeriod extends Period {

    public abstract long getWindowLength();

    public abstract long getPeriodLength();

    public abstract long getAlignedStart();

    /**
     * 永远运行
     */
    @Override
    public final boolean isActive() {
        return true;
    }

    public AlignedPeriod(PeriodSpec spec, PeriodConfig config) {
        super(spec, config);
    }

    @Override
    public final Pair computeRange() {
        long curStart = getAlignedStart();
        long curEnd = curStart + getPeriodLength();
        // The window counts back from the end, so a window of 0 yields the empty range (curEnd,
        // curEnd).
        long actStart = curEnd - getWindowLength();
        return new Pair(actStart, curEnd);
    }
}
