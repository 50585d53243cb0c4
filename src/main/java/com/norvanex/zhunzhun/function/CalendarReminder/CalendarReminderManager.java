/*
 * Adds and removes recurring calendar reminders through static helpers. The calendar work runs on
 * an RxJava io thread, and the result is handled on the main thread. addCalender deletes events
 * with the given title, writes one event a day for the next seven days at the given time, and then
 * checks that events exist. fetchPermission first requires WRITE_CALENDAR; it then writes the
 * reminders at 9:00 and 17:00 when mIsCheckNow is true, or removes them when it is false. Failed
 * steps show CalendarPermissionUtil's warning dialog.
 */
package com.norvanex.zhunzhun.function.CalendarReminder;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.norvanex.zhunzhun.utils.AbScreenUtils;
import com.norvanex.zhunzhun.utils.Global;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import io.reactivex.functions.Consumer;

/**
 *此类为外界提供日历提醒添加，删除接口
 */
public class CalendarReminderManager {

   /**
    * Default event title used by fetchPermission. Events are found and deleted by matching this
    * title.
    */
   public static final String TITLE = "今日运势✨";

    //说明
    public static String DESCRIPTION = "查看今日运势（准准）\n";

    //标题
    public static final String TITLE2 = "今日运势✨";

    //说明
    public static String DESCRIPTION2 = "查看今日运势（准准）\n";

    public static final int REQUEST_CODE = 99;  //发起权限申请的返回码

    /**
     * Static and false by default. It chooses between the write path and the remove path in
     * fetchPermission.
     */
    public static  boolean mIsCheckNow  ; //当前状态标记  初始化刚好是关闭状态

