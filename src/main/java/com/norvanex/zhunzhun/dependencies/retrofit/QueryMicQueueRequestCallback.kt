/*
 * Routes the voice room queue query response to a RetrofitHttpCallback. Like the mic-queue entry
 * callback, it treats DISBAND_VOICE_ROOM as success alongside 0, so a disbanded room arrives
 * through onSuccess. 1302 or "session expired" go to onLoginExpired, and other codes, network
 * errors and exceptions go to onFail.
 */
package com.norvanex.zhunzhun.dependencies.retrofit

import com.norvanex.zhunzhun.callback.RetrofitHttpCallback
import com.norvanex.zhunzhun.function.voiceRoom.VCQueueBean

class QueryMicQueueRequestCallback(private val httpCallback: RetrofitHttpCallback)
    :CommonObserverCallback<VCQueueBean>(){
    override fun onErrorRes(e: Throwable) {
        httpCallback.onFail()
    }

    override fun onSuccessRes(resp: VCQueueBean) {
        try {
            if (resp.state.code == 0 ||
                resp.state.code == RetrofitUtils.DISBAND_VOICE_ROOM) {
                httpCallback.onSuccess(resp)
            } else if (resp.state.code == 1302 ||
                resp.state.msg == "session expired") {
                httpCallback.onLoginExpired()
            }else{
                httpCallback.onFail()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            httpCallback.onFail()
        }
    }
}
