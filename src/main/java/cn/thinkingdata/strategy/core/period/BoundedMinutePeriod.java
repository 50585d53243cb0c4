/*
 * Minute-based bounded period. The first boundary is start floored to its whole minute.
 * BoundedPeriod.computeRange advances from it in windows of config.count minutes.
 */
package cn.thinkingdata.strategy.core.period;

import java.util.Calendar;

/**
 * 精确分钟
 */
public final class BoundedMinutePeriod extends BoundedPeriod{

    @Override
    public long getAlignedStart() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(start);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    @Override
    public long getWindowLength() {
        // Any unit other than MIN_TYPE yields a zero-length window.
        if (config.unit == PeriodTypes.MIN_TYPE) {
            return 60000L * config.count;
        } else {
            return 0;
        }
    }

    @Override
    public long getPeriodLength() {
        return 0;
    }


    public BoundedMinutePeriod(PeriodSpec spec, PeriodConfig config) {
        super(spec, config);
        if (config.count < 1) {
            config.count = 1;
        }
    }
}
