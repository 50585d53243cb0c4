/*
 * Logs the recommended room list from the response and hands it to an optional callback, such as
 * VoiceRoomListCallback. Failures and an expired login are ignored.
 */
package com.norvanex.zhunzhun.function.voiceRoom

import android.annotation.SuppressLint
import android.util.Log
import com.norvanex.zhunzhun.callback.RetrofitHttpCallback
import com.norvanex.zhunzhun.function.voiceRoom.bean.VoiceRoomListBean

class PopRecRoomInfoCallback(private val dataCallback: ((ArrayList<VoiceRoomListBean.DataBean>) -> Unit)?) :
    RetrofitHttpCallback {

    @SuppressLint("NotifyDataSetChanged")
    override fun onSuccess(bean: Any?) {
        val data = (bean as VoiceRoomListBean).data
        Log.d(VoiceRoomManager.TAG, "VoiceRoomListBean: $data")

        // A response whose data is null throws here and never reaches the callback.
        dataCallback?.invoke(data!!)
    }

    override fun onFail() {
        // 请求失败
    }

    override fun onLoginExpired() {

    }

}
