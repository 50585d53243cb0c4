/**
 * Stand-in for the ThinkingData core SDK's time helper (cn.thinkingdata.core.utils): formats and
 * parses dates with a pattern in a time zone given as an hour offset (NaN: the device zone).
 * getFormatDate gives new Date(0) for text it cannot parse.
 */
package cn.thinkingdata.core.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class TimeUtil {
    private TimeUtil() {
    }

    public static String formatDate(Date date, String pattern, TimeZone timeZone) {
        if (date == null) {
            return "";
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        format.setTimeZone(timeZone == null ? TimeZone.getDefault() : timeZone);
        return format.format(date);
    }

    public static Date getFormatDate(String text, String pattern, double zoneOffset) {
        if (text == null || text.isEmpty()) {
            return new Date(0);
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
            format.setLenient(false);
            format.setTimeZone(getTimeZone(zoneOffset));
            Date date = format.parse(text);
            return date == null ? new Date(0) : date;
        } catch (Exception e) {
            return new Date(0);
        }
    }

    /** A zone at the given offset in hours, e.g. 8.0 gives GMT+08:00, -3.5 GMT-03:30. */
    public static TimeZone getTimeZone(double zoneOffset) {
        if (Double.isNaN(zoneOffset) || Double.isInfinite(zoneOffset)) {
            return TimeZone.getDefault();
        }
        int minutes = (int) Math.round(zoneOffset * 60);
        int abs = Math.abs(minutes);
        return TimeZone.getTimeZone(String.format(Locale.US, "GMT%s%02d:%02d", minutes < 0 ? "-" : "+", abs / 60, abs % 60));
    }
}
