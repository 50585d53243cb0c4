/*
 * Day-count period aligned to today. With count n the range runs from midnight n-1 days before
 * today to tomorrow's midnight, so count 3 covers the day before yesterday through today.
 */
package cn.thinkingdata.strategy.core.period;

import java.util.Calendar;

import cn.thinkingdata.strategy.utils.StrategyUtils;

/**
 * 天
 */
public final class DayPeriod extends AlignedPeriod {
    @Override
    public long getWindowLength() {
        // Any unit other than DAY_TYPE gives a zero window, so the range collapses to tomorrow's
        // midnight.
        if (config.unit == PeriodTypes.DAY_TYPE) {
            return 86400000L * config.count;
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

    public DayPeriod(PeriodSpec spec, PeriodConfig config) {
        super(spec, config);
    }
}
