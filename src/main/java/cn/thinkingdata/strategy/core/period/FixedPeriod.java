/*
 * Returns the constructed start and end unchanged, with no natural-period config.
 */
package cn.thinkingdata.strategy.core.period;

import android.util.Pair;

/**
 * 精确时间段
 */
public final class FixedPeriod extends Period{

    @Override
    public final Pair computeRange() {
        return new Pair(start, end);
    }

    public FixedPeriod(PeriodSpec spec) {
        super(spec, null);
    }
}
