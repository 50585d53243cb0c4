/*
 * Keeps launch statistics in the "launch_pre" preference store: the total launch count, the time
 * of the last launch, the number of distinct days launched, a run of consecutive launch days, and
 * first-launch flags global and per version code. onLauncher is the single entry point that
 * updates them and is meant to run once per launch. It reads the previous launch time before
 * writing the new one, because both the day count and the run use that earlier time. The getters
 * return stored values with fixed defaults, so they can be read before any launch has been
 * recorded.
 */
package com.valderia.core.utils;

import android.content.Context;

import com.valderia.core.utils.io.PreferencesUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 启动辅助类
 */
public final class LauncherUtil {

    /**
     * 启动天数 key
     */
    public static final String KEY_LAUNCH_DAY_COUNT = "launch_day_count";
    /**
     * 连续启动天数 key
     */
    public static final String KEY_CONTINU_LAUNCH_DAY_COUNT = "continu_launch_day_count";
    // share
    public static final String KEY_LAST_SHARE_TIME = "last_share_time";
    /**
     * 启动时间 key
     */
    public static final String KEY_LAST_LAUNCH_TIME = "last_launch_time";
    /**
     * 是否第一次启动 key
     */
    public static final String KEY_FIRST_LAUNCH = "first_launch";
    /**
     * 存储文件名
     */
    public static final String PRE_NAME = "launch_pre";

    /**
     * 一天的时间
     */
    public static final long TIME_ONEDAY = 1000 * 60 * 60 * 24;

    /**
     * 一小时的时间
     */
    public static final long TIME_ONEHOUSE = 1000 * 60 * 60;

    /**
     * 一分钟的时间
     */
    public static final long TIME_ONEMINUTE = 1000 * 60;

