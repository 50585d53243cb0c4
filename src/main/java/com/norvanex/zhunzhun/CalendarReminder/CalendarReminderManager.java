/*
 * Syncs a daily fortune reminder into the system calendar, or removes it, on a background thread.
 * fetchPermission checks the write-calendar permission and then either requests it or acts on the
 * shared static flag mIsCheckNow, which rewrites or deletes the events titled TITLE. addCalender
 * and closeCalender do the same write or delete for any title. getDayList supplies seven yyyyMMdd
 * strings, and getMsFromDayTime turns each one into epoch milliseconds before
 * CalendarReminderUtils writes the event. Results come back on the main thread, where a failure
 * opens CalendarPermissionUtil's warning dialog.
 */
package com.norvanex.zhunzhun.CalendarReminder;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.norvanex.zhunzhun.utils.AbScreenUtils;
import com.norvanex.zhunzhun.utils.Global;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CalendarReminderManager {

    /**
     * Prefix of each event description; the trailing newline puts the link appended after it on
     * its own line.
     */
    static public String DESCRIPTION = "查看今日运势（准准）" + "\n";
    static public String DESCRIPTION2 = "查看今日运势（准准）" + "\n";
    static public final int REQUEST_CODE = 99;
    static public final String TITLE = "今日运势✨";
    static public final String TITLE2 = "今日运势✨";

    // true 时添加日历提醒，false 时关闭日历提醒
    public static boolean mIsCheckNow;

    /**
     * Builds the description from the prefix, Global.CALENDER_REMINDER_URL and the constellation
     * name from Global, URL-encoded as UTF-8 so non-ASCII characters become %XX escapes and spaces
     * become '+'.
     */
    public static String get_desc_constellation(Activity activity){

        String cons_name = Global.getConstellation(activity);
        Log.i("getConstellation", cons_name);

        String endcoded = null;

        // UTF-8 is a charset every Java platform must support, so the catch is not expected to
        // run; if it did, endcoded would stay null and the query would read consName=null.
        try {
            endcoded         = URLEncoder.encode(cons_name,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String description = DESCRIPTION + Global.CALENDER_REMINDER_URL + "?consName=" + endcoded;
        Log.i("DESCRIPTION", description);
        return description;
    }

    /**
     * Same shape as get_desc_constellation, but with a fixed constellation name and DESCRIPTION2
     * as the prefix.
     */
    public static String get_desc_sign_in(){
        String cons_name = "天蝎座";

        String endcoded = null;

        try {
            endcoded         = URLEncoder.encode(cons_name,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return DESCRIPTION2 + "http://10.10.15.175/broadcast?consName=" + endcoded;
    }

    // Writes one reminder per day for the coming week at the given time, without deleting first.
    private static void writeReminders(Context context, String title, String description, int hour, int min) {
        for (String day : getDayList()) {
            // day is yyyyMMdd: characters 0-4 are the year, 4-6 the month and 6-8 the day; the
            // month is lowered by one because Calendar months run 0-11, so "12" becomes 11.
            long startTime = getMsFromDayTime(Integer.parseInt(day.substring(0, 4)),
                    Integer.parseInt(day.substring(4, 6)) - 1,
                    Integer.parseInt(day.substring(6, 8)), hour, min);
            CalendarReminderUtils.addCalendarEvent(context, title, description, startTime, 0);
        }
    }

    //该方法在有权限的情况下就直接调用设置/关闭日历
    public static void fetchPermission(final Activity activity, int requests){
        int calendarPermission;
        try {
            // Only WRITE_CALENDAR is checked; a RuntimeException from the check ends the call with
            // nothing requested or written.
            calendarPermission = ActivityCompat.checkSelfPermission(activity.getApplicationContext(), Manifest.permission.WRITE_CALENDAR);

        }catch (RuntimeException e){
            e.printStackTrace();
            return;
        }

        // Without the permission, both write and read are requested under the caller's request
        // code, and no calendar work happens in this call.
        if (calendarPermission != PackageManager.PERMISSION_GRANTED) {
            // 申请
            ActivityCompat.requestPermissions(activity,
                    new String[]{"android.permission.WRITE_CALENDAR",
                            "android.permission.READ_CALENDAR"}, requests);
        }else {
            // 有权限

            Observable.create(new ObservableOnSubscribe<Boolean>() {
                @Override
                public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                    if (mIsCheckNow){
                        // isNoCursor being true means the calendar could not be queried, so false
                        // is emitted and the warning dialog follows.
                        if (!CalendarReminderUtils.isNoCursor(activity)) {
                            // Two reminders a day, at 9:00 and 17:00, both under TITLE. Every
                            // event with that title is deleted once, before both are written.
                            CalendarReminderUtils.deleteCalendarEvent(activity.getApplicationContext(), TITLE);
                            writeReminders(activity.getApplicationContext(), TITLE, get_desc_constellation(activity), 9,0);
                            writeReminders(activity.getApplicationContext(), TITLE, get_desc_constellation(activity), 17,0);
                            // Seven days at two times gives 14 writes; true is emitted if any
                            // event titled TITLE can be found afterwards.
                            e.onNext(!CalendarReminderUtils.isNoCalendarData(activity.getApplicationContext(), TITLE));
                        } else {
                            e.onNext(false);
                        }
                    }else {
                        if (!CalendarReminderUtils.isNoCursor(activity)) {
                            // closeCalender starts its own background chain and shows its own
                            // toast or dialog, so true is emitted here without waiting for it.
                            closeCalender(activity.getApplicationContext(), TITLE);
                            closeCalender(activity.getApplicationContext(), TITLE);
                            e.onNext(true);
                        } else {
                            e.onNext(false);
                        }
                    }
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean saveResult) throws Exception {
                            // The work above runs on the io scheduler; here on the main thread
                            // only a false result shows the warning dialog, and success stays
                            // silent.
                            if (!saveResult) {
                                CalendarPermissionUtil.showWaringDialog(activity.getApplicationContext());
                            }
                        }
                    });
        }
    }

    /**
     * The TITLE parameter hides the static field of the same name, so any title can be deleted.
     */
    public static void closeCalender(final Context context, final String TITLE){
        // 本地删除日历
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                CalendarReminderUtils.deleteCalendarEvent(context, TITLE);
                // Success means the calendar could be queried and no event with that title is
                // left.
                e.onNext(!CalendarReminderUtils.isNoCursor(context) && CalendarReminderUtils.isNoCalendarData(context, TITLE));
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean saveResult) throws Exception {
                        if (saveResult) {
                            AbScreenUtils.showToast(context, "删除成功！");
                        } else {
                            CalendarPermissionUtil.showWaringDialog(context);
                        }
                    }
                });
    }


    /**
     * 该方法将未来一周的运势 （相当于 一个循环体） 同步到系统日历 数据库
     * @param context 上下文 用于获取 ContentResolver
     * @param TITLE 日历事件title
     * @param DESCRIPTION 日历时间描述
     * @param hour 日历预定时间 小时 （24小时制）
     * @param min 日历预定时间 分钟
     */
    public static void addCalender(final Context context, final String TITLE, final String DESCRIPTION, final int hour, final int min) {
        // 第一步：删除所有相关项
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                CalendarReminderUtils.deleteCalendarEvent(context, TITLE);
                // 第二步：写入新的运势提醒
                // 获取未来一周七天的 日期
                String[] days = getDayList();
                for(String day: days){
                    long startTime = 0;
                    startTime = getMsFromDayTime(Integer.parseInt(day.substring(0, 4)),                     // year
                            (Integer.parseInt(day.substring(4, 6))-1),    // month。 注意！这里要减一，因为 Calendar 中的 month 是 [0-11]
                            Integer.parseInt(day.substring(6, 8)),                                          // day
                            hour, min);
                    CalendarReminderUtils.addCalendarEvent(context, TITLE, DESCRIPTION, startTime, 0);
                }
                // True only if events with the title are found after the seven writes; the TITLE
                // and DESCRIPTION parameters hide the static fields of the same names.
                e.onNext(!CalendarReminderUtils.isNoCalendarData(context, TITLE));
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {

                    @Override
                    public void accept(Boolean saveResult) throws Exception {
                        if (saveResult) {
                            Log.i("Tarot-Android", "日历设置成功！");
                        } else {
                            CalendarPermissionUtil.showWaringDialog(context);
                        }
                    }
                });
    }

    /**
     * @param hour 日历预定时间 小时 （24小时制）
     * @param min 日历预定时间 分钟
     */
    public static long getMsFromDayTime(int year, int month , int day, int hour, int min){
        // getInstance starts from the current moment in the default time zone, and every field
        // down to milliseconds is then replaced, so hour 17, min 0 gives 17:00:00.000 local time
        // on the given day.
        Calendar c = Calendar.getInstance();
        //开始时间
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month);
        c.set(Calendar.DAY_OF_MONTH, day);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MINUTE, min);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }


    /**
     * @return 未来一周（含今天）的 日期列表
     */
    public static String[] getDayList(){
        String[] ret = new String[7];

        // Entry i is now plus i whole days of 86,400,000 ms for i from 0 to 6, formatted in the
        // default time zone, so the list starts with today and ends six days later.
        long timeStamp = System.currentTimeMillis();

        String today = Global.TimeStamp2Date(String.valueOf(timeStamp), "yyyyMMdd");

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        for(int i = 0; i < 7; ++i){
            ret[i] = sdf.format(new Date(timeStamp + 86400000L * i));
        }

        return ret;

    }
}
