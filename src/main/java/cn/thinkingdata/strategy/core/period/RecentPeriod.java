/*
 * Sliding recent range. It converts config.unit and config.count into minutes, reaches that far
 * back from now and clips the result to start and end.
 */
package cn.thinkingdata.strategy.core.period;

import android.util.Pair;

import cn.thinkingdata.strategy.utils.StrategyUtils;

/**
 * 最近
 */
public final class RecentPeriod extends Period {


    public RecentPeriod(PeriodSpec spec, PeriodConfig config) {
        super(spec, config);
    }


    @Override
    public final Pair computeRange() {
        long curTime = StrategyUtils.getCurrentTime();
        int unit = 0;
        if (config != null) {
            switch (config.unit) {
                case PeriodTypes.HR_TYPE:
                    unit = 60 * config.count;
                    break;
                case PeriodTypes.DAY_TYPE:
                    unit = 24 * 60 * config.count;
                    break;
                case PeriodTypes.WEEK_TYPE:
                    unit = 7 * 24 * 60 * config.count;
                    break;
                case PeriodTypes.MIN_TYPE:
                    unit = config.count;
                    break;
                default:
                    break;
            }
        }
        // No config, MONTH_TYPE or an unknown unit leaves 0 minutes, and the whole start-to-end
        // range is returned.
        if (unit == 0) {
            return new Pair(start, end);
        }
        // Example: HR_TYPE with count 2 gives 120 minutes, so the range starts 7,200,000 ms before
        // now and ends at now or end, whichever is earlier.
        long recentStart = curTime - unit * 60000L;
        long rangeStart = recentStart < start ? start : recentStart;
        long rangeEnd = curTime > end ? end : curTime;
        return new Pair(rangeStart, rangeEnd);
    }
}
