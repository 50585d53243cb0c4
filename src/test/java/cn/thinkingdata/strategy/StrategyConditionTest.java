package cn.thinkingdata.strategy;

import android.app.Application;
import android.util.Pair;

import cn.thinkingdata.strategy.core.period.BoundedDayPeriod;
import cn.thinkingdata.strategy.core.period.BoundedMonthPeriod;
import cn.thinkingdata.strategy.core.period.DayPeriod;
import cn.thinkingdata.strategy.core.period.FixedPeriod;
import cn.thinkingdata.strategy.core.period.PeriodConfig;
import cn.thinkingdata.strategy.core.period.PeriodSpec;
import cn.thinkingdata.strategy.core.period.PeriodTypes;
import cn.thinkingdata.strategy.core.period.RecentPeriod;
import cn.thinkingdata.strategy.rules.api.RuleContext;
import cn.thinkingdata.strategy.rules.support.composite.CompositeRule;
import cn.thinkingdata.strategy.utils.RuleUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;

import static cn.thinkingdata.strategy.StrategyTasks.DAY;
import static cn.thinkingdata.strategy.StrategyTasks.condition;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Filter conditions (relations, nesting, types, time zones, array items) and the period ranges
 * that counts and frequency limits use.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "cn.thinkingdata.sandbox.conditions")
public class StrategyConditionTest {

    private static RuleContext context(Object... pairs) {
        RuleContext context = new RuleContext();
        for (int i = 0; i < pairs.length; i += 2) context.put((String) pairs[i], pairs[i + 1]);
        return context;
    }

    @Test
    public void relationsAndNestedGroups() throws Exception {
        JSONArray filts = new JSONArray()
                .put(condition("C00", "page", "varchar", "vip"))
                .put(condition("C030", "level", "integer", "10"));
        CompositeRule all = RuleUtils.buildFilterRule(0, filts, 8.0);
        CompositeRule any = RuleUtils.buildFilterRule(1, filts, 8.0);
        assertTrue(all.evaluate(context("page", "vip", "level", 12)));
        assertFalse(all.evaluate(context("page", "vip", "level", "9")));
        assertTrue(any.evaluate(context("page", "vip", "level", "9")));
        assertFalse(any.evaluate(context("page", "home", "level", 9)));
        // a missing value or one of the wrong type fails the condition, without an exception
        assertFalse(all.evaluate(context("page", "vip")));
        assertFalse(all.evaluate(context("page", "vip", "level", "abc")));

        JSONArray nested = new JSONArray()
                .put(condition("C00", "page", "varchar", "vip"))
                .put(new JSONObject().put("relation", 1).put("filts", new JSONArray()
                        .put(condition("C00", "channel", "varchar", "a"))
                        .put(condition("C00", "channel", "varchar", "b"))));
        CompositeRule group = RuleUtils.buildFilterRule(0, nested, 8.0);
        assertTrue(group.evaluate(context("page", "vip", "channel", "b")));
        assertFalse(group.evaluate(context("page", "vip", "channel", "c")));

        // an unknown operator is left out; nothing left means no filter
        assertNull(RuleUtils.buildFilterRule(0, new JSONArray().put(condition("C99", "x", "varchar", "1")), 8.0));
    }

    @Test
    public void timestampsAreReadInTheirOwnZones() throws Exception {
        CompositeRule range = RuleUtils.buildFilterRule(0, new JSONArray().put(
                condition("C06", "paid_at", "timestamp", "2026-01-02 09:00:00", "2026-01-02 11:00:00")), 8.0);
        assertTrue(range.evaluate(context("paid_at", "2026-01-02 10:00:00", "#zone_offset", 8.0)));
        // the same text at UTC is 18:00 at +8
        assertFalse(range.evaluate(context("paid_at", "2026-01-02 10:00:00", "#zone_offset", 0.0)));
        assertFalse(range.evaluate(context("paid_at", "not a time", "#zone_offset", 8.0)));
    }

    @Test
    public void arrayItemPositionCountsFromEitherEnd() throws Exception {
        JSONObject last = condition("C17", "tags", "array(varchar)", "-1", "C00", "[\"b\"]");
        JSONObject first = condition("C17", "tags", "array(varchar)", "1", "C00", "[\"b\"]");
        JSONArray tags = new JSONArray().put("a").put("b");
        assertTrue(RuleUtils.buildFilterRule(0, new JSONArray().put(last), 8.0).evaluate(context("tags", tags)));
        assertFalse(RuleUtils.buildFilterRule(0, new JSONArray().put(first), 8.0).evaluate(context("tags", tags)));
        JSONObject outside = condition("C17", "tags", "array(varchar)", "3", "C00", "[\"b\"]");
        assertFalse(RuleUtils.buildFilterRule(0, new JSONArray().put(outside), 8.0).evaluate(context("tags", tags)));
    }

    private static PeriodSpec spec(long start, long end) {
        PeriodSpec spec = new PeriodSpec();
        spec.startMillis = start;
        spec.endMillis = end;
        return spec;
    }

    private static PeriodConfig config(int unit, int count) {
        PeriodConfig config = new PeriodConfig();
        config.unit = unit;
        config.count = count;
        return config;
    }

    @Test
    public void periodRanges() {
        long now = System.currentTimeMillis();
        // a fixed period is active only between its bounds
        assertTrue(new FixedPeriod(spec(now - DAY, now + DAY)).isActive());
        assertFalse(new FixedPeriod(spec(now - 2 * DAY, now - DAY)).isActive());

        // two days: yesterday's midnight to tonight's
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        Pair day = new DayPeriod(spec(now - 10 * DAY, now + 10 * DAY), config(PeriodTypes.DAY_TYPE, 2)).computeRange();
        assertEquals(midnight.getTimeInMillis() - DAY, ((Long) day.first).longValue());
        assertEquals(midnight.getTimeInMillis() + DAY, ((Long) day.second).longValue());

        // the last hour, but never before the period's start
        Pair recent = new RecentPeriod(spec(now - 1800000L, now + DAY), config(PeriodTypes.HR_TYPE, 1)).computeRange();
        assertEquals(now - 1800000L, ((Long) recent.first).longValue());
        assertTrue((Long) recent.second >= now);

        // a day that starts at 06:00: the window holding now
        PeriodConfig six = config(PeriodTypes.DAY_TYPE, 1);
        six.hour = 6;
        Pair bounded = new BoundedDayPeriod(spec(now - 5 * DAY, now + 5 * DAY), six).computeRange();
        long from = (Long) bounded.first;
        long to = (Long) bounded.second;
        long current = System.currentTimeMillis();
        assertTrue(from <= current && current <= to);
        assertEquals(DAY, to - from);
        Calendar boundary = Calendar.getInstance();
        boundary.setTimeInMillis(from);
        assertEquals(6, boundary.get(Calendar.HOUR_OF_DAY));

        // month periods start on day 28 at the latest
        PeriodConfig late = config(PeriodTypes.MONTH_TYPE, 1);
        late.day = 31;
        new BoundedMonthPeriod(spec(now - 40 * DAY, now + 40 * DAY), late);
        assertEquals(28, late.day);
    }
}
