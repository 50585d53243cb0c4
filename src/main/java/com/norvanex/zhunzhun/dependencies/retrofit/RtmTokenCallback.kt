/*
 * Routes the RTM token response to a RetrofitHttpCallback with the same three-way split as the RTC
 * token callback. Code 0 goes to onSuccess, 1302 or "session expired" go to onLoginExpired, and
 * everything else goes to onFail.
 */
package com.norvanex.zhunzhun.dependencies.retrofit

import com.norvanex.zhunzhun.bean.RtmTokenBean
import com.norvanex.zhunzhun.callback.RetrofitHttpCallback

class RtmTokenCallback(
    private val methodName: String,
    private val httpCallback: RetrofitHttpCallback)
    :CommonObserverCallback<RtmTokenBean>(){
    /**
     * A transport error goes straight to onFail without reading any state.
     */
    override fun onErrorRes(e: Throwable) {
        httpCallback.onFail()
    }

    override fun onSuccessRes(bean: RtmTokenBean) {
        try {
            if (bean.state.code == 0) {
                httpCallback.onSuccess(bean)
            } else if (bean.state.code == 1302 ||
                bean.state.msg == "session expired") {
                httpCallback.onLoginExpired()
            } else {
                httpCallback.onFail()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            httpCallback.onFail()
        }
    }
}
