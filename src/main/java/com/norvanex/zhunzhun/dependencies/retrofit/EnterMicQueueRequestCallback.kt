/*
 * Maps the mic-queue entry response onto a RetrofitHttpCallback. Network errors, and exceptions
 * while reading the body, go to onFail. A received body is sorted by its state code into success,
 * login expiry or business failure. A business failure reaches onBizFail, with the server's code
 * and message, only when enterType is 2 and a handler was given.
 */
package com.norvanex.zhunzhun.dependencies.retrofit

import com.norvanex.zhunzhun.bean.NoDataBean
import com.norvanex.zhunzhun.callback.RetrofitHttpCallback

/**
 * 上麦队列请求的回调
 * @param httpCallback
 * @param enterType
 * @param onBizFail 仅在 enterType 为 2 且业务失败时调用，为空时走 httpCallback.onFail()
 */
class EnterMicQueueRequestCallback(
    private val httpCallback: RetrofitHttpCallback,
    private val enterType: Int,
    private val onBizFail: ((Int, String) -> Unit)? = null
) : CommonObserverCallback<NoDataBean>() {
    override fun onErrorRes(e: Throwable) {
        httpCallback.onFail()
    }
    override fun onSuccessRes(resp: NoDataBean) {
        try {
            // Codes 0 and DISBAND_VOICE_ROOM both count as success, so the caller's onSuccess must
            // cope with a disbanded-room response as well as a normal one.
            if (resp.state.code == 0 ||
                resp.state.code == RetrofitUtils.DISBAND_VOICE_ROOM) {
                httpCallback.onSuccess(resp)
            } else if (resp.state.code == 1302 ||
                resp.state.msg == "session expired") {
                httpCallback.onLoginExpired()
            } else {
                if (enterType == 2 && onBizFail != null) {
                    onBizFail.invoke(resp.state.code, resp.state.msg)
                    // The return stops onFail from also firing after the business-failure handler
                    // has run.
                    return
                }
                httpCallback.onFail()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            httpCallback.onFail()
        }
    }
}