    /**
     * 是否是同一天
     */
    private static boolean isSameDay(long last, long time) {
        // Compares year, month and day of month in the default Calendar time zone, so two times on
        // the same calendar date count as one day whatever their hours.
        Date adata = new Date(last);
        Date bdata = new Date(time);
        Calendar ac = Calendar.getInstance();
        ac.setTime(adata);
        Calendar bc = Calendar.getInstance();
        bc.setTime(bdata);
        boolean flag = ac.get(Calendar.YEAR) == bc.get(Calendar.YEAR);
        if (flag) {
            flag = ac.get(Calendar.MONTH) == bc.get(Calendar.MONTH);
            if (flag) {
                flag = ac.get(Calendar.DAY_OF_MONTH) == bc.get(Calendar.DAY_OF_MONTH);
                if (flag) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 是否连续两天启动
     */
    private static boolean isConsecutiveDay(long last, long time) {
        Date adate = new Date(last);
        Date bdate = new Date(time);

        Date curDate = new Date();

        // Formatting and parsing back truncates time to midnight of its day; if parsing fails,
        // curDate keeps the current time.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = formatter.format(bdate);
        try {
            curDate = formatter.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }


        // Measures from the last launch to the midnight that starts the current launch's day. With
        // last at 22:00 on day 1 and time at 09:00 on day 2, the gap is 2 hours, so the days count
        // as consecutive; with last at 10:00 on day 1 and time on day 3, the gap is 38 hours, so
        // they do not.
        long intervalMilli = curDate.getTime() - adate.getTime();
        if (intervalMilli <= 0) {
            return false;
        }
        return ((intervalMilli > 0) && (intervalMilli <= TIME_ONEDAY));
    }

    /**
     * 获取启动的次数
     */
    public static int getLauncherCount(Context context) {
        int count = 0;
        try {
            // The total count sits under the literal key "lc_count", not one of the class
            // constants; any exception returns 0.
            count = PreferencesUtil
                    .getInt(context, PRE_NAME, "lc_count", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * 获取距离上一次启动到本次启动中间没启动的天数
     */
    public static int getNotLaunchDayCount(Context context) {
        // A stored time of 0 (never launched) measures from the epoch, so it gives a very large
        // day count, not 0.
        long lastLaunchTime = PreferencesUtil.getLong(context, PRE_NAME,
                KEY_LAST_LAUNCH_TIME, 0);
        long deletaTime = System.currentTimeMillis() - lastLaunchTime;
        if (deletaTime <= 0) {
            return 0;
        } else {
            // Integer division floors to whole days: a gap of 50 hours gives 2.
            return (int) (deletaTime / TIME_ONEDAY);
        }
    }

    /**
     * 判断是否是第一次启动当前版本，跟是否首次启动不同
     */
    public static boolean isFirstLaunchCurVersion(Context context) {
        try {
            // The key joins the flag key with the current version code, for example
            // "first_launch12" for version 12, so each version gets a fresh flag that defaults to
            // true.
            return PreferencesUtil.getBoolean(
                    context,
                    PRE_NAME,
                    KEY_FIRST_LAUNCH
                            + context
                            .getPackageManager()
                            .getPackageInfo(context.getPackageName(), 0).versionCode,
                    true);
        } catch (Exception e) {
            LogUtil.e(new Throwable().getStackTrace()[0].toString()
                    + " Exception ", e);
            // If the version lookup or read fails, this reports a first launch of the version.
            return true;
        }
    }

    public static void onLauncher(Context appContext) {
        try {
            // The total launch counter increases on every call, even when the date is unchanged.
            int lcCount = getLauncherCount(appContext);
            PreferencesUtil
                    .putInt(appContext, PRE_NAME, "lc_count", lcCount + 1);
            long curTime = System.currentTimeMillis();
            // Read before the write on the next line, so the comparisons below use the previous
            // launch's time, not curTime.
            long lastLaunchTime = getLastLaunchTime(appContext);
            PreferencesUtil.putLong(appContext, PRE_NAME, KEY_LAST_LAUNCH_TIME,
                    curTime);
            // On the very first launch the day count starts at 1 and the first-launch flags are
            // cleared, so this branch runs only once.
            if (isFirstLaunchApp(appContext)) {
                PreferencesUtil.putLong(appContext, PRE_NAME,
                        KEY_LAST_LAUNCH_TIME, curTime);
                setLauncherDayCount(appContext, 1);
                setNotFirstLaunchCursion(appContext);
            } else {
                int launchCount = getLauncherDayCount(appContext);
                // Launches on the same calendar day change neither the day count nor the run.
                if (!isSameDay(lastLaunchTime, curTime)) {
                    launchCount += 1;
                    setLauncherDayCount(appContext, launchCount);
                    int continueCount = 1;
                    // The run grows by one only after a launch on the day before; any longer gap
                    // resets it to 1.
                    if (isConsecutiveDay(lastLaunchTime, curTime)) {
                        continueCount = getContinuLauncherDayCount(appContext);
                        continueCount += 1;
                    }
                    setContinuLauncherDayCount(appContext, continueCount);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置当前连续启动的天数
     */
    public static void setContinuLauncherDayCount(Context context, int count) {
        new StringBuilder().append("setContinuLauncherDayCount---------")
                .append(count);
        PreferencesUtil.putInt(context, PRE_NAME,
                KEY_CONTINU_LAUNCH_DAY_COUNT, count);
    }

    /**
     * 设置不是第一次启动
     */
    public static void setNotFirstLaunchCursion(Context context) {

        // Clears the global flag first, so a failed version lookup below still marks the app as
        // launched and only skips the per-version flag.
        PreferencesUtil.putBoolean(context, PRE_NAME, KEY_FIRST_LAUNCH, false);
        try {
            PreferencesUtil
                    .putBoolean(
                            context,
                            PRE_NAME,
                            KEY_FIRST_LAUNCH
                                    + context
                                    .getPackageManager()
                                    .getPackageInfo(context.getPackageName(),
                                            0).versionCode, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取连续启动多少天
     */
    public static int getContinuLauncherDayCount(Context context) {
        // Defaults to 1, so a run is reported as one day before any has been stored.
        return PreferencesUtil.getInt(context, PRE_NAME,
                KEY_CONTINU_LAUNCH_DAY_COUNT, 1);
    }

    /** 获取上一次启动时间 */
    public static long getLastLaunchTime(Context context) {
        return PreferencesUtil.getLong(context, PRE_NAME,
                KEY_LAST_LAUNCH_TIME, 0);
    }

    /**
     * 获取启动天数
     */
    public static int getLauncherDayCount(Context context) {
        return PreferencesUtil.getInt(context, PRE_NAME,
                KEY_LAUNCH_DAY_COUNT, 0);
    }

    /**
     * 判断是否是第一次启动
     */
    public static boolean isFirstLaunchApp(Context context) {
        return PreferencesUtil.getBoolean(context, PRE_NAME,
                KEY_FIRST_LAUNCH, true);
    }

    /**
     * 设置启动天数
     */
    public static void setLauncherDayCount(Context context, int count) {
        PreferencesUtil.putInt(context, PRE_NAME, KEY_LAUNCH_DAY_COUNT,
                count);
    }

}
