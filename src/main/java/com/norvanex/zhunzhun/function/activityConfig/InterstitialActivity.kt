/*
 * Reduces a list of activity dialog configs to the ones that should pop up now, and on
 * construction writes that filtered list back into ActivityConfigManager. Each config is turned
 * into an Activity holding day-formatted start, end and server dates, plus its pop frequency and
 * key. The frequency picks a display rule, and most rules read a per-key boolean from shared
 * preferences. setShownInterstitial records a display so that later checks skip it. Frequency 4 is
 * checked only against an in-memory set that lasts for the process.
 */
package com.norvanex.zhunzhun.function.activityConfig

import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.TimeUtils
import com.norvanex.zhunzhun.bean.GetZCCActivityConfigBeanResp.ZCCActivityBean
import com.norvanex.zhunzhun.utils.DateUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.SPUtils
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale

class InterstitialActivity(var zccData: ArrayList<ZCCActivityBean>) {
    data class Activity(
        val startDate: String, //活动开始时间
                          val endDate: String,  //活动结束时间
                          val serverDate: String, //服务器当前时间

                          val triggerLevel: Int, //弹出频率
                          val activityKey: String,

    )

    /**
     * Runs on every construction. The lazy instance reads ZCCDialogList before this call replaces
     * it with the filtered subset.
     */
    init {
        init()
    }

    companion object {
        val TAG: String = InterstitialActivity::class.java.simpleName

        val instance: InterstitialActivity by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            InterstitialActivity(ActivityConfigManager.instance.ZCCDialogList)
        }
        /**
         * Holds the pkeys of frequency-4 activities shown in this process. It is not persisted, so
         * it empties on restart.
         */
        val shownInterstitials = mutableSetOf<String>()
    }


    fun getInterstitialActivity(data: ZCCActivityBean): Activity  {
        val common_info = data.common_info
        val position = data.dialog_position
        val condition = position?.filter_conditions

        // start_time and end_time must be non-null or this throws. All three times are seconds
        // rendered as yyyy-MM-dd, so later equality checks compare calendar days.
        val startTime = parseTime(condition?.start_time!!)
        val endTime = parseTime(condition?.end_time!!)
        val serverTime = parseTime(common_info.server_time)

        return Activity(startTime, endTime, serverTime, condition!!.pop_frequency,data.pkey)
    }

    /**
     * With pkey "a", level 1 gives "a_1", which has no date, so it is shown once ever. Level 3
     * gives "a_3_" plus the server day, so a new key, and a new display, appears each day.
     */
    fun getInterstitialKey(activity: Activity): String {
        return if (activity.triggerLevel == 1) {
            activity.activityKey+"_"+ activity.triggerLevel
        } else {
            activity.activityKey+"_" + activity.triggerLevel + "_" + activity.serverDate
        }
    }

    fun getShowInterstitial(): ArrayList<ZCCActivityBean> {
        val datas = arrayListOf<ZCCActivityBean>()
        for (i in zccData.indices) {
            if (shouldShowInterstitial(zccData[i])) {
                datas.add(zccData[i])
            }
        }

        return datas
    }

    fun hasShownInterstitial(activity: Activity): Boolean {
        val key = getInterstitialKey(activity)
        return SPStaticUtils.getBoolean(key, false)

    }

    fun setShownInterstitial(data: ZCCActivityBean) {
        val key = getInterstitialKey(data)
        SPStaticUtils.put(key, true)

        val position = data.dialog_position
        val condition = position?.filter_conditions

        // Frequency 4 is also added to the memory set, since its rule below never reads the
        // preference key.
        if (position != null && condition != null && condition.pop_frequency == 4) {
            shownInterstitials.add(data.pkey)
        }
    }

    fun shouldShowInterstitial(data: ZCCActivityBean): Boolean {
        val activity = getInterstitialActivity(data)

        when (activity.triggerLevel) {
            1 -> {
                val shownInterstitial = SPStaticUtils.getBoolean(activity.activityKey + "_" + activity.triggerLevel, false)

                return !shownInterstitial
            }

            2 -> {
                // Shows only when the server day equals the start or end day, once per such day.
                // Any other day falls through to false.
                if (activity.serverDate == activity.startDate || activity.serverDate == activity.endDate) {
                    return !hasShownInterstitial(activity)
                }
            }

            3 -> {
                return !hasShownInterstitial(activity)
            }

            4 -> {
                val popFrequency = data.dialog_position?.filter_conditions?.pop_frequency

                return !shownInterstitials.contains(data.pkey)
            }
            else -> {
                val key = "HAD_SHOW_MAJOR_FESTIVAL_DIALOG_" + DateUtils.getCurrentTime("yyyy-MM-dd") + "_" + Global.USER_ID
                val showed = SPUtils.getBoolean(Global.getContext(), key, false)
                if (!showed) {
                    SPUtils.putBoolean(Global.getContext(), key, true)
                    return true
                }
            }
        }
        return false
    }

    fun getInterstitialKey(data: ZCCActivityBean): String {
        val activity = getInterstitialActivity(data)
        return if (activity.triggerLevel == 1) {
            activity.activityKey+"_"+ activity.triggerLevel
        } else {
            activity.activityKey+"_" + activity.triggerLevel + "_" + activity.serverDate
        }
    }
    fun init() {
        ActivityConfigManager.instance.ZCCDialogList = getShowInterstitial()
    }


    /**
     * The input is in seconds, hence the multiply by 1000. The default format uses the device
     * locale.
     */
    fun parseTime(timesstamp: Long, format: DateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())): String {
        // 将时间戳乘以1000转换为毫秒
        val milliseconds = timesstamp * 1000
        // 将毫秒转换为指定格式的时间字符串
        return TimeUtils.millis2String(milliseconds, format)
    }

}
