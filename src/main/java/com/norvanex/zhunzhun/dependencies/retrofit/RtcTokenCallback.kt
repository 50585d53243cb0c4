/*
 * Routes the RTC token response to a RetrofitHttpCallback. Only code 0 reaches onSuccess, and 1302
 * or a "session expired" message reach onLoginExpired. Other codes, network errors and exceptions
 * all reach the argument-free onFail.
 */
package com.norvanex.zhunzhun.dependencies.retrofit

import com.norvanex.zhunzhun.bean.RtcTokenBean
import com.norvanex.zhunzhun.callback.RetrofitHttpCallback

class RtcTokenCallback(private val httpCallback: RetrofitHttpCallback)
    :CommonObserverCallback<RtcTokenBean>(){
    override fun onErrorRes(e: Throwable) {
        httpCallback.onFail()
    }

    override fun onSuccessRes(bean: RtcTokenBean) {
        try {
            if (bean.state.code == 0) {
                httpCallback.onSuccess(bean)
            } else if (bean.state.code == 1302 ||
                bean.state.msg == "session expired"
            ) {
                httpCallback.onLoginExpired()
            } else {
                httpCallback.onFail()
            }
        } catch (e: Exception) {
            // onSuccess is called inside the try, so an exception thrown from it is logged and
            // followed by onFail as well.
            e.printStackTrace()
            httpCallback.onFail()
        }
    }
}
