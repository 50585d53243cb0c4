/*
 * Decides whether a timestamp property falls inside a window anchored at a reference time, taken
 * from the "#time" fact or from the current clock when that conversion throws. In "range" mode two
 * signed offsets from the filter values, scaled by the "timeUnit" setting, are added to the
 * reference time. In "that_day", "that_week" and "that_month" modes the reference is snapped back
 * to the start of its day, week or month, and the window spans 1 day, 7 days or the month's number
 * of days. when returns isCondition(context), and executeWhen receives the property value to test.
 */
package cn.thinkingdata.strategy.rules.filters.contition;

import android.text.TextUtils;
import android.util.Pair;

import cn.thinkingdata.strategy.core.period.PeriodTypes;
import cn.thinkingdata.strategy.rules.annotation.ActionMethod;
import cn.thinkingdata.strategy.rules.annotation.RuleAttributes;
import cn.thinkingdata.strategy.rules.annotation.RuleMarker;
import cn.thinkingdata.strategy.rules.api.RuleContext;
import cn.thinkingdata.strategy.utils.RuleUtils;
import cn.thinkingdata.strategy.utils.StrategyUtils;

import java.util.Calendar;

import org.json.JSONObject;

@RuleAttributes(name = "C14", description = "相对事件时间")
public class RELATIVE_EVENT_TIMERule extends PropertiesRule {

    public RELATIVE_EVENT_TIMERule(JSONObject ruleJson) {
        super(ruleJson);
    }

    @ActionMethod
    public void then(RuleContext context) {

    }

    @RuleMarker
    public boolean when(RuleContext context) {
        return isCondition(context);
    }

    @Override
    public boolean executeWhen(Object propertyValue, RuleContext context) {
        // Only "timestamp" columns are handled and any other column type returns false; the event
        // time is converted using the "#zone_offset" fact.
        if ("timestamp".equals(columnType)) {
            long eventTime = RuleUtils.toTimeMillis(propertyValue.toString(), context.getFact("#zone_offset"));

            String timeRelative = this.ruleJson.optString("timeRelative");
            if (TextUtils.equals(timeRelative, "range")) {
                // Range mode needs exactly two offsets, otherwise it returns false. For example,
                // offsets [-1, 1] in days around reference T give start = T - 86400000 and end = T
                // + 86400000, and both ends are inclusive.
                if (this.ftv.size() == 2) {
                    long targetTimeStamp = getTargetTimeStamp(context);
                    // The offset is cast to long before it is multiplied, so the product cannot
                    // overflow int. A non-integer offset makes Integer.parseInt throw
                    // NumberFormatException.
                    long start = ((long) Integer.parseInt(this.ftv.get(0).toString())) * getMillis() + targetTimeStamp;
                    long end = ((long) Integer.parseInt(this.ftv.get(1).toString())) * getMillis() + targetTimeStamp;
                    if (eventTime >= start && eventTime <= end) {
                        return true;
                    }
                }
                return false;
            }

            Pair<Long, Integer> weekRange = null;
            if (TextUtils.equals(timeRelative, "that_day")) {
                weekRange = getDayTimeStamp(context);
            } else if (TextUtils.equals(timeRelative, "that_week")) {
                weekRange = getWeekTimeStamp(context);
            } else if (TextUtils.equals(timeRelative, "that_month")) {
                weekRange = getMonthTimeStamp(context);
            }
            // An unrecognised timeRelative value leaves the window null, so the method returns
            // false.
            if (weekRange != null) {
                long start = weekRange.first;
                // The end of the window is exclusive and assumes 86400000 ms per day. For example,
                // a 30-day month gives end = start + 2592000000.
                long end = start + weekRange.second * 86400000L;
                if (eventTime >= weekRange.first && eventTime < end) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Converts the "timeUnit" setting into milliseconds per unit. Any unrecognised unit returns 0,
     * which collapses both range offsets onto the reference time.
     */
    private int getMillis() {
        int unit = PeriodTypes.parseUnit(ruleJson.optString("timeUnit"));
        switch (unit) {
            case PeriodTypes.DAY_TYPE:
                return 1000 * 60 * 60 * 24;
            case PeriodTypes.MIN_TYPE:
                return 1000 * 60;
            case PeriodTypes.HR_TYPE:
                return 1000 * 60 * 60;
            case 0:
            default:
                return 0;
        }
    }

    /**
     * [0]:时间戳
     * [1]:天数
     */
    private Pair<Long, Integer> getWeekTimeStamp(RuleContext context) {
        // Calendar.getInstance uses the device's default time zone, so midnight is computed in
        // that zone. DAY_OF_WEEK is 1 for Sunday, so the week starts on Sunday: a Wednesday (4)
        // steps back 3 days.
        Calendar calendar = Calendar.getInstance();

        calendar.setTimeInMillis(getTargetTimeStamp(context));
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        calendar.add(Calendar.DATE, -(dayOfWeek - 1));
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return new Pair<>(calendar.getTimeInMillis(), 7);
    }

    /**
     * [0]:时间戳
     * [1]:天数
     */
    private Pair<Long, Integer> getMonthTimeStamp(RuleContext context) {
        Calendar calendar = Calendar.getInstance();

        calendar.setTimeInMillis(getTargetTimeStamp(context));
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long time = calendar.getTimeInMillis();
        // getActualMaximum gives the length of that particular month, for example 29 for February
        // in a leap year.
        int dayNum = calendar.getActualMaximum(Calendar.DATE);

        return new Pair<>(time, dayNum);
    }

    /**
     * [0]:时间戳
     * [1]:天数
     */
    private Pair<Long, Integer> getDayTimeStamp(RuleContext context) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getTargetTimeStamp(context));
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        return new Pair<>(calendar.getTimeInMillis(), 1);
    }

    /**
     * If converting the "#time" fact throws any exception, the stack trace is printed and
     * StrategyUtils.currentTimeMillis() becomes the reference instead.
     */
    private long getTargetTimeStamp(RuleContext context) {
        try {
            return RuleUtils.toTimeMillis(context.getFact("#time"), context.getFact("#zone_offset"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return StrategyUtils.currentTimeMillis();
    }
}
