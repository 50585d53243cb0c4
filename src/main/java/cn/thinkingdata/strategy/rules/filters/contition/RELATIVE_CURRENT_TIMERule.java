/*
 * Implements a condition on timestamps relative to the current day: it finds midnight of the
 * current server time and compares the property time against whole-day offsets from it, given in
 * ftv.
 */
package cn.thinkingdata.strategy.rules.filters.contition;

import cn.thinkingdata.strategy.rules.annotation.ActionMethod;
import cn.thinkingdata.strategy.rules.annotation.RuleAttributes;
import cn.thinkingdata.strategy.rules.annotation.RuleMarker;
import cn.thinkingdata.strategy.rules.api.RuleContext;
import cn.thinkingdata.strategy.utils.RuleUtils;
import cn.thinkingdata.strategy.utils.StrategyUtils;

import java.util.Calendar;

import org.json.JSONObject;

@RuleAttributes(name = "C13", description = "相对当前时间")
public class RELATIVE_CURRENT_TIMERule extends PropertiesRule {

    public RELATIVE_CURRENT_TIMERule(JSONObject ruleJson) {
        super(ruleJson);
    }

    // start of the current day (00:00:00.000) based on the server time
    private long getTargetTimeStamp(RuleContext ruleContext) {
        Calendar cal = Calendar.getInstance();
        long serverTime = StrategyUtils.getServerTime();
        cal.setTimeInMillis(serverTime);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();

    }

    @Override
    public boolean executeWhen(Object cValue, RuleContext ruleContext) {
        if ("timestamp".equals(columnType)) {
            long cTime = RuleUtils.parseTimestamp(cValue.toString(), ruleContext.getValue("#zone_offset"));
            long target = getTargetTimeStamp(ruleContext);
            // filter values are day offsets relative to the start of today
            if (ftv.size() == 1) {
                // One value is a cut-off in days back: ftv ["3"] matches times at or before
                // midnight three days before today's.
                long offset = Integer.parseInt(ftv.get(0).toString()) * 86400000L;
                return cTime <= target - offset;
            } else if (ftv.size() == 2) {
                long ftv1 = Integer.parseInt(ftv.get(0).toString()) * 86400000L;
                // Two values form a half-open span whose upper day is included whole: ftv
                // ["-7","-1"] covers midnight seven days back up to, but not including, today's
                // midnight. Any other count of values gives false.
                long ftv2 = (Integer.parseInt(ftv.get(1).toString()) + 1) * 86400000L;
                return cTime >= target + ftv1 && cTime < target + ftv2;
            }
        }
        return false;
    }


    @ActionMethod
    public void then(RuleContext ruleContext) {

    }

    @RuleMarker
    public boolean when(RuleContext ruleContext) {
        return isCondition(ruleContext);
    }
}