    //新增提醒入口
    @SuppressLint("CheckResult")
    public static void addCalender(Context context,String TITLE,String DESCRIPTION,int mHour,int mMins) {

        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {

                // Deleting first stops repeated calls from stacking copies, since writeReminders
                // adds events without removing any.
                CalendarReminderUtils.deleteCalendarEvent(context,TITLE);
                writeReminders(context,TITLE,DESCRIPTION,mHour,mMins);
                // Emits true when events with the title exist afterwards. A false result leads to
                // the warning dialog.
                e.onNext(!CalendarReminderUtils.isNoCalendarData(context,TITLE));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean saveResult) throws Exception {
                if (!saveResult) {
                    //提示语
                    CalendarPermissionUtil.showWaringDialog(context);
                }
            }
        });

    }

    //写入未来一周的提醒，不先删除
    private static void writeReminders(Context context,String TITLE,String DESCRIPTION,int mHour,int mMins) {
        for (String c : getDayList()){
            // Each entry has the form yyyyMMdd. Characters 0-3 give the year, 4-5 the month, and
            // 6-7 the day; the month has 1 subtracted because Calendar months are zero-based, so
            // "03" becomes 2.
            long startTime = getMsFromDayTime(Integer.parseInt(c.substring(0,4)),Integer.parseInt(c.substring(4,6))-1,Integer.parseInt(c.substring(6,8)),mHour,mMins);
            CalendarReminderUtils.addCalendarEvent(context,TITLE,DESCRIPTION,startTime,0);
        }
    }

    //移除事件
    @SuppressLint("CheckResult")
    public static void closeCalender(Context context,String TITLE) {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {

                CalendarReminderUtils.deleteCalendarEvent(context,TITLE);

                // Succeeds only when a calendar cursor is available and no event with the title
                // remains after the delete.
                e.onNext(!CalendarReminderUtils.isNoCursor(context) && CalendarReminderUtils.isNoCalendarData(context,TITLE));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean saveResult) throws Exception {
                if (saveResult) {
                    AbScreenUtils.showToast(context, "删除成功！");
                } else {
                    //提示语
                    CalendarPermissionUtil.showWaringDialog(context);
                }
            }
        });


    }




    //申请权限入口
    /**
     *@param activity : 发起请求的activity     （具体是指哪个可以是任何）
     *                 requestCode ：发起权限申请的返回码  在回调onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)处接收
     */
    @SuppressLint("CheckResult")
    public static void fetchPermission(final Activity activity, final int requestCode) {

        int writeCalendarPermission = 0;
        try {
            // Returns without any message if the check throws or the permission is not granted.
            writeCalendarPermission = ContextCompat.checkSelfPermission(activity.getApplicationContext(), Manifest.permission.WRITE_CALENDAR);

        } catch (RuntimeException e) {
            e.printStackTrace();
            return;
        }

        if (writeCalendarPermission != PackageManager.PERMISSION_GRANTED){
            return ;
        }

        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {

                if(mIsCheckNow){

                    if(!CalendarReminderUtils.isNoCursor(activity)){
                        CalendarReminderUtils.deleteCalendarEvent(activity.getApplicationContext(),TITLE);
                        // A single delete is followed by two writes, and neither write deletes, so
                        // the calendar ends with 14 events: 7 days at 9:00 and 7 days at 17:00.
                        writeReminders(activity.getApplicationContext(),TITLE,get_desc_constellation(activity),9,0);
                        writeReminders(activity.getApplicationContext(),TITLE,get_desc_constellation(activity),17,0);
                        e.onNext(!CalendarReminderUtils.isNoCalendarData(activity.getApplicationContext(),TITLE));
                    }
                    else {

                        e.onNext(false);
                    }



                }else {
                    //==============    获取日历权限成功才可以设置  ========================
                    if(!CalendarReminderUtils.isNoCursor(activity)){
                        // Each closeCalender call subscribes its own chain and returns at once.
                        // True is emitted here without waiting for the deletion, and each chain
                        // shows its own toast or dialog.
                        closeCalender(activity.getApplicationContext(),TITLE);
                        closeCalender(activity.getApplicationContext(),TITLE);
                        e.onNext(true);

                    }
                    else {
                        e.onNext(false);
                    }


                }


            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean saveResult) throws Exception {
                if (!saveResult) {
                    //提示语
                    CalendarPermissionUtil.showWaringDialog(activity.getApplicationContext());
                }
            }
        });

    }

    //获取时间列表
    public static String[] getDayList(){

        Global.TimeStamp2Date(System.currentTimeMillis() + "","yyyyMMdd");

        String[] weekFromToday = new String[7];
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");

        for (int i = 0; i < 7; i++) {
            // Day i is the current time plus i times 86,400,000 ms, for i from 0 to 6. That covers
            // today through six days ahead, formatted in the default time zone.
            Date date = new Date(System.currentTimeMillis() + (long)86400000*i);
            weekFromToday[i] = sdf.format(date);
        }

        return weekFromToday;
    }



    //获取当前开启提醒（传具体时间）
    /**
     *@param year : 以数字形式设置日期的年份
     *@param month :以数字形式设置日期的月份，取值0-11
     *@param day :以数字形式设置日期的天数，取值1-31
     *@param hourOfDay :以数字形式设置日期的小时(0-23)
     *@param minute :精确到分钟
     *
     *@return  当日该时间的时间戳
     */
    public static long getMsFromDayTime(int year, int month, int day, int hourOfDay, int minute) {
        // Starts from the current time and overwrites each field. Seconds and milliseconds are
        // zeroed, so hour 9 and minute 0 give exactly 09:00:00.000 local time on the given day.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static String get_desc_constellation (Activity activity){

        String consName = Global.getConstellation(activity);
        String encode_name = null;
        try {
            // url 编码
            encode_name = URLEncoder.encode(consName, "UTF-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        // The result is the description text, followed by the reminder URL and the encoded name as
        // the consName query value.
        return DESCRIPTION+ Global.CALENDER_REMINDER_URL +"?consName="+encode_name;
    }

    public static String get_desc_sign_in(){
        String encode_name = null;
        try {
            // url 编码
            encode_name = URLEncoder.encode("天蝎座", "UTF-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        // Follows the same pattern as get_desc_constellation, but uses DESCRIPTION2 and a fixed
        // name rather than the user's own.
        return DESCRIPTION2+"http://203.0.113.10/broadcast"+"?consName="+encode_name;
    }

}
