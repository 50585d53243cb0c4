/*
 * Builds the text the edit would produce and checks it as a whole. Returning null accepts the
 * edit; returning the replaced span of dest keeps the old text, which rejects the edit.
 */
package com.norvanex.zhunzhun.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filter for amount fields: only digits and one decimal point, at most two decimals, no
 * leading zeros, and a value of at most MAX_VALUE.
 */
public class CashierInputFilter implements InputFilter {

    public static final int MAX_VALUE = 100000;
    private static final int DECIMAL_DIGITS = 2;

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder result = new StringBuilder(dest);
        String inserted = source.subSequence(start, end).toString();
        result.replace(dstart, dend, inserted);
        String text = result.toString();
        // Deleting everything leaves empty text, which is accepted.
        if (text.isEmpty()) {
            return null;
        }
        // Only the inserted characters are scanned, since dest already passed this filter.
        for (int i = 0; i < inserted.length(); i++) {
            char c = inserted.charAt(i);
            if (!Character.isDigit(c) && c != '.') {
                return dest.subSequence(dstart, dend);
            }
        }
        int dot = text.indexOf('.');
        if (dot != text.lastIndexOf('.')) {
            return dest.subSequence(dstart, dend);
        }
        if (dot == 0) {
            return dest.subSequence(dstart, dend);
        }
        // Example: "12.34" plus "5" leaves three decimals, so it is rejected.
        if (dot > 0 && text.length() - dot - 1 > DECIMAL_DIGITS) {
            return dest.subSequence(dstart, dend);
        }
        String integerPart = dot >= 0 ? text.substring(0, dot) : text;
        // "05" is rejected, while "0" and "0.5" are kept.
        if (integerPart.length() > 1 && integerPart.charAt(0) == '0') {
            return dest.subSequence(dstart, dend);
        }
        try {
            // "100000" passes; "100000.01" is rejected.
            if (Double.parseDouble(text) > MAX_VALUE) {
                return dest.subSequence(dstart, dend);
            }
        } catch (NumberFormatException e) {
            return dest.subSequence(dstart, dend);
        }
        return null;
    }
}
