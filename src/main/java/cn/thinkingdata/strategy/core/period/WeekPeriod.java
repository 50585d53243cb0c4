/*
 * Week-count period aligned to today. The range ends at tomorrow's midnight and reaches back
 * config.count weeks, so count 1 starts six days before today's midnight.
 */
package cn.thinkingdata.strategy.core.period;

import java.util.Calendar;

import cn.thinkingdata.strategy.utils.StrategyUtils;

/**
 * 周
 */
public final class WeekPeriod extends AlignedPeriod{

    @Override
    public long getWindowLength() {
        // Only WEEK_TYPE yields a window; any other unit gives an empty range at tomorrow's
        // midnight.
        if (config.unit == PeriodTypes.WEEK_TYPE) {
            return 604800000L * config.count;
        } else {
            return 0;
        }
    }

    @Override
    public long getPeriodLength() {
        return 86400000L;
    }

    @Override
    public long getAlignedStart() {
        long curTime = StrategyUtils.getCurrentTime();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(curTime);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public WeekPeriod(PeriodSpec spec, PeriodConfig config) {
        super(spec, config);
    }
}
