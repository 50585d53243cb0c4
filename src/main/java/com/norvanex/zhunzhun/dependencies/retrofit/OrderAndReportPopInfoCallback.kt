/*
 * Routes the order and report pop-up info response to a RetrofitHttpCallback. Only code 0 counts
 * as success, and 1302 or a "session expired" message trigger onLoginExpired. Every other code, a
 * network error, or an exception while reading the state ends in onFail.
 */
package com.norvanex.zhunzhun.dependencies.retrofit

import com.norvanex.zhunzhun.bean.OrderAndReportPopInfoBean
import com.norvanex.zhunzhun.callback.RetrofitHttpCallback

class OrderAndReportPopInfoCallback(private val httpCallback: RetrofitHttpCallback)
    :CommonObserverCallback<OrderAndReportPopInfoBean>(){
    override fun onErrorRes(e: Throwable) {
        httpCallback.onFail()
    }

    override fun onSuccessRes(bean: OrderAndReportPopInfoBean) {
        try {
            if (bean.state.code == 0) {
                httpCallback.onSuccess(bean)
            } else if (bean.state.code == 1302 ||
                bean.state.msg == "session expired"
            ) {
                httpCallback.onLoginExpired()
            }else {
                httpCallback.onFail()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            httpCallback.onFail()
        }
    }
}
