/*
 * Week-based bounded period. The first boundary is Sunday midnight of start's week plus config.day
 * days, config.hour hours and config.minute minutes. The windows are config.count weeks long.
 */
package cn.thinkingdata.strategy.core.period;

import java.util.Calendar;

/**
 * 精确周
 */
public final class BoundedWeekPeriod extends BoundedPeriod {

    @Override
    public long getAlignedStart() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(start);
        int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK is 1 for Sunday, so a Wednesday (4) steps back 3 days to Sunday.
        calendar.add(Calendar.DAY_OF_MONTH, -(weekDay-1));
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    @Override
    public long getWindowLength() {
        return 604800000L * config.count;
    }

    @Override
    public long getPeriodLength() {
        return 86400000L * config.day + 3600000L * config.hour + config.minute * 60000L;
    }

    public BoundedWeekPeriod(PeriodSpec spec, PeriodConfig config) {
        super(spec, config);
        if (config.count < 1) {
            config.count = 1;
        }
        // Days outside 1 to 6 fall back to 0, which keeps the offset within the week.
        if (config.day < 1 || config.day >= 7) {
            config.day = 0;
        }
    }
}
