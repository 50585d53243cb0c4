package com.norvanex.zhunzhun.utils;

import android.icu.util.ChineseCalendar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The Chinese lunar (traditional) date of a Gregorian date, computed with the platform's
 * ChineseCalendar. toString() gives it as e.g. "甲辰年 腊月初八" (sexagenary year, lunar month,
 * lunar day; a leap month is prefixed with "闰").
 */
public class LunarUtils {

    private static final String[] STEMS = {"甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸"};
    private static final String[] BRANCHES = {"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"};
    private static final String[] MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] DAY_UNITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    private int cycleYear;
    private int month;
    private int day;
    private boolean leapMonth;
    private boolean valid;

    /**
     * @param date    the Gregorian date, e.g. "2024-01-18"
     * @param pattern its SimpleDateFormat pattern, e.g. "yyyy-MM-dd"
     */
    public LunarUtils(String date, String pattern) {
        try {
            Date parsed = new SimpleDateFormat(pattern, Locale.getDefault()).parse(date);
            if (parsed != null) {
                set(parsed);
            }
        } catch (ParseException | RuntimeException e) {
            valid = false;
        }
    }

    private void set(Date date) {
        ChineseCalendar calendar = new ChineseCalendar(date);
        cycleYear = calendar.get(ChineseCalendar.YEAR);
        month = calendar.get(ChineseCalendar.MONTH) + 1;
        day = calendar.get(ChineseCalendar.DAY_OF_MONTH);
        leapMonth = calendar.get(ChineseCalendar.IS_LEAP_MONTH) == 1;
        valid = true;
    }

    /** The sexagenary name of the lunar year, e.g. "甲辰". */
    private String yearName() {
        int index = (cycleYear - 1) % 60;
        if (index < 0) {
            index += 60;
        }
        return STEMS[index % 10] + BRANCHES[index % 12];
    }

    private String monthName() {
        return (leapMonth ? "闰" : "") + MONTHS[(month - 1) % 12] + "月";
    }

    private String dayName() {
        if (day == 10) {
            return "初十";
        }
        if (day == 20) {
            return "二十";
        }
        if (day == 30) {
            return "三十";
        }
        String prefix;
        if (day < 10) {
            prefix = "初";
        } else if (day < 20) {
            prefix = "十";
        } else if (day < 30) {
            prefix = "廿";
        } else {
            prefix = "卅";
        }
        return prefix + DAY_UNITS[(day - 1) % 10];
    }

    /**
     * The lunar date, e.g. "甲辰年 腊月初八"; "" when the input date could not be parsed.
     */
    @Override
    public String toString() {
        if (!valid) {
            return "";
        }
        return yearName() + "年 " + monthName() + dayName();
    }
}
