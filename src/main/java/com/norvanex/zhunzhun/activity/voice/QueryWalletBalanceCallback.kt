/*
 * Checks whether the wallet balance is enough for a voice call. The minimum balance is the chat
 * price times the part of a five-unit span not covered by free time. If the balance reaches it,
 * the voice connection data is requested; otherwise the reserve-success dialog is shown. A null
 * freeTime or chatPrice, or a freeTime that is not an integer, throws inside the UI-thread block.
 */
package com.norvanex.zhunzhun.activity.voice

import android.app.Activity
import android.util.Log
import com.google.gson.Gson
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils

//查询钱包余额回调，余额足够时进入语音对话页面
class QueryWalletBalanceCallback(private val activity: Activity
                                 , private val freeTime: String?
                                 , private val chatPrice: Double?
                                 , private val expertId: String?
                                 , private val expertAvatar: String?): HttpUtils.HttpCallback{
    override fun onSuccess(data: Any) {
        activity.runOnUiThread {
            data as Long
            Log.i(TarotistDetailActivity.TAG,"-queryWalletBalance---AGORA_FREE_TIME_KEY-----："+freeTime)
            Log.i(TarotistDetailActivity.TAG,"-queryWalletBalance---chat_price-----："+chatPrice)
            // Example: chatPrice 2.0 and freeTime "3" give (2.0 * 2).toInt() = 4, so a balance of
            // 10 passes and a balance of 3 fails. A freeTime above 5 makes the minimum negative,
            // so any balance passes.
            if (data >= (chatPrice!! * (5 - freeTime!!.toInt())).toInt()) {
                // The Long balance divided by a Double gives a Double. Continuing the example, 10
                // / 2.0 + 3 = 8.0, which becomes 8.
                val freeTourTime = (data / chatPrice + freeTime.toInt()).toLong()
                TarotistDetailActivity.requestVoiceConnectDataOpen(activity, expertId, expertAvatar, freeTime.toInt(), freeTourTime, chatPrice!!)
            } else {
                TarotistDetailActivity.showReserveSuccessDialogOpen(activity, expertId, expertAvatar, freeTime, chatPrice)
            }
        }
    }

    override fun onLoginExpired() {
        activity.runOnUiThread {
            TarotistDetailActivity.loadingDialog?.dismiss()
            Global.clearUserData(activity)
            AbScreenUtils.showToast(activity, "登录过期，请重新登录")
            // Unlike the other voice callbacks, this one opens LoginActivity directly, passing a
            // default LoginParamsBean serialized to JSON by Gson.
            LoginActivity.launch(activity, Gson().toJson(LoginParamsBean()))
        }
    }

    override fun onFail() {
        activity.runOnUiThread {
            TarotistDetailActivity.loadingDialog?.dismiss()
            AbScreenUtils.showToast(activity, "余额查询失败")
        }
    }
}
