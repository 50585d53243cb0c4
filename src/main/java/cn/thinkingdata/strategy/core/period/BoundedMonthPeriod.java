/*
 * Month-based bounded period. getAlignedStart floors start to the first of its month and records
 * that year and month. getWindowLength sums the real day counts of config.count months from there
 * and advances the record on each call. computeRange calls getAlignedStart first, so the windows
 * follow calendar months.
 */
package cn.thinkingdata.strategy.core.period;

import java.util.Calendar;

/**
 * 精确月
 */
public final class BoundedMonthPeriod extends BoundedPeriod {

    /**
     * Cursor of the next month to measure: set by getAlignedStart, moved forward by
     * getWindowLength.
     */
    public int year;
    public int month;

    @Override
    public long getAlignedStart() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(start);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH)+1;
        return calendar.getTimeInMillis();
    }

    @Override
    public long getWindowLength() {
        int len = 0;
        // Example: with the cursor at January of a non-leap year and count 2, this adds 31 and 28
        // and returns 59 days. It leaves the cursor at March, so the next call measures March and
        // April.
        for (int i=0; i<config.count; i++) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(year, month-1, 1);
            month++;
            if (month > 12) {
                month = 1;
                year++;
            }
            len += calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        }
        return len * 86400000L;
    }

    @Override
    public long getPeriodLength() {
        // Offset into the month; day 5 gives 4 days, which is the 5th at midnight.
        return (config.day-1) * 86400000L;
    }

    public BoundedMonthPeriod(PeriodSpec spec, PeriodConfig config) {
        super(spec, config);
        if (config.count < 1) {
            config.count = 1;
        }
        if (config.day < 1) {
            config.day = 1;
        }
        // Capping at 28 keeps the offset inside every month, February included.
        if (config.day >= 28) {
            config.day = 28;
        }

    }
}
