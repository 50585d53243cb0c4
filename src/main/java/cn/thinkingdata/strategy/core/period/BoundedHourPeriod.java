/*
 * Hour-based bounded period. The first boundary is start floored to its whole hour, with no extra
 * offset. BoundedPeriod.computeRange advances from it in windows of config.count hours.
 */
package cn.thinkingdata.strategy.core.period;

import java.util.Calendar;

/**
 * 精确小时
 */
public final class BoundedHourPeriod extends BoundedPeriod{

    @Override
    public long getAlignedStart() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(start);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    @Override
    public long getWindowLength() {
        // Any unit other than HR_TYPE yields a zero-length window.
        if (config.unit == PeriodTypes.HR_TYPE) {
            return 3600000L * config.count;
        } else {
            return 0;
        }
    }

    @Override
    public long getPeriodLength() {
        return 0;
    }

    public BoundedHourPeriod(PeriodSpec spec, PeriodConfig config) {
        super(spec, config);
        // A count below 1 is raised to 1, so a window spans at least one hour.
        if (config.count < 1) {
            config.count = 1;
        }
    }
}
