/*
 * Converts between epoch values (seconds or milliseconds), formatted date strings and Chinese
 * display text such as "ago" labels, countdowns, weekday names and a sign-in week range. It keeps
 * no state: each function builds its own SimpleDateFormat and Calendar per call, so no formatter
 * is shared between calls. Most parse failures return a fallback value (0, "", "null" or an error
 * text) instead of throwing. Most functions use the device's default zone, but UTCToTimestamp and
 * the string overload of getInternal read fields in fixed GMT+8. getInternalFormatTimestamp picks
 * its label by trying isSameDay, isYesterday, isWithinAWeek and isCurrentYear in that order.
 */
package com.norvanex.zhunzhun.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.math.ceil
import kotlin.math.floor

/**
 * Holds only a companion object, so every function is called as DateUtils.name(...) with no
 * instance.
 */
class DateUtils {
    companion object {
        //60seconds
        private val MINUTE_SECOND = 60


        //3600seconds
        private val HOUR_SECOND = 3600

        fun getCurrentTime(): Long {
            // Seconds since the epoch, truncated from milliseconds; the locale does not change the
            // instant.
            return Calendar.getInstance(Locale.CHINA).timeInMillis / 1000
        }


        fun getCurrentTime(format: String?): String {
            // Formats the current moment in the device zone; the pattern is passed straight to
            // SimpleDateFormat.
            return SimpleDateFormat(format, Locale.getDefault()).format(Date())
        }

        // 获取零时区时间戳
        @JvmStatic
        fun getZeroTimezoneTimestamp(): Long
            {
                // Moves the current instant back by a fixed 8 hours whatever the device zone is,
                // so it lines up with values from UTCToTimestamp.
                val calendar = Calendar.getInstance()
                calendar.time = Date(Date().time - 60 * 60 * 8 * 1000)

                return Date().let { calendar.timeInMillis }
            }

        /**
         * Splits a second count into zero-padded hours, minutes and seconds, e.g. 3725 gives 1
         * hour, 125 left, 2 minutes, 5 left, so "01:02:05". Hours are not wrapped at 24, and zero
         * or negative input gives "00:00:00".
         */
        fun getTimeStrBySecond(second: Int): String? {
            var second = second
            if (second <= 0) {
                return "00:00:00"
            }
            var hour = 0
            hour = second / HOUR_SECOND
            if (hour > 0) {
                second -= hour * HOUR_SECOND
            }
            var min = 0
            min = second / MINUTE_SECOND
            if (min > 0) {
                second -= min * MINUTE_SECOND
            }
            return ((if (hour >= 10) "" + hour else '0'.toString() + "" + hour) + ":"
                    + if (min >= 10) min.toString() + "" else '0'.toString() + "" + min) + ":" + if (second >= 10) second.toString() + "" else '0'.toString() + "" + second
        }

        /**
         * 将String类型的日期时间转换为unix时间戳
         *
         * @param timeString 需要转换的String类型的时间
         * @param format 传入的时间格式
         * //yyyy-MM-dd HH-mm-ss
         * @return
         */
        fun stringToTimestamp(timeString: String, format: String): Long {
            var timeLong: Long = 0
            // Parses in the device zone and returns epoch milliseconds, not seconds; a failed
            // parse leaves the result at 0.
            val simpleDateFormat = SimpleDateFormat(format, Locale.getDefault())
            try {
                val d = simpleDateFormat.parse(timeString)
                if (d != null) {
                    timeLong = d.time
                }
            } catch (e: ParseException) {
                e.printStackTrace()
            }

            return timeLong
        }

        /**
         * 将UTC时间转换为时间戳
         *
         * @param utcTime 需要转换的utc时间
         * @return 返回时间戳
         */
        @JvmStatic
        fun UTCToTimestamp(utcTime: String?): Long {
            // Stays 0 when parsing fails, so callers get 0 rather than an exception.
            var result:Long = 0
            // 'Z' is quoted, so it is matched as a literal letter. The fields are read in UTC+8,
            // the fixed 8 hours getZeroTimezoneTimestamp() subtracts, so the two compare alike on
            // any device.
            val formatString = "yyyy-MM-dd'T'HH:mm:ss'Z'"
            val format =
                SimpleDateFormat(formatString)
            format.timeZone = TimeZone.getTimeZone("GMT+08:00")

            try {
                val date = format.parse(utcTime)
                val calendar = Calendar.getInstance()
                calendar.time = date
                result = calendar.timeInMillis
            } catch (e: ParseException) {
                e.printStackTrace()
            }

            return result
        }




        fun getMinuteAndSecondsTime(timeMill: Long): String {
            // Minutes are not capped at 60, so 3,725,000 ms gives 62 minutes and 5 seconds,
            // "62:05"; 125,000 ms gives "02:05".
            val minute = timeMill / 1000 / 60
            val seconds = floor((timeMill / 1000 % 60).toFloat()).toLong()

            var retTime = ""

            retTime += if (minute < 10) ("" + '0') else ""
            retTime += minute.toString() + ":"

            retTime += if (seconds < 10) "0" else ""
            retTime += seconds.toString()
            return retTime
        }

        /**
         * 将时间戳转换为对应格式的时间
         *
         * @param timeMill
         */
        @JvmStatic
        fun getTimeByFormat(timeMill: Long, format: String?): String {
            // Uses the device zone and locale; timeMill is in milliseconds.
            val simpleDateFormat = SimpleDateFormat(format, Locale.getDefault())

            val time = simpleDateFormat.format(Date(timeMill))

            return time
        }

        // 剩余不足三天时显示剩余时长，否则显示到期时间
        fun buildDurationText(endTimeSeconds: Long): String {
            // endTimeSeconds is in seconds, so now is also taken in seconds; 259200 is three days
            // in seconds.
            val remaining = endTimeSeconds - System.currentTimeMillis() / 1000
            return if (remaining > 0 && remaining < 259200) {
                // Under an hour the minutes round up and are never below 1, so 30 seconds shows 1
                // minute and 61 seconds shows 2.
                if (remaining < 3600) {
                    "距失效仅剩" + ceil(remaining / 60.0).toInt().coerceAtLeast(1) + "分钟"
                } else {
                    // Hours round up before splitting into days, e.g. 90000 seconds gives 25
                    // hours, shown as 1 day 1 hour; the largest value inside the window, 259199,
                    // gives 72 hours, shown as 3 days 0 hours.
                    val hours = ceil(remaining / 3600.0).toInt()
                    val days = hours / 24
                    val restHours = hours % 24
                    if (days <= 0) {
                        "距失效仅剩" + restHours + "小时"
                    } else {
                        "距失效仅剩" + days + "天" + restHours + "小时"
                    }
                }
            } else {
                // Past end times and ones three or more days away show the absolute end time
                // instead of a countdown.
                getTimeByFormat(endTimeSeconds * 1000, "yyyy-MM-dd HH:mm") + " 到期"
            }
        }

        /**
         * The input is treated as minutes: 125 gives "2小时5分钟", while 45 gives only "45分钟" because
         * the hour part is left out below 1.
         */
        fun getHourAndMinuteTime(timeMill: Long): String {
            val hour = timeMill / 60
            val min = timeMill % 60

            var retTime = ""

            retTime += if (hour >= 1) hour.toString() + "小时" else ""
            retTime += min.toString() + "分钟"

            return retTime
        }

        @JvmStatic
        fun formatHoursAndSeconds(timeMill: Long): String {
            // The input is treated as seconds: 3725 gives "01:02:05"; hours keep counting past 24.
            val hour = timeMill / 3600
            val min = timeMill % 3600 / 60
            val second = timeMill % 60

            return String.format(Locale.getDefault(), "%02d:%02d:%02d", hour, min, second)
        }

        fun getInternal(beforeDate: Long): String? {
            var result = "未知"
            try {
                val now = Date().time//得到long类型当前时间
                // Whole minutes elapsed, truncated; under one minute gives 0, shown as "刚刚". A
                // beforeDate later than now gives a negative count, which also falls into the
                // first branch.
                val internal = ((now - beforeDate) / 1000 / 60).toInt()//除以1000是为了转换成秒
                if (internal < 60) {
                    if (internal == 0) {
                        result = "刚刚"
                    } else {
                        result = "" + internal + "分钟前"
                    }
                } else if (internal < 60 * 24) {
                    result = "" + internal / 60 + "小时前"
                } else if (internal < 60 * 24 * 30) {
                    // Months are counted as 30 days and years as 12 such months (360 days), e.g.
                    // 90000 minutes gives 62 days, so "2个月前".
                    result = "" + internal / 60 / 24 + "天前"
                } else if (internal < 60 * 24 * 30 * 12) {
                    result = "" + internal / 60 / 24 / 30 + "个月前"
                } else {
                    result = "" + internal / 60 / 24 / 30 / 12 + "年前"
                }
            } catch (e: ParseException) {
                e.printStackTrace()
                result = "时间转换异常"
            }

            return result
        }

        fun getInternal(beforeDateStr: String?, format: String?): String? {
            var result = "时间转换异常"
            try {
                val simpleDateFormat =
                    SimpleDateFormat(format)
                // The string is read as GMT+8 wall time, so the result does not depend on the
                // device zone; a failed parse keeps the error text.
                simpleDateFormat.timeZone =
                    TimeZone.getTimeZone("GMT+08")
                val before = simpleDateFormat.parse(beforeDateStr).time
                val now = Date().time
                val internal = ((now - before) / 1000 / 60).toInt()
                if (internal < 60) {
                    result = if (internal == 0) {
                        "刚刚"
                    } else {
                        "" + internal + "分钟前"
                    }
                } else if (internal < 60 * 24) {
                    result = "" + internal / 60 + "小时前"
                } else if (internal < 60 * 24 * 30) {
                    result = "" + internal / 60 / 24 + "天前"
                } else if (internal < 60 * 24 * 30 * 12) {
                    result = "" + internal / 60 / 24 / 30 + "个月前"
                } else {
                    result = "" + internal / 60 / 24 / 30 / 12 + "年前"
                }
            } catch (e: ParseException) {
                e.printStackTrace()
                result = "时间转换异常"
            }

            return result
        }

        fun getInternalDays(afterDateMill: Long): String? {
            var result = "时间转换异常"
            try {
                val now = Date().time//得到long类型当前时间
                // Whole days until afterDateMill, truncated toward zero; less than a full day left
                // gives "0", and any past time is clamped to "0".
                val internal = ((afterDateMill - now) / 1000 / 60 / 60 / 24).toInt()//除以1000是为了转换成秒
                result = if (internal < 0) {
                    "0"
                } else {
                    "" + internal
                }
            } catch (e: ParseException) {
                e.printStackTrace()
                result = "时间转换异常"
            }

            return result
        }




        fun simplifyZero(date: String): String {

            // Expects a year-month-day string joined by "-" with two characters after each dash;
            // the first and last dash bound the month and day.
            val first = date.indexOf("-")
            val second = date.lastIndexOf("-")

            val year = date.substring(0, first).toInt()

            var month = 0

            // Drops a leading zero, so "2023-05-09" becomes "2023-5-9"; the year goes through
            // toInt, so any zeros before its digits are dropped as well.
            month = if (date.substring(first + 1, first + 2) == "0") {
                date.substring(first + 2, first + 3).toInt()
            } else {
                date.substring(first + 1, first + 3).toInt()
            }

            var day = 0
            day = if (date.substring(second + 1, second + 2) == "0") {
                date.substring(second + 2, second + 3).toInt()
            } else {
                date.substring(second + 1, second + 3).toInt()
            }


            return "$year-$month-$day"
        }

        fun dayForWeek(time: String): String {
            val dayNames =
                arrayOf("周日", "周一", "周二", "周三", "周四", "周五", "周六")
            try {
                val format = SimpleDateFormat("yyyy-MM-dd")
                val c = Calendar.getInstance()
                c.time = format.parse(time)
                // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes
                // dayNames directly.
                var index = c.get(Calendar.DAY_OF_WEEK) - 1
                if (index < 0) {
                    index = 0
                }
                return dayNames[index]
            } catch (e: Exception) {
                // Any parse failure returns the literal text "null", not a null reference.
                return "null"
            }

        }

        fun getInternalFormatTimestamp(beforeDate: Long): String {
            var result = "时间转换异常"
            try {
                val cal = Calendar.getInstance()
                val todayCal = Calendar.getInstance()
                cal.timeInMillis = beforeDate

                // The checks go from narrowest to widest, so a time from today never reaches the
                // weekday or month-day formats.
                if (isSameDay(cal, todayCal)) {
                    result = SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(beforeDate))
                } else if (isYesterday(cal, todayCal)) {
                    result = "昨天 " + SimpleDateFormat(
                        "HH:mm",
                        Locale.getDefault()
                    ).format(Date(beforeDate))
                } else if (isWithinAWeek(cal, todayCal)) {
                    result =
                        SimpleDateFormat("EEEE", Locale.getDefault()).format(Date(beforeDate))
                } else if (isCurrentYear(cal, todayCal)) {
                    result =
                        SimpleDateFormat("MM月dd日", Locale.getDefault()).format(Date(beforeDate))
                } else {
                    result =
                        SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault()).format(
                            Date(beforeDate)
                        )
                }

            } catch (e: ParseException) {
                e.printStackTrace()
                result = "时间转换异常"
            }

