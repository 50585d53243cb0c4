/*
 * Handles the reply to a request for an expert's free voice time. On success it passes the
 * returned total_time to Global.setAgoraFreeTime. It then either shows the reserve-success dialog,
 * when freeTimeType is true, or goes on to a wallet balance query with that time. Every handler
 * runs on the activity's UI thread and does nothing when activity is null. Failure and login
 * expiry both dismiss the static loading dialog held by TarotistDetailActivity.
 */
package com.norvanex.zhunzhun.activity.voice

import android.app.Activity
import android.util.Log
import com.norvanex.zhunzhun.bean.voiceBean.FreeTimeBean
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils

/**
 * 获取达人语音免费时长
 */
class GetExpFreeTimeOpenCallback(private val activity: Activity?
                                 , private val freeTimeType: Boolean
                                 , private val expertId: String?
                                 , private val expertAvatar: String?
                                 , private val chatPrice: Double?): HttpUtils.HttpCallback{


    /**
     * The loading dialog is closed first, so it is not left over the login prompt that follows.
     */
    override fun onLoginExpired() {
        activity?.runOnUiThread {
            TarotistDetailActivity.loadingDialog?.dismiss()
            AbScreenUtils.showToast(activity, "登录过期，请重新登录")
            Global.clearUserData(activity)
            Global.goToLoginDialog(activity)
        }
    }

    override fun onSuccess(data: Any?) {
        activity?.runOnUiThread {
            // The cast throws if data is null or is not a FreeTimeBean.DataBean.
            val freeTimeBeanData = data as FreeTimeBean.DataBean
            Log.i(TarotistDetailActivity.TAG, "getExpFreeTimeOpen----free_time"+freeTimeBeanData.total_time)
            // This runs before the branch, so the fetched total_time is handed to Global in both
            // cases.
            Global.setAgoraFreeTime(activity, freeTimeBeanData.total_time)
            if (freeTimeType) {
                TarotistDetailActivity.showReserveSuccessDialog(
                    activity,
                    expertId,
                    expertAvatar,
                    freeTimeBeanData.total_time,
                    chatPrice
                )
            } else {
                TarotistDetailActivity.queryWalletBalance(
                    activity, expertId, expertAvatar, freeTimeBeanData.total_time,
                    chatPrice
                )
            }
        }
    }

    /**
     * Unlike login expiry, a failure leaves the user data in place and only shows a retry toast.
     */
    override fun onFail() {
        activity?.runOnUiThread {
            TarotistDetailActivity.loadingDialog?.dismiss()
            AbScreenUtils.showToast(activity, "网络异常，请稍后重试！")
        }
    }
}
