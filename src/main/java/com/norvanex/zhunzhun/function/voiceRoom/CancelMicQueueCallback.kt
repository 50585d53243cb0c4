/*
 * Handles the HTTP result of leaving the mic queue. On success it cancels the call for the
 * channel, posts sticky exit (code 0) and cancel-call events, and re-queries the queue if
 * isNeedQueryMic is set. On failure it shows a toast and posts the exit event with code 1. Login
 * expiry is ignored.
 */
package com.norvanex.zhunzhun.function.voiceRoom

import org.greenrobot.eventbus.EventBus
import com.blankj.utilcode.util.ToastUtils
import com.norvanex.zhunzhun.callback.RetrofitHttpCallback
import com.norvanex.zhunzhun.events.AnyEvent

internal class CancelMicQueueCallback(
        private val channel: String,
        private val isNeedQueryMic: Boolean
) : RetrofitHttpCallback {
    override fun onSuccess(response: Any?) {
        VoiceRoomManager.cancelCall(channel)
        EventBus.getDefault().postSticky(AnyEvent("EVENT_EXIT_MIC_QUEUE", "0"))
        EventBus.getDefault().postSticky(AnyEvent("EVENT_CANCEL_CALL"))
        if (isNeedQueryMic) VoiceRoomManager.queryMicQueue(true)
    }

    override fun onFail() {
        ToastUtils.showLong("取消排麦失败！")
        EventBus.getDefault().postSticky(AnyEvent("EVENT_EXIT_MIC_QUEUE", "1"))
    }

    override fun onLoginExpired() {
    }
}