            return result
        }

        fun isSameDay(cal1: Calendar, cal2: Calendar): Boolean {
            val sameDay =
                cal1[Calendar.YEAR] == cal2[Calendar.YEAR] && cal1[Calendar.DAY_OF_YEAR] == cal2[Calendar.DAY_OF_YEAR]
            return sameDay
        }

        fun isToday(timestamp: Long): Boolean {
            val cal = Calendar.getInstance()
            cal.timeInMillis = timestamp
            val todayCal = Calendar.getInstance()
            return isSameDay(cal, todayCal)
        }

        fun isYesterday(cal1: Calendar, cal2: Calendar): Boolean {
            // Temporarily moves cal2 back one day and then restores it, so the caller's calendar
            // is the same after the call; Calendar.add also crosses year boundaries, so the first
            // day of a year checks against the last day of the previous year.
            cal2.add(Calendar.DAY_OF_YEAR, -1)
            val sameDay = isSameDay(cal1, cal2)
            cal2.add(Calendar.DAY_OF_YEAR, 1)
            return sameDay
        }

        fun isWithinAWeek(cal1: Calendar, cal2: Calendar): Boolean {
            // Shifts cal2 back seven days for an exact instant comparison, then restores it so
            // getInternalFormatTimestamp can keep using the same todayCal.
            cal2.add(Calendar.DAY_OF_YEAR, -7)
            val after = cal1.after(cal2)
            cal2.add(Calendar.DAY_OF_YEAR, 7)
            return after
        }

        fun isCurrentYear(cal1: Calendar, cal2: Calendar): Boolean {
            return cal1[Calendar.YEAR] == cal2[Calendar.YEAR]
        }

        /**
         * Compares year, then month, then day of month. The result is true only once the
         * adultNum-th birthday has been reached, e.g. with adultNum 18, someone born on the 15th
         * gets false on the 14th of their birth month 18 years later and true on the 15th.
         */
        fun checkAdult(date: Date?, adultNum: Int): Boolean {
            val now = Calendar.getInstance()
            val birthDay = Calendar.getInstance()
            birthDay.time = date
            val age = now[Calendar.YEAR] - birthDay[Calendar.YEAR]
            if (age > adultNum) {
                return true
            } else if (age < adultNum) {
                return false
            }
            //************ 相同年份时 ***************
            val month = now[Calendar.MONTH] - birthDay[Calendar.MONTH]
            if (month > 0) {
                return true
            } else if (month < 0) {
                return false
            }
            //************ 相同月份时 ***************
            val day = now[Calendar.DATE] - birthDay[Calendar.DATE]
            return day >= 0
        }

        fun getInternalDay(currentTime: String, interval: Int): String {
            var result = "null"
            try {
                val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
                val c = Calendar.getInstance()
                c.time = simpleDateFormat.parse(currentTime)
                // Adds calendar days in the device zone and formats back to the same yyyy-MM-dd
                // pattern; a failed parse returns the text "null".
                c.add(Calendar.DATE, interval)
                result = simpleDateFormat.format(c.time)
            } catch (e: Exception) {
                return result
            }

            return result
        }

        fun getInternalMonth(currentTime: String, interval: Int): String {
            var result = "null"
            try {
                val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
                val c = Calendar.getInstance()
                c.time = simpleDateFormat.parse(currentTime)
                // Calendar.add clamps the day of month, so the 31st plus one month lands on the
                // last day of a shorter month.
                c.add(Calendar.MONTH, interval)
                result = simpleDateFormat.format(c.time)
            } catch (e: Exception) {
                return result
            }

            return result
        }

        fun getInternalYear(currentTime: String, interval: Int): String {
            var result = "null"
            try {
                val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
                val c = Calendar.getInstance()
                c.time = simpleDateFormat.parse(currentTime)
                // Adding years to the 29th of February moves it to the 28th in a non-leap year.
                c.add(Calendar.YEAR, interval)
                result = simpleDateFormat.format(c.time)
            } catch (e: Exception) {
                return result
            }

            return result
        }

        fun getSetDateBySetTimeFromInternal(setTime:String?, internal:Int, inFormat:String?, outFormat:String?):String{
            var result: String =""
            val simpleDateFormatIn = SimpleDateFormat(inFormat,Locale.CHINA)
            val simpleDateFormatOut = SimpleDateFormat(outFormat,Locale.CHINA)
            try{
                // Adds internal days as fixed 24-hour spans of milliseconds rather than calendar
                // days; a failed parse returns "".
                var time = simpleDateFormatIn.parse(setTime).time + (internal.toLong() * 24 * 60 * 60 * 1000)

                result = simpleDateFormatOut.format(Date(time))
            }catch (e: ParseException) {
                e.printStackTrace()
            }

            return result
        }

        fun getSetDateBySetTimeAndInternal(setTime:String?, internal:Int, inFormat:String?, outFormat:String?):String{
            var result: String =""
            val simpleDateFormatIn = SimpleDateFormat(inFormat,Locale.CHINA)
            val simpleDateFormatOut = SimpleDateFormat(outFormat,Locale.CHINA)
            try{
                // Same as the previous function but subtracts the days; both parse and format with
                // Locale.CHINA patterns supplied by the caller.
                var time = simpleDateFormatIn.parse(setTime).time - (internal.toLong() * 24 * 60 * 60 * 1000)

                result = simpleDateFormatOut.format(Date(time))
            }catch (e: ParseException) {
                e.printStackTrace()
            }

            return result
        }

        fun getCurrentTimeMill(): Long {
            // Milliseconds counterpart of getCurrentTime(); the locale does not affect the
            // instant.
            return Calendar.getInstance(Locale.CHINA).timeInMillis
        }

        fun getSigninThisWeekHint():String{
            val sf = SimpleDateFormat("yyyy.M.dd")
            val calendar = Calendar.getInstance()
            calendar.time = Date();

            // A Sunday is moved back to Saturday first, so the range shown is the Monday-to-Sunday
            // week that ends on that Sunday.
            if (Calendar.SUNDAY == calendar.get(Calendar.DAY_OF_WEEK)) {
                calendar.add(Calendar.DAY_OF_MONTH, -1);
            }
            //获取周一
            calendar.firstDayOfWeek = Calendar.MONDAY;
            //把日期设置成周一
            val i = calendar.get(Calendar.DAY_OF_WEEK)
            // DAY_OF_WEEK is 2 for Monday up to 7 for Saturday here, so adding 2 - i days reaches
            // Monday, e.g. Wednesday gives -2 and a stepped-back Sunday gives -5.
            calendar.add(Calendar.DAY_OF_MONTH, calendar.firstDayOfWeek - i)
            val mONTime = sf.format(calendar.time)

            //获取周日
            calendar.add(Calendar.DAY_OF_WEEK,6)
            // Six days after Monday is that week's Sunday; the pattern prints the month without
            // padding but the day with two digits.
            val sunTime = sf.format(calendar.time)


            return "签到时间："+mONTime+"~"+sunTime


        }

    }
}
