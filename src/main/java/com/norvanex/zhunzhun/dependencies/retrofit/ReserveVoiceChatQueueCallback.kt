/*
 * Routes the reservation queue response to HttpUtils.HttpCallbackNew, which takes a code and
 * message on failure. Codes 0 and SYSTEM_BUSY both reach onSuccess, so a busy result must be told
 * apart from the body. Codes 1302 and 8, or a "session expired" message, reach onLoginExpired.
 */
package com.norvanex.zhunzhun.dependencies.retrofit

import com.norvanex.zhunzhun.bean.voiceBean.ReserveVoiceChatQueueBean
import com.norvanex.zhunzhun.utils.HttpUtils

class ReserveVoiceChatQueueCallback(private val httpCallback: HttpUtils.HttpCallbackNew)
    :CommonObserverCallback<ReserveVoiceChatQueueBean>(){
    override fun onErrorRes(e: Throwable) {
        // Network errors and exceptions report code -1 with the exception message, or "error" when
        // it has none.
        httpCallback.onFail(-1,e.message?:"error")
    }

    override fun onSuccessRes(resp: ReserveVoiceChatQueueBean) {
        try {
            if (resp.state.code == 0 ||
                resp.state.code == RetrofitUtils.SYSTEM_BUSY
            ) {
                httpCallback.onSuccess(resp)
            } else if (resp.state.code == 1302 ||
                resp.state.msg == "session expired"||
                8 == resp.state.code
            ) {
                httpCallback.onLoginExpired()
            }else{
                // Other server codes pass through unchanged, together with the server's message.
                httpCallback.onFail(resp.state.code, resp.state.msg)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            httpCallback.onFail(-1,e.message?:"error")
        }
    }
}
