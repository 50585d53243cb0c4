/*
 * Turns a mic queue response into a sticky EventBus event. State code 1960 posts the disband event
 * instead of the list. Any other result posts the whole response as Gson JSON. A failure posts the
 * same result event with the payload "1", so listeners must tell that payload apart from JSON.
 */
package com.norvanex.zhunzhun.function.voiceRoom

import org.greenrobot.eventbus.EventBus
import com.google.gson.Gson
import com.norvanex.zhunzhun.callback.RetrofitHttpCallback
import com.norvanex.zhunzhun.events.AnyEvent

class MicQueueCallback : RetrofitHttpCallback {

    override fun onSuccess(bean: Any?) {
        val result = bean as VCQueueBean
        if (result.state.code == 1960) {
            EventBus.getDefault().postSticky(AnyEvent("EVENT_DISBAND_VOICE_ROOM"))
            return
        }
        EventBus.getDefault().postSticky(AnyEvent("EVENT_MIC_QUEUE_LIST_RESULT", Gson().toJson(result)))
    }

    override fun onFail() {
        // 请求失败
        EventBus.getDefault().postSticky(AnyEvent("EVENT_MIC_QUEUE_LIST_RESULT", "1"))
    }

    override fun onLoginExpired() {
        EventBus.getDefault().postSticky(AnyEvent("EVENT_LOGIN_EXPIRED_VOICE_ROOM"))
    }

}
