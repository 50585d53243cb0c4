/*
 * Routes the user channel action response to a RetrofitHttpCallback, with the widest success set
 * of these callbacks: codes 0, DISBAND_VOICE_ROOM and 1021 all reach onSuccess. 1302 or "session
 * expired" reach onLoginExpired, and other codes, network errors and exceptions reach onFail.
 */
package com.norvanex.zhunzhun.dependencies.retrofit

import com.norvanex.zhunzhun.callback.RetrofitHttpCallback
import com.norvanex.zhunzhun.function.voiceRoom.bean.UserChannelActionBean

class UserChannelActionRequestCallback(private val httpCallback: RetrofitHttpCallback)
    :CommonObserverCallback<UserChannelActionBean>(){
    override fun onErrorRes(e: Throwable) {
        httpCallback.onFail()
    }

    override fun onSuccessRes(resp: UserChannelActionBean) {
        try {
            // onSuccess receives the whole response, so the caller must read state.code itself to
            // tell these three success cases apart.
            if (resp.state.code == 0 ||
                resp.state.code == RetrofitUtils.DISBAND_VOICE_ROOM ||
                resp.state.code == 1021) {
                httpCallback.onSuccess(resp)
            } else if (resp.state.code == 1302 ||
                resp.state.msg == "session expired"
                ) {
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
