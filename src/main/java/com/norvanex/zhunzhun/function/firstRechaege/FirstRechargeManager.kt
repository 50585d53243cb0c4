/*
 * Routes users to the first-recharge offer and decides whether its popup appears.
 * jumpFirstRecharge sends logged-out users to login; for logged-in users it opens the configured
 * link. Both showFirstRechargeDialog overloads run on the main dispatcher and first await
 * NewRechargeStarCoinActivity.ssdFirstRechargeTestSuspend. They then ask the server through
 * getUserRechargeData and show the dialog only when the server reports a first recharge and a
 * first-recharge config exists. A per-user counter in SPUtils, keyed by Global.USER_ID, limits how
 * often the dialog is shown.
 */
package com.norvanex.zhunzhun.function.firstRechaege

import android.app.Activity

import com.google.gson.Gson
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.activity.MajorFestivalActivity
import com.norvanex.zhunzhun.bean.GetZCCActivityConfigBeanResp
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.callback.RetrofitHttpCallback
import com.norvanex.zhunzhun.dependencies.jpush.JumpClickActivity
import com.norvanex.zhunzhun.dependencies.retrofit.RetrofitUtils
import com.norvanex.zhunzhun.function.activityConfig.ActivityConfigManager
import com.norvanex.zhunzhun.function.vip.activity.NewRechargeStarCoinActivity
import com.norvanex.zhunzhun.function.voiceRoom.bean.UserRechargeInfoBean
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.SPUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FirstRechargeManager {
    companion object {
        /**
         * For a logged-in user this does nothing when the config, its floatPosition or its
         * filter_conditions is missing, or when is_open is false.
         */
        fun jumpFirstRecharge(activity: Activity) {
            if (Global.isLogin(activity)) {
                val regularFirstRechargeData = ActivityConfigManager.instance.regularFirstRechargeData
                regularFirstRechargeData?.floatPosition?.let {
                    if (it.filter_conditions != null && it.filter_conditions!!.is_open) {
                        // The prefix check ignores case, so a link starting with "HTTPS" also
                        // opens in MajorFestivalActivity; any other link is passed to
                        // JumpClickActivity.decodeLink.
                        if (regularFirstRechargeData.link_config.link_url.startsWith("http", ignoreCase = true)) {
                            MajorFestivalActivity.launch(activity, regularFirstRechargeData.link_config.link_url,regularFirstRechargeData.color,regularFirstRechargeData.name,1)
                        } else {
                            JumpClickActivity.decodeLink(activity, regularFirstRechargeData.link_config.link_url)
                        }
                    }
                }

            } else {
                // A default LoginParamsBean is serialized with Gson and passed as the login
                // screen's parameter string.
                LoginActivity.launch(activity, Gson().toJson(LoginParamsBean()))
            }
        }
        /**
         * This overload reports nothing back. It stops silently when the test check fails, when
         * the server says the user is not a first recharger, or when the config is null.
         */
        fun showFirstRechargeDialog(activity: Activity){
            CoroutineScope(Dispatchers.Main).launch {
                val testSuspend = NewRechargeStarCoinActivity.ssdFirstRechargeTestSuspend()
                if (testSuspend){
                   getUserRechargeData{
                       if (it){
                           val arrayList=ArrayList<GetZCCActivityConfigBeanResp.ZCCActivityBean>()
                           // The elvis return leaves the lambda without showing anything when no
                           // first-recharge config is loaded.
                           arrayList.add(ActivityConfigManager.instance.regularFirstRechargeData ?: return@getUserRechargeData)
                           // The dialog is shown at most twice per user
                           val count=SPUtils.getInt(activity,Global.USER_ID+"_is_first_recharge",0)
                           // The counter defaults to 0. Reads of 0 and 1 let the dialog through,
                           // and after the second show the stored 2 blocks it.
                           if (count>1){
                               return@getUserRechargeData
                           }
                           ActivityConfigManager.instance.showMajorFestivalDialog(activity,arrayList,0,"pop_window_first_recharger","PopWindowClick_FirstRecharge")
                           // The counter is incremented only after a show, so the stored value
                           // equals the number of dialogs shown for this user ID.
                           SPUtils.putInt(activity,Global.USER_ID+"_is_first_recharge",count+1)
                       }
                   }
                }
            }
        }

        /**
         * This overload follows the same flow but reports the outcome to callback.
         */
        fun showFirstRechargeDialog(activity: Activity,callback:(Boolean)->Unit) {
            CoroutineScope(Dispatchers.Main).launch {
                val testSuspend = NewRechargeStarCoinActivity.ssdFirstRechargeTestSuspend()
                if (testSuspend){
                    getUserRechargeData{isFirst ->
                        val firstRechargeData=ActivityConfigManager.instance.regularFirstRechargeData
                        if (isFirst && firstRechargeData != null){
                            val arrayList=ArrayList<GetZCCActivityConfigBeanResp.ZCCActivityBean>()
                            arrayList.add(firstRechargeData)
                            // The dialog is shown at most twice per user
                            val count=SPUtils.getInt(activity,Global.USER_ID+"_is_first_recharge",0)
                            if (count>1){
                                // When the limit is reached, the callback gets false here, and the
                                // return skips the invoke below.
                                callback.invoke(false)
                                return@getUserRechargeData
                            }
                            ActivityConfigManager.instance.showMajorFestivalDialog(activity,arrayList,0,"pop_window_first_recharger","PopWindowClick_FirstRecharge")
                            SPUtils.putInt(activity,Global.USER_ID+"_is_first_recharge",count+1)
                        }
                        // This reports the server's first-recharge flag, even when the dialog was
                        // not shown, and false when there is no first-recharge config.
                        callback.invoke(isFirst && firstRechargeData != null)
                    }
                }else{
                    // A false test result skips the server request and reports false at once.
                    callback.invoke(false)
                }
            }
        }

        /**
         * Passes the server's is_first_recharge flag to callback, or false when the request fails.
         */
        fun getUserRechargeData(callback:(Boolean)->Unit){
            RetrofitUtils.getUserRechargeRequest(object : RetrofitHttpCallback {
                override fun onSuccess(data: Any?) {
                    val userRechargeInfoBean=data as UserRechargeInfoBean
                    callback.invoke(userRechargeInfoBean.data.is_first_recharge)
                }

                override fun onFail() {
                    callback.invoke(false)
                }

                // The callback is not invoked on login expiry, so a caller waiting on it receives
                // no answer.
                override fun onLoginExpired() {
                }

            })
        }
    }
}
