/*
 * Shared base for all periods. The constructor settles start and end once, and each subclass turns
 * them, plus an optional PeriodConfig, into the concrete range returned by computeRange.
 */
package cn.thinkingdata.strategy.core.period;

import android.util.Pair;

import cn.thinkingdata.core.utils.TimeUtil;
import cn.thinkingdata.strategy.utils.StrategyUtils;

public abstract class Period {
    public final long start;
    public final long end;
    public PeriodConfig config;

    /**
     * 获取实际统计的周期
     */
    public abstract Pair computeRange();

    /**
     * 当前时间是否处于起止时间之间
     */
    public boolean isActive() {
        long cur = StrategyUtils.getCurrentTime();
        // Both ends are inclusive.
        return cur >= start && cur <= end;
    }


    public Period(PeriodSpec spec, PeriodConfig config) {
        long startMillis;
        long endMillis;
        // Millisecond values are used only when both are nonzero; otherwise both bounds are parsed
        // from the strings with pattern and zoneOffset.
        if (spec.startMillis != 0 && spec.endMillis != 0) {
            startMillis = spec.startMillis;
            endMillis = spec.endMillis;
        } else {
            startMillis = TimeUtil.getFormatDate(spec.startTime, spec.pattern, spec.zoneOffset).getTime();
            endMillis = TimeUtil.getFormatDate(spec.endTime, spec.pattern, spec.zoneOffset).getTime();
        }
        // A bound that comes out as 0 is replaced by the current time.
        if (startMillis == 0) {
            startMillis = StrategyUtils.getCurrentTime();
        }
        if (endMillis == 0) {
            endMillis = StrategyUtils.getCurrentTime();
        }
        this.start = startMillis;
        this.end = endMillis;
        this.config = config;
    }
}
