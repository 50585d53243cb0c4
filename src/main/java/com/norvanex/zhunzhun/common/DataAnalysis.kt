/*
 * Builds the shared parameter map for analytics events and passes it, with an event name, to
 * ModuleAnalysis.logCustomEvent. getLogParams is the common base: it refreshes some Global fields
 * from preferences and copies them, plus device, user and package data, into a new map. Both
 * logging methods call it first and then add or overwrite their own keys, so keys set afterwards
 * win.
 */
package com.norvanex.zhunzhun.common

import com.valderia.core.ModuleAnalysis
import com.norvanex.zhunzhun.im.utils.AppsFlyerManager
import com.norvanex.zhunzhun.utils.DeviceObject
import com.norvanex.zhunzhun.utils.DeviceUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.SPUtils

class DataAnalysis {

    companion object {

        private val TAG = DataAnalysis::class.java.simpleName

        /**
         * Each call rereads GET_APP_FROM, ad_account_id and channel from preferences, falling back
         * to their current Global value, and writes the result back into Global as a side effect.
         */
        fun getLogParams() : MutableMap<String, String> {
            val phone_id = DeviceUtils.getAndroidId(Global.getContext())
            val user_id = SPUtils.getString(Global.getContext(), Global.USER_ID_KEY, "")
            val phone_num = SPUtils.getString(Global.getContext(), Global.PHONE_NUM_KEY, "")
            Global.GET_APP_FROM = SPUtils.getString(Global.getContext(), Global.GET_APP_FROM_KEY, Global.GET_APP_FROM)
            Global.ad_account_id = SPUtils.getString(Global.getContext(), Global.AD_ACCOUNT_ID_KEY, Global.ad_account_id)
            Global.channel = SPUtils.getString(Global.getContext(), Global.CHANNEL_KEY, Global.channel)
            val params = hashMapOf<String, String>()

            params["time_mill"] = "${System.currentTimeMillis()}"
            params["ad_account_id"] = Global.ad_account_id
            params["channel"] = Global.channel

            //AF激活相关
            AppsFlyerManager.addMap(params)
            // Set after addMap so this value replaces any af_status key it may have put.
            params["af_status"] = Global.AF_STATUS

            params["phone_id"] = phone_id
            params["get_app_from"] = Global.GET_APP_FROM

            params["user_id"] = user_id
            params["phone_num"] = phone_num
            params["package_ver"] = DeviceObject.getInstance().package_ver

            params["device_object"] = Global.getDeviceObject().toString()

            // Same value as package_ver, sent under a second key.
            params["package_version"] = DeviceObject.getInstance().package_ver
            params["package_name"] = DeviceObject.getInstance().package_name

            return params
        }

        fun logCustomEvent(eventName: String, type: String) {
            val params = getLogParams()
            params["type"] = type
            ModuleAnalysis.logCustomEvent( eventName, params)
        }

        fun logUserLoginEvent(eventName: String, login_type:String) {
            // Refreshed before getLogParams so the af_status it writes reflects the stored value,
            // defaulting to IS_ORGANIC.
            Global.AF_STATUS = SPUtils.getString(Global.getContext(), Global.AF_STATUS_KEY, Global.IS_ORGANIC)
            Global.af_user_id = SPUtils.getString(Global.getContext(), Global.AF_USER_ID_KEY, "")
            Global.af_c_id = SPUtils.getString(Global.getContext(), Global.AF_C_ID_KEY, "")
            // Tests GET_APP_FROM as currently held in Global, before getLogParams rereads it;
            // getLogParams then reloads ad_account_id from preferences with this value only as the
            // fallback, so it reaches the map only when nothing is stored under AD_ACCOUNT_ID_KEY.
            if (Global.GET_APP_FROM.contains("baiduapi")) {
                Global.ad_account_id = Global.af_user_id
            }
            val params = getLogParams()
            params["type"] = "AppsFlyer"
            params["login_type"] =  login_type
            params["plan_id"] = Global.af_c_id
            params["af_status"] = Global.AF_STATUS

            ModuleAnalysis.logCustomEvent( eventName, params)
        }


    }
}
