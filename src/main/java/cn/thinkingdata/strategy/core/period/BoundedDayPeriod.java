/*
 * Day-based bounded period. The first boundary is midnight of start's day plus config.hour and
 * config.minute. BoundedPeriod.computeRange steps forward from it in windows of config.count days.
 */
package cn.thinkingdata.strategy.core.period;

import java.util.Calendar;

/**
 * 精确天
 */
public final class BoundedDayPeriod extends BoundedPeriod {

    @Override
    public long getAlignedStart() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(start);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    @Override
    public long getWindowLength() {
        return 86400000L * config.count;
    }

    @Override
    public long getPeriodLength() {
        // Offset of the daily boundary from midnight; hour 8 and minute 30 give 28,800,000 +
        // 1,800,000 = 30,600,000 ms.
        return 3600000L * config.hour + 60000L * config.minute;
    }


    public BoundedDayPeriod(PeriodSpec spec, PeriodConfig config) {
        super(spec, config);
        // super has already stored the null; replacing it with a count-1 config lets
        // getWindowLength and getPeriodLength read fields, with hour and minute left at 0.
        if (config == null) {
            this.config = new PeriodConfig();
            this.config.count = 1;
        } else if (config.count < 1) {
            config.count = 1;
        }
    }
}
