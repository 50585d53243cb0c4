/*
 * Hour-count period aligned to now. The range ends at the start of the next hour and reaches back
 * config.count hours, so count 2 begins at the previous hour's start.
 */
package cn.thinkingdata.strategy.core.period;

import java.util.Calendar;

import cn.thinkingdata.strategy.utils.StrategyUtils;

/**
 * 小时
 */
public final class HourPeriod extends AlignedPeriod{

    @Override
    public long getWindowLength() {
        // Any unit other than HR_TYPE gives a zero window, so the range collapses to the next
        // hour's start.
        if (config.unit == PeriodTypes.HR_TYPE) {
            return 3600000L * config.count;
        } else {
            return 0;
        }
    }

    @Override
    public long getPeriodLength() {
        return 3600000L;
    }

    @Override
    public long getAlignedStart() {
        long curTime = StrategyUtils.getCurrentTime();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(curTime);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public HourPeriod(PeriodSpec spec, PeriodConfig config) {
        super(spec, config);
    }
}
