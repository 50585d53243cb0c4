/*
 * Receives the voice room info response, logs it through VoiceRoomManager and publishes the room
 * data as Gson JSON in a sticky EventBus event. A failure publishes the same event with a null
 * payload, so subscribers must handle null. An expired login shows a toast and opens LoginActivity
 * with isFinish set.
 */
package com.norvanex.zhunzhun.function.voiceRoom

import android.app.Activity
import org.greenrobot.eventbus.EventBus
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.callback.RetrofitHttpCallback
import com.norvanex.zhunzhun.events.AnyEvent
import com.norvanex.zhunzhun.function.voiceRoom.bean.VoiceRoomInfoBean

class RoomInfoCallback(val expertId: String, val channel: String, val activity: Activity) : RetrofitHttpCallback {

    override fun onLoginExpired() {
        ToastUtils.showShort("登录过期，请重新登录")
        LoginActivity.launch(activity, Gson().toJson(LoginParamsBean().apply {
            isFinish = true
        }))
    }

    override fun onSuccess(bean: Any?) {
        val dataBean = bean as VoiceRoomInfoBean
        VoiceRoomManager.logRoomInfoResponse(expertId, channel, dataBean)

        // Because the event is sticky, a subscriber that registers after the response still
        // receives it.
        EventBus.getDefault().postSticky(AnyEvent("EVENT_GET_VOICE_ROOM_INFO", Gson().toJson(dataBean.data)))
    }

    override fun onFail() {
        // 请求失败
        EventBus.getDefault().postSticky(AnyEvent("EVENT_GET_VOICE_ROOM_INFO", null))

    }

}
