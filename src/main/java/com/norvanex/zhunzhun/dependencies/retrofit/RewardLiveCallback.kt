/*
 * Routes the reward response to HttpUtils.HttpCallbackNew. Code 0 reaches onSuccess, codes 8 and
 * 1302 or a "session expired" message reach onLoginExpired, and any other code reaches onFail with
 * the server's code and message.
 */
package com.norvanex.zhunzhun.dependencies.retrofit

import com.norvanex.zhunzhun.bean.RewardLiveResp
import com.norvanex.zhunzhun.utils.HttpUtils

class RewardLiveCallback(
    private val httpCallback: HttpUtils.HttpCallbackNew
) : CommonObserverCallback<RewardLiveResp>() {
    /**
     * Unlike server-side failures, network errors and exceptions use the no-argument onFail, so
     * they carry no code or message.
     */
    override fun onErrorRes(e: Throwable) {
        httpCallback.onFail()
    }

    override fun onSuccessRes(bean: RewardLiveResp) {
        try {
            val code = bean.state.code
            val msg = bean.state.msg
            if (code == 0) {
                httpCallback.onSuccess(bean)
            }else if (code == 8||
                code == 1302 ||
                msg == "session expired") {
                //登陆过期处理
                httpCallback.onLoginExpired()
            } else {
                httpCallback.onFail(code,msg)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            httpCallback.onFail()
        }
    }
}
