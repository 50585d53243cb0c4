/*
 * Minute-count period aligned to now. The range ends at the start of the next minute and reaches
 * back config.count minutes, so count 2 begins at the previous minute's start.
 */
package cn.thinkingdata.strategy.core.period;

import java.util.Calendar;

import cn.thinkingdata.strategy.utils.StrategyUtils;

/**
 * 分钟
 */
public final class MinutePeriod extends AlignedPeriod {
    @Override
    public long getWindowLength() {
        // Any unit other than MIN_TYPE gives a zero window, so the range collapses to the next
        // minute's start.
        if (config.unit == PeriodTypes.MIN_TYPE) {
            return 60000L * config.count;
        } else {
            return 0;
        }
    }

    @Override
    public long getPeriodLength() {
        return 60000L;
    }

    @Override
    public long getAlignedStart() {
        long curTime = StrategyUtils.getCurrentTime();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(curTime);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public MinutePeriod(PeriodSpec spec, PeriodConfig config) {
        super(spec, config);
    }
}
