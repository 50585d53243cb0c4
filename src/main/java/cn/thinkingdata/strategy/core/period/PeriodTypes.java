/*
 * Integer codes for period units and a parser that maps unit names to them.
 */
package cn.thinkingdata.strategy.core.period;

public abstract class PeriodTypes {
    public static final int DAY_TYPE = 1;
    public static final int WEEK_TYPE = 2;
    public static final int MONTH_TYPE = 3;
    public static final int HR_TYPE = 4;
    public static final int MIN_TYPE = 5;


    public static int parseUnit(String unit) {
        // Only all-lowercase or all-uppercase names match; anything else, such as "Day", returns
        // 0, which matches no type constant. A null unit throws NullPointerException from the
        // String switch.
        switch (unit) {
            case "day":
            case "DAY":
                return DAY_TYPE;
            case "week":
            case "WEEK":
                return WEEK_TYPE;
            case "month":
            case "MONTH":
                return MONTH_TYPE;
            case "HOUR":
            case "hour":
                return HR_TYPE;
            case "minute":
            case "MINUTE":
                return MIN_TYPE;
            default:
                return 0;
        }
    }


}
