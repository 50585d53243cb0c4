/*
 * Writes whether the user may message the expert into a BooleanRef shared with the caller. Every
 * write happens in runOnUiThread, so the value arrives asynchronously after the request returns.
 * Failure and expired login show a toast and set false.
 */
package com.norvanex.zhunzhun.im.activity

import android.app.Activity
import android.util.Log
import com.blankj.utilcode.util.ToastUtils
import com.norvanex.zhunzhun.im.model.ExpertAvailableNumBean
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import kotlin.jvm.internal.Ref

class ChatActivityIsCanSendMessageCallback(val activity: Activity, val isCanSendMessage: Ref.BooleanRef) : HttpUtils.HttpCallback {
    override fun onFail() {
        //查询达人聊天状态失败
        activity.runOnUiThread {
            ToastUtils.showShort("查询与达人聊天状态失败！")
            isCanSendMessage.element = false
        }
    }

    override fun onLoginExpired() {
        //登录过期，请退出重试
        activity.runOnUiThread {
            ToastUtils.showShort("登录过期，请退出重试！")
            isCanSendMessage.element = false
        }
    }

    override fun onSuccess(o: Any?) {
        activity.runOnUiThread {
            // The cast and the !! throw on the UI thread if the response is another type or
            // message_status is null, and the ref then keeps its previous value.
            val availableNumData = o as ExpertAvailableNumBean.DataBean
            Log.d(ChatActivity.TAG, "----getAvailableNum----${availableNumData.message_status}")
            Log.d(ChatActivity.TAG, "----Global.is_count----${Global.is_count}")
            isCanSendMessage.element = availableNumData.message_status!!
        }
    }

}
