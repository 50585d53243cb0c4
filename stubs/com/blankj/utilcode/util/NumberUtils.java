/** Stand-in for UtilCode's NumberUtils (com.blankj:utilcodex): format(value, fractionDigits) rounds half-up and keeps trailing zeros. */
package com.blankj.utilcode.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class NumberUtils {
    private NumberUtils() {}

    public static String format(double value, int fractionDigits) {
        return format(value, fractionDigits, true);
    }

    public static String format(float value, int fractionDigits) {
        return format((double) value, fractionDigits, true);
    }

    public static String format(double value, int fractionDigits, boolean isHalfUp) {
        return new BigDecimal(String.valueOf(value))
                .setScale(fractionDigits, isHalfUp ? RoundingMode.HALF_UP : RoundingMode.DOWN)
                .toPlainString();
    }
}
